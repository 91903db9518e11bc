/*
 * Checks that a back tap on the private contacts page, opened from the private settings page,
 * returns the settings container to the private settings page.
 */
package xyz.fenvaria.messenger.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.fragment.settings.PrivateSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.SettingsPageTestCase;

public class PrivateContactListFragmentTest extends SettingsPageTestCase {

    @Test
    public void backLeavesThePrivateContactsPage() {
        openPage(R.string.settings_private, PrivateSettingFragment.class);
        clickText(R.string.private_contact);
        View page = settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container).requireView();

        page.findViewById(R.id.iv_list_page_back).performClick();
        // The looper is idled so the back navigation completes before the container's current
        // fragment is checked.
        idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container)
                instanceof PrivateSettingFragment);
    }
}
