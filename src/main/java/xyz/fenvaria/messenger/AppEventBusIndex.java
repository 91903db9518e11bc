/*
 * Builds a fixed EventBus subscriber index, so that registering one of the listed screens or
 * delegates finds its event handlers in this table instead of scanning methods by reflection. The
 * static block runs once, when the class is initialized, and fills one map keyed by subscriber
 * class. Each entry lists handler method names with the event type each takes and the thread it
 * runs on, which is the main thread in every entry here. EventBus calls getSubscriberInfo with a
 * class when it registers an object, and a class absent from the map gets null back.
 */
package xyz.fenvaria.messenger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implementing SubscriberInfoIndex lets an EventBus builder take an instance of this class through
 * addIndex.
 */
public class AppEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. The map is written only inside the static block and
     * only read afterwards; class initialization completes before any thread can use the class, so
     * readers on any thread see the full map.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Method names are plain strings, resolved against the subscriber class when EventBus
        // reads an entry. Renaming a handler, or changing its parameter type, without editing its
        // line here makes registration of that class fail with an EventBusException.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // DeleteConversationEvent is handled here and in BlacklistConversationFragment, so one
        // post reaches both if both are registered.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.PrivateConversationListFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeleteConversationEvent", xyz.fenvaria.messenger.shared.data.event.DeleteConversationEvent.class, ThreadMode.MAIN),
        }));

        // Four sticker screens take UpdateLocalStickerInfoEvent: this one, StickerDetailFragment,
        // StickerMineFragment and StickerPanelFragment. Only this one and StickerDetailFragment
        // also take DownloadStickerEvent.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store.StickerStoreFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadStickerEvent", xyz.fenvaria.messenger.shared.data.event.DownloadStickerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateLocalStickerInfoEvent", xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent.class, ThreadMode.MAIN),
        }));

        // BackgroundChangedEvent reaches three subscribers, each through
        // onUpdateConversationBackground: this fragment, ContactDetailActivity and
        // MessageListFragment.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.MessageListPreviewFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateConversationBackground", app.background.events.BackgroundChangedEvent.class, ThreadMode.MAIN),
        }));

        // updateFolderTab appears twice, once for each event type. The event class, not the name,
        // tells the entries apart, so both overloads must keep those parameter types. The
        // field-less EmptyEvent, MarkerEvent and SignalEvent are the transaction-end and the two
        // folder-tab events.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBluetoothStateChange", xyz.fenvaria.messenger.shared.data.event.CarBluetoothConnectedStateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("initialTransactionEnd", app.background.events.EmptyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateFolderTab", app.background.events.MarkerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateSetExactAlarm", xyz.fenvaria.messenger.shared.data.event.UpdateScheduledMessageStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateFolderTab", app.background.events.SignalEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateConversationList", event.ConversationListUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail.StickerDetailFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadStickerEvent", xyz.fenvaria.messenger.shared.data.event.DownloadStickerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateLocalStickerInfoEvent", xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent.class, ThreadMode.MAIN),
        }));

        // A restore posts ConversationListUpdateEvent, which refreshes the list here.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.activity.MessengerActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateTitle", event.TitleUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateConversationList", event.ConversationListUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.settings.ThemeSettingFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateTemplateItem", app.background.events.BackgroundUpdatedEvent.class, ThreadMode.MAIN),
        }));

        // updateTitle here takes StringTimestampPair, as in MessageListFragment, while
        // MessengerActivity's updateTitle takes TitleUpdateEvent; each entry binds its own
        // overload by that type.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.activity.ContactDetailActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateTitle", app.background.events.StringTimestampPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateConversationBackground", app.background.events.BackgroundChangedEvent.class, ThreadMode.MAIN),
        }));

        // UpdateScheduledMessageStatusEvent goes both to this fragment and to
        // ConversationListFragment's updateSetExactAlarm, so one post reaches both handlers.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.message.MessageListFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateTitle", app.background.events.StringTimestampPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateConversationBackground", app.background.events.BackgroundChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateScheduledMessageStatus", xyz.fenvaria.messenger.shared.data.event.UpdateScheduledMessageStatusEvent.class, ThreadMode.MAIN),
        }));

        // CarBluetoothManagerActivity listens for BluetoothStateChangeEvent. That is a separate
        // class from the CarBluetoothConnectedStateChangeEvent that ConversationListFragment and
        // AutoReplySettingsActivity receive.
        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBluetoothStateChange", xyz.fenvaria.messenger.shared.data.event.BluetoothStateChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.application.AdsAppDelegate.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLicenseStatusChangedEvent", events.LicenseStatusChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.fragment.BlacklistConversationFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeleteConversationEvent", xyz.fenvaria.messenger.shared.data.event.DeleteConversationEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine.StickerMineFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateLocalStickerInfoEvent", xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.welvelix.ui.activity.AutoReplySettingsActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBluetoothStateChange", xyz.fenvaria.messenger.shared.data.event.CarBluetoothConnectedStateChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateLocalStickerInfoEvent", xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUseStickerInfoEvent", xyz.fenvaria.messenger.shared.data.event.UseStickerInfoEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A second entry for the same class would replace the first, because HashMap.put overwrites by
     * key, so each class must list all its handlers in a single entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup matches the exact class only, so a subclass of a listed screen gets null for
        // itself. Null tells EventBus the index has nothing for the class, and EventBus then finds
        // that class's handlers by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
