/*
 * Tests walk from the settings page through the more-features page into the auto-reply page and
 * check what its rows store. The toggles and the mode dialog write Settings.INSTANCE. Choosing a
 * mode also changes the summary of the message row, and that row opens AutoReplySettingsActivity.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

public class AutoReplySettingsFragmentTest extends SettingsPageTestCase {

    @Test
    public void theMorePageOpensAutoReplyWhoseRowsStoreWhatTheReplyReads() {
        openSettings();
        clickText(R.string.more_features);
        // The more-features page is reached by clicking its text; its auto-reply row then starts
        // the auto-reply preference page.
        clickPreference(startedPreferencePage(MoreFeatureSettingsFragment.class), R.string.pref_more_auto_reply);
        AutoReplySettingsFragment page = startedPreferencePage(AutoReplySettingsFragment.class);

        clickPreference(page, R.string.pref_auto_reply_enabled);
        clickPreference(page, R.string.pref_only_reply_contact);
        assertTrue(Settings.INSTANCE.isAutoReplyEnabled());
        assertTrue(Settings.INSTANCE.isOnlyReplyContactEnabled());

        // Picking list item 1 in the mode dialog must store the "meeting" mode and show the
        // default meeting text as the message row's summary.
        clickPreference(page, R.string.pref_auto_reply_mode);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("meeting", Settings.INSTANCE.getCurrentAutoReplyModeType());
        assertEquals(page.getString(R.string.auto_reply_default_meeting),
                page.findPreference(page.getString(R.string.pref_auto_reply_message)).getSummary());

        // The message row leaves the preference pages for its own activity.
        clickPreference(page, R.string.pref_auto_reply_message);
        assertEquals(AutoReplySettingsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
