/*
 * Handles taps in the background-settings grid. Item type 0 opens the image picker. Item type 1
 * selects a color: it shows that color in the preview, hides the image frame, stores a "color"
 * ConversationBackgroundInfo in the view model and sends analytics. The reset button is shown
 * after every tap.
 */
package app.settings.ui;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;

import java.util.HashMap;

import app.autoreply.ConversationBgSettingsAdapter;
import analytics.Analytics;

public final class BackgroundColorClickListener implements ConversationBgSettingsAdapter.OnItemClickListener {

    public final ConversationBackgroundSettingsActivity activity;

    @Override
    public final void onItemClick(ConversationBgSettingsAdapter.ConversationBgSettingsItem conversationBgSettingsItem, int i) {
        ConversationBackgroundSettingsActivity activity = this.activity;
        Log.d("MessageBackgroundSettingsActivity", "item click position = " + i);
        RecyclerView rvMessageBackgroundSettingsBg = activity.getBinding().rvMessageBackgroundSettingsBg;
        Object adapter = rvMessageBackgroundSettingsBg.getAdapter();
        // Nothing but the reset button below happens if the RecyclerView holds another adapter
        // type.
        if (adapter instanceof ConversationBgSettingsAdapter) {
            int itemType = conversationBgSettingsItem.getItemType();
            // Marked as changed for any item type, before the type is checked.
            activity.backgroundChanged = Boolean.TRUE;
            if (itemType == 0) {
                activity.pickBackgroundImage();
            } else if (itemType == 1) {
                ConversationBgSettingsAdapter conversationBgSettingsAdapter = (ConversationBgSettingsAdapter) adapter;
                conversationBgSettingsAdapter.updateSelectedItem(i);
                // The selected item is cast to ColorItem, so type-1 rows are expected to be
                // ColorItem entries; a null selection skips the preview and the save.
                ConversationBgSettingsAdapter.ColorItem colorItem = (ConversationBgSettingsAdapter.ColorItem) conversationBgSettingsAdapter.getSelectedItem();
                if (colorItem != null) {
                    activity.getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg.setImageDrawable(colorItem.drawable);
                    // Hides the image frame while a color is shown.
                    activity.getBinding().flConversationBackgroundSettingsImage.setVisibility(View.GONE);
                    activity.onBackgroundColorSelected();
                    // The arguments are the type, the color list, a null uri and the current time
                    // in milliseconds.
                    ConversationBackgroundInfo conversationBackgroundInfo = new ConversationBackgroundInfo("color", colorItem.colors, null, System.currentTimeMillis());
                    activity.viewModel.updateConversationBackgroundInfo(conversationBackgroundInfo);
                    Analytics analytics = Analytics.getInstance();
                    HashMap map = new HashMap();
                    map.put("type", "color");
                    map.put("is_user_photo", Boolean.FALSE);
                    analytics.sendEvent("ACT_UseCustomizeBG", map);
                }
            }
        }
        // Reached for every tap, whether or not the adapter matched.
        activity.showResetButton();
    }

    public BackgroundColorClickListener(ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity) {
        this.activity = conversationBackgroundSettingsActivity;
    }
}
