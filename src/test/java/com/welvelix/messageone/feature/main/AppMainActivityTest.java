/*
 * Exercises the main messaging page end to end on top of MainPageTestCase, using its helpers and
 * the page and controller fields they set. The tests cover the conversation list after a sync,
 * opening a conversation and replying, the top bar and edit mode, and the bottom module row.
 * Conditions that appear only after later looper work are awaited with idleUntil, which takes a
 * condition and a limit in milliseconds.
 */
package com.welvelix.messageone.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Telephony;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.welvelix.social.main.ui.activity.SocialMainActivity;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.feature.contact.ContactActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public class AppMainActivityTest extends MainPageTestCase {

    private RecyclerView list() {
        return page.findViewById(R.id.recycler_view);
    }

    /**
     * Reads one text view of a visible row by id; row 0 is the top of the list.
     */
    private String rowText(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoreConversationsNewestFirstOnceSynced() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Two messages from different numbers, two hours and one hour old, so the newest-first
        // order puts the second number on top.
        receiveSms(app, "+15550101", "See you at the station at six.", now - 2 * 3_600_000L);
        receiveSms(app, "+15550102", "Your parcel is on its way.", now - 3_600_000L);
        openMainPage();
        // Not the default SMS app yet: the app holds no copy of the store.
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());

        // Made the default on the set-up screen; back on the page, the store is synced in.
        becomeDefaultSmsApp(app);
        // Pausing and resuming simulates coming back from the set-up screen.
        controller.pause().resume();
        // Waits up to 10 s for both rows, then checks that the one-hour-old message is first.
        assertTrue(idleUntil(() -> list().getChildCount() == 2, 10_000));
        assertEquals("+15550102", rowText(0, R.id.name));
        assertEquals("Your parcel is on its way.", rowText(0, R.id.summary));
        assertEquals("+15550101", rowText(1, R.id.name));
        assertEquals(View.GONE, page.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aTappedConversationShowsOnThePageTakesAReplyAndBackReturnsToTheList() {
        Application app = RuntimeEnvironment.getApplication();
        receiveSms(app, "+15550102", "Your parcel is on its way.", System.currentTimeMillis() - 3_600_000L);
        becomeDefaultSmsApp(app);
        openMainPage();
        assertTrue(idleUntil(() -> list().getChildCount() == 1, 10_000));
        // The device's SMS service answers only for a SIM picked by its subscription.
        Conversation conversation = DataSource.INSTANCE.getConversation(app, Telephony.Threads.getOrCreateThreadId(app, "+15550102"));
        conversation.setSimSubscriptionId(1);
        // Saved back through the data source before the conversation is opened, so the page finds
        // the subscription when the reply is sent.
        DataSource.INSTANCE.updateConversationSettings(app, conversation);

        list().getChildAt(0).performClick();
        // The message list opens on this same page; the wait covers its single message loading.
        assertTrue(idleUntil(() -> messages() != null && messages().getChildCount() == 1, 5_000));
        assertEquals("Your parcel is on its way.", messageText(0));
        assertEquals("+15550102", ((TextView) page.findViewById(R.id.tv_message_list_title)).getText().toString());
        // While a conversation is open, the conversation top bar and the bottom modules are
        // hidden.
        assertFalse(page.findViewById(R.id.ll_conversation_top_bar).isShown());
        assertFalse(page.findViewById(R.id.rv_messenger_bottom_module).isShown());

        ((TextView) page.findViewById(R.id.et_message_list_entry)).setText("Thanks, I'll be home.");
        page.findViewById(R.id.tv_message_list_send).performClick();
        // The sent reply should appear as a second row below the received message.
        assertTrue(idleUntil(() -> messages().getChildCount() == 2, 5_000));
        assertEquals("Thanks, I'll be home.", messageText(1));

        page.onBackPressed();
        // Back should remove the message list fragment and show the top bar again; the list row's
        // summary then changes to the reply.
        assertNull(page.getNavController().findMessageListFragment());
        assertTrue(page.findViewById(R.id.ll_conversation_top_bar).isShown());
        assertTrue(idleUntil(() -> "Thanks, I'll be home.".equals(rowText(0, R.id.summary)), 5_000));
    }

    private RecyclerView messages() {
        return page.findViewById(R.id.rv_message_list);
    }

    private String messageText(int row) {
        return ((TextView) messages().getChildAt(row).findViewById(R.id.tv_message_text)).getText().toString();
    }

    @Test
    public void topBarTogglesTheDrawerAndOpensProAndSearch() {
        openMainPage();
        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
        page.findViewById(R.id.iv_conversation_top_bar_navigation).performClick();
        // Time is advanced before each check so the drawer can finish moving.
        drawFrames(page, 500);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        page.findViewById(R.id.iv_conversation_top_bar_navigation).performClick();
        drawFrames(page, 500);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        page.findViewById(R.id.iv_conversation_top_bar_pro).performClick();
        Intent pro = nextStarted();
        assertEquals(ProLicenseUpgradeActivity.class.getName(), pro.getComponent().getClassName());
        // The upgrade intent carries a tag naming where it was opened from.
        assertEquals("main_top_pro", pro.getStringExtra("key_from_media"));

        // On a phone the title is no search field.
        page.findViewById(R.id.ll_conversation_top_bar_search).performClick();
        MaterialSearchView search = page.findViewById(R.id.search_view);
        // The title tap left search closed; only the search icon opens it.
        assertFalse(search.isSearchOpen());
        page.findViewById(R.id.iv_conversation_top_bar_search).performClick();
        assertTrue(search.isSearchOpen());
    }

    /**
     * The sw600dp qualifier loads tablet resources, where tapping the title should open the
     * search.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheTitleOpensTheSearch() {
        openMainPage();
        page.findViewById(R.id.ll_conversation_top_bar_search).performClick();
        assertTrue(((MaterialSearchView) page.findViewById(R.id.search_view)).isSearchOpen());
    }

    @Test
    public void editModeShowsTheToolbarWithACloseIconInsteadOfTheTopBar() {
        openMainPage();
        View topBar = page.findViewById(R.id.ll_conversation_top_bar);
        View modules = page.findViewById(R.id.rv_messenger_bottom_module);
        // On this page the more icon enters edit mode.
        page.findViewById(R.id.iv_conversation_top_bar_more).performClick();
        assertEquals(View.VISIBLE, page.getToolbar().getVisibility());
        assertEquals(View.GONE, topBar.getVisibility());
        assertEquals(View.GONE, modules.getVisibility());
        // The close icon is identified by the drawable resource it was created from.
        assertEquals(R.drawable.ic_close, org.robolectric.Shadows.shadowOf(page.getToolbar().getNavigationIcon()).getCreatedFromResId());

        idle(100);
        navigationButton().performClick();
        assertEquals(View.GONE, page.getToolbar().getVisibility());
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertEquals(View.VISIBLE, modules.getVisibility());
        // Leaving edit mode should also clear the selection state that getSelectedModel reports.
        assertFalse(page.getSelectedModel());
    }

    /**
     * Returns the toolbar's first ImageButton child, taken as its navigation button; the test
     * fails if there is none.
     */
    private View navigationButton() {
        for (int i = 0; i < page.getToolbar().getChildCount(); i++) {
            View child = page.getToolbar().getChildAt(i);
            if (child instanceof ImageButton) {
                return child;
            }
        }
        throw new AssertionError("the toolbar has no navigation button");
    }

    @Test
    public void bottomModulesShowMessagesSelectedAndOpenTheirPages() {
        openMainPage();
        RecyclerView modules = page.findViewById(R.id.rv_messenger_bottom_module);
        // Module 0, messages, starts selected; modules 1 to 3 must open the contact, social and
        // block screens in that order.
        assertTrue(modules.getChildAt(0).findViewById(R.id.iv_main_bottom_module_item_icon).isSelected());
        Class<?>[] pages = {ContactActivity.class, SocialMainActivity.class, BlockActivity.class};
        for (int i = 1; i <= 3; i++) {
            assertFalse(modules.getChildAt(i).findViewById(R.id.iv_main_bottom_module_item_icon).isSelected());
            modules.getChildAt(i).performClick();
            assertEquals(pages[i - 1].getName(), nextStarted().getComponent().getClassName());
        }
        // Tapping the module that is already current should start no screen and keep the list
        // shown.
        modules.getChildAt(0).performClick();
        idle(200);
        assertNull(nextStarted());
        assertEquals(View.VISIBLE, page.findViewById(R.id.conversation_list_container).getVisibility());
    }

    @Test
    public void theMessagesModuleBringsTheListBackFromAnotherPage() {
        openMainPage();
        // The drawer's account entry shows another page in place of the conversation list.
        page.getNavView().getMenu().performIdentifierAction(R.id.drawer_account, 0);
        idle(300);
        assertEquals(View.GONE, page.findViewById(R.id.conversation_list_container).getVisibility());

        ((RecyclerView) page.findViewById(R.id.rv_messenger_bottom_module)).getChildAt(0).performClick();
        idle(300);
        assertEquals(View.VISIBLE, page.findViewById(R.id.conversation_list_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_conversation_top_bar).getVisibility());
        // Going back through the messages module should also drop the other fragment.
        assertNull(page.getNavController().getOtherFragment());
    }
}
