/*
 * Drives the block screen through its add flow. A choice dialog offers the ways to add, and either
 * typing a number or picking a conversation from the picker adds a blacklist entry and updates the
 * screen's counters. One case rebuilds the activity while the picker is open. The last case checks
 * that the bottom banner shows for a free user when the remote flag is on, and hides after
 * makePro.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.messageone.feature.main.AppMainActivity;

import com.google.android.gms.ads.StandInLoads;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;

public class BlockActivityTest extends AppTestCase {

    /**
     * The screen is opened as a user would open it, from row index 3 of the main page's bottom
     * module list, before a number is typed and confirmed.
     */
    @Test
    public void blockModuleOpensTheHubWhereANumberIsBlocked() {
        Application app = RuntimeEnvironment.getApplication();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        RecyclerView modules = main.findViewById(R.id.rv_messenger_bottom_module);
        rowOf(modules, 3).performClick();
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class, nextStarted(main, BlockActivity.class))
                .setup().get();

        block.findViewById(R.id.ll_add_container).performClick();
        AlertDialog choice = dialogOf(block, "PrivateSelectDialog");
        // Item 2 of the choice list leads to the number input dialog; item 1, used in the tests
        // below, leads to the conversation picker.
        choice.getListView().performItemClick(null, 2, 2);
        AlertDialog input = dialogOf(block, "InputNumberDialog");
        ((EditText) input.findViewById(R.id.et_input_number)).setText("+15550123");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView contacts = block.findViewById(R.id.tv_contact_number);
        // The count updates asynchronously, so the test waits for the counter to read 1 before
        // checking that the blacklist's first entry is the typed number.
        waitUntil(() -> "1".contentEquals(contacts.getText()));
        assertEquals("+15550123", DataSource.INSTANCE.getBlacklistsAsList(app).get(0).getPhoneNumber());

        // Reading the setting first lets the assert check that the switch flips it, whichever
        // value it started from.
        boolean notify = Settings.INSTANCE.getBlockedNotification();
        block.findViewById(R.id.sc_blacklist_notification_setting).performClick();
        assertEquals(!notify, Settings.INSTANCE.getBlockedNotification());
    }

    @Test
    public void aConversationPickedFromTheListIsBlockedAndCounted() {
        Application app = RuntimeEnvironment.getApplication();
        // A single received text gives the picker exactly one conversation to list, which the
        // adapter-count wait relies on.
        long conversationId = storeReceivedText(app, "+15550144", "Call me");
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class).setup().get();

        block.findViewById(R.id.ll_add_container).performClick();
        AlertDialog choice = dialogOf(block, "PrivateSelectDialog");
        choice.getListView().performItemClick(null, 1, 1);
        // The picker view only exists once the choice has been handled, so the test waits for it
        // before reading its adapter.
        waitUntil(() -> block.findViewById(R.id.lv_select_conversation) != null);
        ListView conversations = block.findViewById(R.id.lv_select_conversation);
        waitUntil(() -> conversations.getAdapter() != null && conversations.getAdapter().getCount() == 1);
        conversations.performItemClick(null, 0, 0);
        block.findViewById(R.id.tv_select_conversation_done).performClick();

        TextView counter = block.findViewById(R.id.tv_block_conversation_number);
        // The counter must show the formatted string for one blocked conversation, and both the
        // conversation's blocked flag and the blacklist must record the sender.
        waitUntil(() -> counter.getText().toString().equals(block.getString(R.string.number_conversation_blocked, 1)));
        assertEquals(true, DataSource.INSTANCE.getConversation(app, conversationId).getBlocked());
        assertEquals("+15550144", DataSource.INSTANCE.getBlacklistsAsList(app).get(0).getPhoneNumber());
    }

    /**
     * Recreating the activity while the picker is open mimics a rotation; the rebuilt screen must
     * show the picker again and still block the picked conversation.
     */
    @Test
    public void theConversationPickerSurvivesRotationAndStillBlocks() {
        Application app = RuntimeEnvironment.getApplication();
        long conversationId = storeReceivedText(app, "+15550155", "Later");
        ActivityController<BlockActivity> controller = Robolectric.buildActivity(BlockActivity.class).setup();
        BlockActivity block = controller.get();
        block.findViewById(R.id.ll_add_container).performClick();
        AlertDialog choice = dialogOf(block, "PrivateSelectDialog");
        choice.getListView().performItemClick(null, 1, 1);
        waitUntil(() -> block.findViewById(R.id.lv_select_conversation) != null);

        // recreate yields a new instance, so every later lookup goes through rotated and no longer
        // through block.
        BlockActivity rotated = controller.recreate().get();
        waitUntil(() -> rotated.findViewById(R.id.lv_select_conversation) != null);
        ListView conversations = rotated.findViewById(R.id.lv_select_conversation);
        waitUntil(() -> conversations.getAdapter() != null && conversations.getAdapter().getCount() == 1);
        conversations.performItemClick(null, 0, 0);
        rotated.findViewById(R.id.tv_select_conversation_done).performClick();

        waitUntil(() -> DataSource.INSTANCE.getConversation(app, conversationId).getBlocked());
        assertEquals("+15550155", DataSource.INSTANCE.getBlacklistsAsList(app).get(0).getPhoneNumber());
    }

    /**
     * The ad helper's fill flag, the home banner remote flag and passed consent together allow the
     * banner, and AdsTestHelper.idle(500) lets ad work run before the container is checked.
     */
    @Test
    public void theBannerShowsForAFreeUserOnlyWhereRemoteConfigAllows() throws Exception {
        StandInLoads.fill = true;
        AdsTestHelper.remoteConfig("app_HomeBannerAdShow", "true");
        AdsTestHelper.passConsent();
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class).setup().get();
        AdsTestHelper.idle(500);
        assertEquals(View.VISIBLE, block.findViewById(R.id.view_ad_bottom_root_container).getVisibility());

        // A fresh activity is built after makePro, so the banner decision is made again for a pro
        // user.
        AdsTestHelper.makePro();
        block = Robolectric.buildActivity(BlockActivity.class).setup().get();
        AdsTestHelper.idle(500);
        assertEquals(View.GONE, block.findViewById(R.id.view_ad_bottom_root_container).getVisibility());
    }
}
