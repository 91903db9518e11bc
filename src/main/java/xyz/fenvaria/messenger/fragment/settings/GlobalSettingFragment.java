/*
 * Builds the top-level settings list and sends each tap to its page, screen or dialog. onResume
 * calls onSettingsRefresh, which updates Settings and fills the ThinkList with new items, so
 * values changed on other pages show when the user comes back. Taps go to onThinkItemClick, which
 * switches on the item id and opens most pages inside SettingsActivity. The timestamp row is a
 * toggle whose new state afterToggleButtonSwitched stores. The font size dialog saves its pick and
 * then rebuilds the list the same way.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.thinklist.ToggleItemView;
import com.welvelix.ui.activity.AboutActivity;
import com.welvelix.ui.activity.AutoReplySettingsActivity;

import java.util.ArrayList;
import java.util.List;

import thinkitem.ThinkItem;
import thinkitem.ThinkListAdapter;
import thinkitem.ThinkTextItem;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.BackupDataActivity;
import xyz.fenvaria.messenger.activity.SettingsActivity;
import xyz.fenvaria.messenger.dialog.FontSizeDialog;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity;
import xyz.fenvaria.messenger.fragment.QuickResponseFragment;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * The list of settings: theme, auto reply, car Bluetooth, quick responses, backup, font size, the time
 * on every message, the chat, notification, MMS, private box, advanced, more-features and help pages, and about. It is built again from the stored settings whenever it shows.
 */
public class GlobalSettingFragment extends Fragment implements ThinkItem.OnThinkItemClickListener,
        ToggleItemView.OnToggleButtonClickListener {

    /**
     * Ids that each row carries back to onThinkItemClick; they only need to be distinct, and the
     * order set in onSettingsRefresh does not follow their numbers.
     */
    private static final int ITEM_THEME = 1;
    private static final int ITEM_AUTO_REPLY = 2;
    private static final int ITEM_CAR_BLUETOOTH = 3;
    private static final int ITEM_QUICK_RESPONSES = 4;
    private static final int ITEM_FONT_SIZE = 5;
    private static final int ITEM_TIMESTAMP = 6;
    private static final int ITEM_ABOUT = 7;
    private static final int ITEM_CHAT = 8;
    private static final int ITEM_NOTIFICATIONS = 9;
    private static final int ITEM_MMS = 10;
    private static final int ITEM_PRIVATE = 11;
    private static final int ITEM_ADVANCED = 12;
    private static final int ITEM_HELP = 13;
    private static final int ITEM_BACKUP = 14;
    private static final int ITEM_MORE = 15;

    /**
     * Set in onCreateView and given a new adapter on every refresh.
     */
    private ThinkList mList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_global_setting, container, false);
        mList = root.findViewById(R.id.tl_global_setting);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        onSettingsRefresh(this);
    }

    /** Reads the settings again and rebuilds the list. */
    public static void onSettingsRefresh(GlobalSettingFragment fragment) {
        Context context = fragment.getContext();
        // Without a context (not attached) or a list (no view yet) there is nothing to build, so
        // the refresh does nothing.
        if (context == null || fragment.mList == null) {
            return;
        }
        // Settings is updated before the items are built, so the timestamp toggle takes its state
        // from the updated values.
        Settings.INSTANCE.forceUpdate(context);
        List<ThinkItem> items = new ArrayList<>();
        items.add(fragment.entry(ITEM_THEME, R.string.theme_settings));
        items.add(fragment.entry(ITEM_AUTO_REPLY, R.string.drawer_auto_reply_title));
        items.add(fragment.entry(ITEM_CAR_BLUETOOTH, R.string.car_bluetooth_manager_title));
        items.add(fragment.entry(ITEM_QUICK_RESPONSES, R.string.quick_responses));
        items.add(fragment.entry(ITEM_BACKUP, R.string.backup_and_restore));
        items.add(fragment.entry(ITEM_FONT_SIZE, R.string.font_size));
        // The timestamp row is a toggle rather than a text item, so it uses the toggle listener
        // instead of the click listener that entry() sets.
        ToggleItemView timestamp = new ToggleItemView(context, ITEM_TIMESTAMP, context.getString(R.string.timestamp),
                Settings.INSTANCE.getTimestampEveryMessage());
        timestamp.setComment(context.getString(R.string.timestamp_comment));
        timestamp.setToggleButtonClickListener(fragment);
        items.add(timestamp);
        items.add(fragment.entry(ITEM_CHAT, R.string.settings_chat));
        items.add(fragment.entry(ITEM_NOTIFICATIONS, R.string.settings_notifications));
        items.add(fragment.entry(ITEM_MMS, R.string.settings_mms));
        items.add(fragment.entry(ITEM_PRIVATE, R.string.settings_private));
        items.add(fragment.entry(ITEM_ADVANCED, R.string.settings_advanced));
        items.add(fragment.entry(ITEM_MORE, R.string.more_features));
        items.add(fragment.entry(ITEM_HELP, R.string.settings_help));
        items.add(fragment.entry(ITEM_ABOUT, R.string.about));
        // A new adapter replaces the old one on each refresh instead of the existing items being
        // updated in place.
        ThinkListAdapter adapter = new ThinkListAdapter(items);
        adapter.showDivider = true;
        fragment.mList.setAdapter(adapter);
    }

    /**
     * Builds one plain text row whose taps reach onThinkItemClick with the given id; it calls
     * requireContext, which is only reached after onSettingsRefresh has checked that a context
     * exists.
     */
    private ThinkItem entry(int itemId, int titleRes) {
        ThinkTextItem item = new ThinkTextItem(requireContext(), itemId, getString(titleRes));
        item.setThinkItemClickListener(this);
        return item;
    }

    @Override
    public void onThinkItemClick(ThinkItem item, int position, int itemId) {
        // The cast needs the fragment to be hosted by SettingsActivity, whose showPage opens most
        // of the pages below inside it.
        SettingsActivity host = (SettingsActivity) requireActivity();
        switch (itemId) {
            case ITEM_THEME:
                host.showPage(ThemeSettingFragment.Companion.newInstance(-1L));
                break;
            case ITEM_AUTO_REPLY:
                startActivity(new Intent(host, AutoReplySettingsActivity.class));
                break;
            case ITEM_CAR_BLUETOOTH:
                startActivity(new Intent(host, CarBluetoothManagerActivity.class));
                break;
            case ITEM_BACKUP:
                BackupDataActivity.Companion.start(host);
                break;
            case ITEM_QUICK_RESPONSES:
                host.showPage(new QuickResponseFragment());
                break;
            case ITEM_FONT_SIZE: {
                FontSizeDialog dialog = FontSizeDialog.newInstance();
                // The pick is saved in the default shared preferences under the font size key, and
                // then the list is rebuilt from the settings again.
                dialog.setListener(fontSize -> {
                    PreferenceManager.getDefaultSharedPreferences(host).edit()
                            .putString(getString(R.string.pref_font_size), fontSize).apply();
                    onSettingsRefresh(this);
                });
                dialog.showSafely(host, "FontSizeDialog");
                break;
            }
            case ITEM_ABOUT:
                startActivity(new Intent(host, AboutActivity.class));
                break;
            case ITEM_CHAT:
                host.showPage(new ChatSettingsFragment());
                break;
            case ITEM_NOTIFICATIONS:
                host.showPage(new NotificationSettingFragment());
                break;
            case ITEM_MMS:
                host.showPage(new MmsConfigurationSettingFragment());
                break;
            case ITEM_PRIVATE:
                host.showPage(new PrivateSettingFragment());
                break;
            case ITEM_ADVANCED:
                host.showPage(new AdvanceFutureSettingFragment());
                break;
            case ITEM_MORE:
                // This page is opened through startPage by class name with no arguments, unlike
                // the other pages, which go to showPage as instances.
                SettingsActivity.startPage(host, MoreFeatureSettingsFragment.class.getName(), null);
                break;
            case ITEM_HELP:
                host.showPage(new HelpAndFeedbackSettingFragment());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean beforeToggleButtonSwitched(View view, int position, int itemId, boolean isOn) {
        // Always lets the switch flip; the new state is stored afterwards.
        return true;
    }

    @Override
    public void afterToggleButtonSwitched(View view, int position, int itemId, boolean isOn) {
        if (itemId == ITEM_TIMESTAMP) {
            // Saves the toggle's new state under the timestamp key through Settings.
            Settings.INSTANCE.setValue(requireContext(), getString(R.string.pref_message_timestamp), isOn, true);
        }
    }
}
