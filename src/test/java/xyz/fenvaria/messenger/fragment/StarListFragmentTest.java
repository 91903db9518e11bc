/*
 * Covers the starred messages page reached from the main drawer. The first test stars a received
 * message from its conversation's selection bar and finds it listed on the starred page. It opens
 * the row's detail dialog and from there the full conversation, then unstars the message from the
 * row and leaves by back. The second test stores a message already starred and turns ads on for a
 * user without pro. It then checks that tapping the row opens an ad screen and that the detail
 * dialog still shows.
 */
package xyz.fenvaria.messenger.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.StandInLoads;
import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Message;

public class StarListFragmentTest extends AppTestCase {

    @Test
    public void aMessageStarredInItsConversationIsListedOpenedAndUnstarredFromTheDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        long conversationId = storeReceivedText(app, "+15550111", "Gate code 4411");
        NoLimitMessageListActivity conversation = Robolectric.buildActivity(NoLimitMessageListActivity.class,
                new Intent(app, NoLimitMessageListActivity.class).putExtra("conversation_id", conversationId)).setup().get();
        // A long press starts message selection, so the star action then applies to this message.
        rowOf(conversation.findViewById(R.id.rv_message_list), 0).performLongClick();
        conversation.findViewById(R.id.iv_message_list_star).performClick();
        // The star is confirmed in storage before the main activity is built, so the starred page
        // reads it when it loads.
        waitUntil(() -> DataSource.INSTANCE.getStarredMessageAsList(app).size() == 1);

        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.getNavView().getMenu().performIdentifierAction(R.id.drawer_starred, 0);
        waitUntil(() -> main.findViewById(R.id.rv_star_list) != null);
        View row = rowOf(main.findViewById(R.id.rv_star_list), 0);
        // The row shows the message body as stored.
        assertEquals("Gate code 4411", ((TextView) row.findViewById(R.id.tv_star_content)).getText().toString());

        row.performClick();
        Dialog detail = dialogOf(main, "StarMessageDetailFragment");
        detail.findViewById(R.id.tv_star_message_open).performClick();
        // The open action in the detail dialog must start the message list for the message's own
        // conversation, passing its id as conversation_id.
        Intent full = nextStarted(main, NoLimitMessageListActivity.class);
        assertEquals(conversationId, full.getLongExtra("conversation_id", -1));

        // The remove icon acts without a confirmation dialog: storage is empty and the empty view
        // is visible right after the click.
        row.findViewById(R.id.iv_star_remove).performClick();
        assertTrue(DataSource.INSTANCE.getStarredMessageAsList(app).isEmpty());
        View starList = main.getSupportFragmentManager().findFragmentByTag("StarListFragment").getView();
        assertEquals(View.VISIBLE, starList.findViewById(R.id.empty_view).getVisibility());
        // Back closes the starred page, and once its fragment is gone the nav controller holds no
        // other page.
        main.onBackPressed();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("StarListFragment") == null);
        assertNull(main.getNavController().getOtherFragment());
    }

    @Test
    public void aNonProUserSeesAnInterstitialAsAStarredMessageOpens() {
        Application app = RuntimeEnvironment.getApplication();
        long conversationId = storeReceivedText(app, "+15550111", "Gate code 4411");
        // The message is starred directly in storage, so this test reaches the tap with one row
        // listed and no UI steps before it.
        Message message = DataSource.INSTANCE.getMessagesAsList(app, conversationId).get(0);
        message.setStarred(true);
        DataSource.INSTANCE.updateMessageFlags(app, message);
        // Ad filling and consent are set before the main activity is built, and the 500 ms idle
        // after building gives the ad setup time to run before the row is tapped.
        StandInLoads.fill = true;
        AdsTestHelper.passConsent();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        AdsTestHelper.idle(500);
        main.getNavView().getMenu().performIdentifierAction(R.id.drawer_starred, 0);
        waitUntil(() -> main.findViewById(R.id.rv_star_list) != null);

        rowOf(main.findViewById(R.id.rv_star_list), 0).performClick();
        // Tapping the row must open an AdActivity screen; the detail dialog is still expected, and
        // the ad screen is closed at the end.
        ActivityController<? extends Activity> ad = AdsTestHelper.openAdScreen(AdActivity.class);
        dialogOf(main, "StarMessageDetailFragment");
        AdsTestHelper.close(ad);
    }
}
