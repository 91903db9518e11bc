/*
 * Routes one click to one of several handlers, chosen by the kind number fixed at construction.
 * Kind 0 applies a tapped auto-reply mode. It finds the settings activity through the mode
 * adapter's listener, moves the selection on the activity's mode list, stores the choice,
 * refreshes the screen and logs an analytics event. Kind 1 closes the overlay permission dialog,
 * first invoking its callback when the app cannot draw overlays. The remaining kinds forward
 * target, payload and the view to static handlers in other classes, so the Object fields must
 * match the types each kind casts to.
 */
package app.autoreply;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import java.util.HashMap;
import java.util.Objects;

import app.ads.ActionDispatcher;
import analytics.Analytics;
import dialogs.OverlayPermissionDialog;
import xyz.fenvaria.messenger.adapter.AttachContactAdapter;
import xyz.fenvaria.messenger.adapter.folderManager.SelectConversationAdapter;
import xyz.fenvaria.messenger.adapter.search.SearchListItemBinder;
import xyz.fenvaria.messenger.feature.bubble.adapter.TabAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.gif.category.GifPanelCategoryAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelContentAdapter;
import xyz.fenvaria.messenger.shared.business.BluetoothController;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.view.SecurityQuestionView;

// Shared click listener; kind selects which handler gets the target and payload.
public final class SettingsClickListener implements android.view.View.OnClickListener {
    public final int kind;

    public SettingsClickListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public final Object target;

    public final Object payload;

    @Override
    public final void onClick(android.view.View view) {
        switch (this.kind) {

            case 0: {
                AutoReplyModeAdapter outer0 = (AutoReplyModeAdapter) this.target;
                AutoReplyModeAdapter.ModeViewHolder holder = (AutoReplyModeAdapter.ModeViewHolder) this.payload;
                Objects.requireNonNull(outer0);
                // Read at click time; an unbound holder gives -1, which fails the range check.
                int pos = holder.getBindingAdapterPosition();
                if (pos >= 0 && pos < outer0.items.size()) {
                    AutoReplyModeAdapter.ModeItem modeItem = outer0.items.get(pos);
                    if (modeItem != null) {
                        // The listener must be an ActionDispatcher whose target is the settings
                        // activity; any other listener makes this cast throw.
                        AutoReplySettingsActivity activity = (AutoReplySettingsActivity) ((ActionDispatcher) (outer0.listener)).target;
                        // The adapter is fetched from the activity's mode list rather than taken
                        // from outer0. If that list holds a different adapter, the instanceof
                        // check skips everything below, the analytics event included.
                        RecyclerView.Adapter adapter = activity.getBinding().rvAutoReplySettingsMode.getAdapter();
                        if (adapter instanceof AutoReplyModeAdapter) {
                            // Choosing a new mode also turns auto reply on.
                            if (((AutoReplyModeAdapter) adapter).selectPosition(pos)) {
                                Settings gloablConfig = Settings.INSTANCE;
                                // Auto reply is switched on and the chosen mode's type is stored
                                // before updateTempDrivingModeStatus is called with false and the
                                // activity is told to update and refresh.
                                gloablConfig.setValue(activity, "auto_reply_enabled", true);
                                String autoReplyModeType = modeItem.mode.getType();
                                gloablConfig.setValue(activity, "current_auto_reply_mode_type", autoReplyModeType, true);
                                BluetoothController.INSTANCE.updateTempDrivingModeStatus(activity, false);
                                activity.updateAutoReplyState(true);
                                activity.refreshAutoReplyViews();
                            }
                            // The event is sent on every valid tap, even when the tapped mode was
                            // already selected and nothing was saved. The mode is logged by its
                            // name resource id, an int, not by its text.
                            Analytics analytics = Analytics.getInstance();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("mode", modeItem.mode.getNameResId());
                            analytics.sendEvent("CLK_ChangeAutoReplyMode", params);
                        }
                    }
                }
                break;
            }
            case 1: {
                View anchor = (View) this.target;
                OverlayPermissionDialog dialog = (OverlayPermissionDialog) this.payload;
                // The callback runs only while the overlay permission is missing; when the
                // permission is granted, the tap just closes the dialog.
                if (!android.provider.Settings.canDrawOverlays(anchor.getContext())) {
                    OverlayPermissionDialog.Callback callback = dialog.callback;
                    if (callback != null) {
                        callback.onRequestExactAlarm();
                    }
                }
                // Dismisses in both cases. The state-loss variant avoids the exception
                // DialogFragment throws when it is dismissed after its host has saved state.
                dialog.dismissAllowingStateLoss();
                break;
            }
            case 2: {
                // Kinds 2 to 7 and the default only forward to handlers in other classes. The
                // argument order differs from kind to kind, so each listener must be built with
                // the target and payload its kind casts to.
                AttachContactAdapter.onConversationClick((Conversation) this.target, (AttachContactAdapter) this.payload, view);
                break;
            }
            case 3: {
                xyz.fenvaria.messenger.adapter.folderManager.SelectConversationAdapter.SelectConversationItemViewHolder.onItemClick((xyz.fenvaria.messenger.adapter.folderManager.SelectConversationAdapter.SelectConversationItemViewHolder) this.target, (SelectConversationAdapter) this.payload, view);
                break;
            }
            case 4: {
                SearchListItemBinder.onContactClick((SearchListItemBinder) this.target, (Contact) this.payload, view);
                break;
            }
            case 5: {
                TabAdapter.TabViewHolder.onTabClick((TabAdapter) this.target, (TabAdapter.TabViewHolder) this.payload, view);
                break;
            }
            case 6: {
                GifPanelCategoryAdapter.onCategoryClick((GifPanelCategoryAdapter.CategoryViewHolder) this.target, (GifPanelCategoryAdapter) this.payload, view);
                break;
            }
            case 7: {
                StickerPanelContentAdapter.onAddClick((StickerPanelContentAdapter.AddViewHolder) this.target, (StickerPanelContentAdapter) this.payload, view);
                break;
            }
            // Any kind other than 0 to 7 goes to SecurityQuestionView, with a Context as payload.
            default: {
                SecurityQuestionView.onQuestionClick((SecurityQuestionView) this.target, (Context) this.payload, view);
                break;
            }
        }
    }
}
