/*
 * Checks main-page interactions using the page and controller fields inherited from
 * MainPageTestCase. The tests cover the compose button and empty list, a long hold on that button,
 * conversation intents, the order in which back closes things, and the options menu. assertStarted
 * compares the next started screen's class. touchFab sends raw touches so the hold length is set
 * by idle. exitDialog finds the exit confirmation by tag and returns null until it has been shown.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.welvelix.messageone.feature.main.AppMainActivity;
import com.welvelix.messageone.feature.main.MainPageTestCase;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity;
import xyz.fenvaria.messenger.fragment.settings.ThemeSettingFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public class MessengerActivityTest extends MainPageTestCase {

    private void assertStarted(Class<?> screen) {
        // Throws a NullPointerException if nothing was started, so a missing launch also fails the
        // test.
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    private void touchFab(int action) {
        long now = SystemClock.uptimeMillis();
        // One-pointer event at (10, 10) with the current uptime as both down and event time. Down
        // and up use the same spot, so only the time between them differs.
        page.getFab().dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private DialogFragment exitDialog() {
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ExitConfirmDialog");
    }

    @Test
    public void theComposeButtonAndTheEmptyListStartANewConversation() {
        openMainPage();
        page.getFab().performClick();
        assertStarted(CreateConversationActivity.class);
        page.findViewById(R.id.empty_view).performClick();
        assertStarted(CreateConversationActivity.class);
    }

    @Test
    public void holdingTheComposeButtonOpensThePrivateBoxWhenItsEntranceIsHidden() {
        // With is_private_box stored, the drawer's private entry is hidden, and that is the case
        // where a hold opens the box.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .edit().putBoolean("is_private_box", true).commit();
        openMainPage();
        assertFalse(page.getNavView().getMenu().findItem(R.id.drawer_private).isVisible());

        touchFab(MotionEvent.ACTION_DOWN);
        // A 3100 ms hold opens the private box and nothing else. A 500 ms hold acts as a tap and
        // opens compose, and 3000 ms more brings no late launch. The hold threshold therefore lies
        // above 500 ms and at most 3100 ms.
        idle(3100);
        touchFab(MotionEvent.ACTION_UP);
        assertStarted(PrivateActivity.class);
        assertNull(nextStarted());

        touchFab(MotionEvent.ACTION_DOWN);
        idle(500);
        touchFab(MotionEvent.ACTION_UP);
        assertStarted(CreateConversationActivity.class);
        idle(3000);
        assertNull(nextStarted());
    }

    @Test
    public void aNotificationsConversationOpensOnThePageAndAPrivateOneOpensThePrivateBox() {
        Application app = RuntimeEnvironment.getApplication();
        long shown = DataSource.INSTANCE.createConversation("+15550101", app);
        long hidden = DataSource.INSTANCE.createConversation("+15550102", app);
        Conversation conversation = DataSource.INSTANCE.getConversation(app, hidden);
        conversation.setPrivate(true);
        DataSource.INSTANCE.updateConversationSettings(app, conversation);

        // Built with a conversation id in its intent, the page opens that conversation's message
        // list.
        controller = Robolectric.buildActivity(AppMainActivity.class,
                new Intent(app, AppMainActivity.class).putExtra("conversation_id", shown)).setup();
        page = controller.get();
        assertTrue(idleUntil(() -> page.getNavController().findMessageListFragment() != null, 5_000));
        assertEquals(shown, page.getNavController().findMessageListFragment().getConversationId());

        // A second passes and the started list is cleared first, so only the effect of the second
        // intent is seen.
        idle(1000);
        shadowOf(app).clearNextStartedActivities();
        // The private conversation arrives as a new intent. It starts the private box and leaves
        // the shown conversation's list in place.
        controller.newIntent(new Intent(app, AppMainActivity.class).putExtra("conversation_id", hidden));
        assertTrue(idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5_000));
        assertStarted(PrivateActivity.class);
        assertEquals(shown, page.getNavController().findMessageListFragment().getConversationId());
    }

    @Test
    public void backAsksBeforeLeavingAndExitLeaves() {
        openMainPage();
        // The first back press shows the exit dialog, and its positive button finishes the page.
        page.onBackPressed();
        idle(100);
        AlertDialog dialog = (AlertDialog) exitDialog().getDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(page.isFinishing());
    }

    @Test
    public void backFirstClosesTheDrawerEditModeSearchAndOtherPage() {
        openMainPage();
        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
        // Each layer is opened and then closed by one back press, in order: drawer, edit mode,
        // search, another drawer page. drawFrames lets the drawer animation run between steps.
        page.toggleDrawer();
        drawFrames(page, 500);
        page.onBackPressed();
        drawFrames(page, 500);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        page.openEditMode();
        page.onBackPressed();
        assertFalse(page.getSelectedModel());

        page.handleQuickSearchClick(true);
        page.onBackPressed();
        assertFalse(((MaterialSearchView) page.findViewById(R.id.search_view)).isSearchOpen());

        page.clickNavigationItem(R.id.drawer_unread);
        idle(300);
        page.onBackPressed();
        idle(300);
        // Back from the unread page returns to the conversation list without showing the exit
        // dialog. Only the next press shows it, and the page stays open.
        assertEquals(View.VISIBLE, page.findViewById(R.id.conversation_list_container).getVisibility());
        assertNull(exitDialog());

        page.onBackPressed();
        idle(100);
        assertTrue(exitDialog().getDialog().isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void optionsMenuOffersProSearchThemeAndFolders() {
        openMainPage();
        // The toolbar, and with it the menu, shows on the pages other than the conversation list.
        page.clickNavigationItem(R.id.drawer_unread);
        idle(300);
        Menu menu = page.getToolbar().getMenu();
        assertTrue(menu.findItem(R.id.menu_main_pro).isVisible());
        assertTrue(menu.findItem(R.id.menu_search).isVisible());
        assertTrue(menu.findItem(R.id.menu_theme_settings).isVisible());
        assertTrue(menu.findItem(R.id.drawer_edit_folders).isVisible());

        // The pro item starts a screen with source main_menu_pro. Search opens the search view,
        // and back closes it. Theme settings shows its fragment, titles the toolbar with its name
        // and leaves the toolbar menu empty.
        menu.performIdentifierAction(R.id.menu_main_pro, 0);
        assertEquals("main_menu_pro", nextStarted().getStringExtra("key_from_media"));

        menu.performIdentifierAction(R.id.menu_search, 0);
        assertTrue(((MaterialSearchView) page.findViewById(R.id.search_view)).isSearchOpen());
        page.onBackPressed();

        menu.performIdentifierAction(R.id.menu_theme_settings, 0);
        idle(300);
        assertTrue(page.getNavController().getOtherFragment() instanceof ThemeSettingFragment);
        assertEquals(page.getString(R.string.menu_theme_settings), page.getToolbar().getTitle().toString());
        assertEquals(0, page.getToolbar().getMenu().size());
    }
}
