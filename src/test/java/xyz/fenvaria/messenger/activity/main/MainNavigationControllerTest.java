/*
 * Exercises the main page's drawer. Four items start their own activities. The account and help
 * items instead swap a fragment into the page, with the toolbar shown and titled after the menu
 * item, and the conversation item brings the list back. A second test checks the drawer badges:
 * the blocked-conversation count, and the private box's new tag, which gives way to a count once
 * the app_config preference user_has_add_private_action is set. page, controller, openMainPage,
 * drawFrames and nextStarted come from MainPageTestCase.
 */
package xyz.fenvaria.messenger.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.welvelix.messageone.feature.main.MainPageTestCase;
import com.welvelix.ui.activity.AutoReplySettingsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.activity.PrivateActivity;
import xyz.fenvaria.messenger.activity.SettingsActivity;
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public class MainNavigationControllerTest extends MainPageTestCase {

    /** Opens the drawer from the top bar and taps one of its items. */
    private void tapDrawerItem(int id) {
        page.findViewById(R.id.iv_conversation_top_bar_navigation).performClick();
        // The drawFrames calls let the drawer open and then close, so the closed check holds and
        // the next tap starts from a shut drawer.
        drawFrames(page, 400);
        page.getNavView().getMenu().performIdentifierAction(id, 0);
        drawFrames(page, 600);
        assertFalse(((DrawerLayout) page.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        openMainPage();
        // The two arrays are paired by index: screens[i] must start started[i], so their lengths
        // have to match.
        int[] screens = {R.id.drawer_private, R.id.drawer_mute_contacts, R.id.drawer_auto_reply, R.id.drawer_settings};
        Class<?>[] started = {PrivateActivity.class, BlockActivity.class, AutoReplySettingsActivity.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tapDrawerItem(screens[i]);
            assertEquals(started[i].getName(), nextStarted().getComponent().getClassName());
        }

        int[] pages = {R.id.drawer_account, R.id.drawer_help_and_feedback};
        Class<?>[] shown = {MyAccountFragment.class, HelpAndFeedbackFragment.class};
        for (int i = 0; i < pages.length; i++) {
            tapDrawerItem(pages[i]);
            // getOtherFragment returns the fragment shown in place of the conversation list, and
            // it must actually be visible, not just created.
            Fragment other = page.getNavController().getOtherFragment();
            assertTrue(shown[i].isInstance(other));
            assertTrue(other.isVisible());
            assertEquals(View.VISIBLE, page.getToolbar().getVisibility());
            // The toolbar title must match the tapped menu item's own title.
            assertEquals(page.getNavView().getMenu().findItem(pages[i]).getTitle(), page.getToolbar().getTitle());
        }

        // Going back to conversations hides the fragment container and shows the list and its top
        // bar again.
        tapDrawerItem(R.id.drawer_conversation);
        assertEquals(View.VISIBLE, page.findViewById(R.id.conversation_list_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_conversation_top_bar).getVisibility());
    }

    @Test
    public void theDrawerCountsBlockedConversationsAndMarksThePrivateBoxNewUntilUsed() {
        Context app = RuntimeEnvironment.getApplication();
        Conversation blocked = new Conversation();
        blocked.setId(7);
        blocked.setBlocked(true);
        // Only the blocked flag matters here: exactly one blocked conversation is stored before
        // the page opens.
        DataSource.INSTANCE.insertConversationsOnly(Arrays.asList(blocked), app, null);
        openMainPage();
        Menu menu = page.getNavView().getMenu();
        View blockedBadge = menu.findItem(R.id.drawer_mute_contacts).getActionView();
        // The single blocked conversation inserted above gives a count of "1".
        assertEquals("1", ((TextView) blockedBadge.findViewById(R.id.tv_menu_number)).getText().toString());
        View privateBadge = menu.findItem(R.id.drawer_private).getActionView();
        // Before the preference is set, the private entry shows the new tag and hides its count.
        assertEquals(View.VISIBLE, privateBadge.findViewById(R.id.iv_private_new_tag).getVisibility());
        assertEquals(View.GONE, privateBadge.findViewById(R.id.tv_menu_number).getVisibility());

        // commit() writes the flag synchronously. stop().start() then runs onStop and onStart,
        // after which the badge shows the new state.
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("user_has_add_private_action", true).commit();
        controller.stop().start();
        privateBadge = page.getNavView().getMenu().findItem(R.id.drawer_private).getActionView();
        assertEquals(View.GONE, privateBadge.findViewById(R.id.iv_private_new_tag).getVisibility());
        // With the flag set, the tag is hidden and the count shows "0" private conversations.
        assertEquals("0", ((TextView) privateBadge.findViewById(R.id.tv_menu_number)).getText().toString());
    }
}
