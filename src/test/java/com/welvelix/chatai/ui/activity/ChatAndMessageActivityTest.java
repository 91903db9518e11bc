/*
 * Drives the AI chat screen against a local AI service whose address is saved under pref_ai_server
 * before each test. openNewChat goes from the main page through the drawer to ChatAiMainActivity
 * and its new-chat button, keeping the AI page in ai. type enters text and taps send, and ask also
 * waits for the ROBOT answer. canType holds when the input row is visible and the upgrade card is
 * gone. The tests cover answering and reopening from history, offline questions resent from a
 * dialog, a service that never answers, and the three free sends with a reward ad and a pro user.
 */
package com.welvelix.chatai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.StandInLoads;
import com.welvelix.chatai.model.MessageType;
import com.welvelix.chatai.record.ui.HistoryActivity;
import com.welvelix.messageone.feature.main.MainPageTestCase;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import aiserver.AiServer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import usage.UsageCounter;
import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

public class ChatAndMessageActivityTest extends MainPageTestCase {
    private ChatAiMainActivity ai;

    @Before
    public void pointAtTheAiService() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // AiServer.start's returned address becomes the server setting, so every chat in these
        // tests sends its questions there.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_ai_server), AiServer.start(), false);
    }

    /** From the main page's drawer: the AI chat page, then a new chat on its chat tab. */
    private ChatAndMessageActivity openNewChat() {
        openMainPage();
        page.getNavView().getMenu().performIdentifierAction(R.id.drawer_ai_chat, 0);
        // ai is kept so tests can later tap its history and new-chat buttons.
        ai = Robolectric.buildActivity(ChatAiMainActivity.class, nextStarted()).setup().get();
        idle(300);
        ai.findViewById(R.id.btn_chat_ai_new).performClick();
        return Robolectric.buildActivity(ChatAndMessageActivity.class, nextStarted()).setup().get();
    }

    private static void type(ChatAndMessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        chat.findViewById(R.id.tv_chat_send).performClick();
    }

    /** Types the question and waits for its answer. */
    private static String ask(ChatAndMessageActivity chat, String question) {
        // An answered question adds two messages, the question and then the reply, so the reply
        // sits at index before + 1.
        int before = chat.messages.size();
        type(chat, question);
        assertTrue(idleUntil(() -> chat.messages.size() == before + 2, 5000));
        assertEquals(MessageType.ROBOT, chat.messages.get(before + 1).getMessageType());
        return chat.messages.get(before + 1).getMsg();
    }

    private static boolean canType(ChatAndMessageActivity chat) {
        return chat.findViewById(R.id.ll_chat_input).getVisibility() == View.VISIBLE
                && chat.findViewById(R.id.ll_chat_card).getVisibility() == View.GONE;
    }

    @Test
    public void aTypedQuestionIsAnsweredAndBothReopenFromTheHistory() {
        ChatAndMessageActivity chat = openNewChat();
        // Whitespace-only input sends nothing.
        type(chat, "   ");
        assertTrue(chat.messages.isEmpty());

        type(chat, "What is 12 * 7?");
        assertEquals(MessageType.SELF, chat.messages.get(0).getMessageType());
        type(chat, "And 3 + 4?");
        // A second question while the first is still unanswered is refused with the robot_replay
        // toast and is not added.
        assertEquals(chat.getString(R.string.robot_replay), ShadowToast.getTextOfLatestToast());
        assertEquals(1, chat.messages.size());
        assertTrue(idleUntil(() -> chat.messages.size() == 2, 5000));
        assertEquals(MessageType.ROBOT, chat.messages.get(1).getMessageType());
        assertEquals("12 * 7 = 84", chat.messages.get(1).getMsg());
        // The answer must also reach the visible list, not only the messages field.
        assertTrue(idleUntil(() -> visibleTexts(chat).contains("12 * 7 = 84"), 1000));

        ai.findViewById(R.id.btn_chat_ai_history).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, nextStarted()).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history_container);
        assertTrue(idleUntil(() -> list.getChildCount() == 1, 3000));
        list.getChildAt(0).performClick();
        ChatAndMessageActivity reopened = Robolectric.buildActivity(ChatAndMessageActivity.class, nextStarted()).setup().get();
        // Reopening from the history restores both the question and the answer with their types.
        assertEquals(2, reopened.messages.size());
        assertEquals("What is 12 * 7?", reopened.messages.get(0).getMsg());
        assertEquals(MessageType.SELF, reopened.messages.get(0).getMessageType());
        assertEquals("12 * 7 = 84", reopened.messages.get(1).getMsg());
        assertEquals(MessageType.ROBOT, reopened.messages.get(1).getMessageType());
    }

    @Test
    public void anOfflineQuestionIsMarkedAndItsDialogResendsItOnceTheNetworkIsBack() {
        ChatAndMessageActivity chat = openNewChat();
        ShadowConnectivityManager network = shadowOf(chat.getSystemService(ConnectivityManager.class));
        NetworkInfo online = chat.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        type(chat, "Plan my weekend trip");
        // With no active network, the question is still kept, but it is typed USER_NOT_NET and its
        // row shows the attention icon.
        assertEquals(MessageType.USER_NOT_NET, chat.messages.get(0).getMessageType());
        RecyclerView list = chat.findViewById(R.id.rv_chat_messages);
        assertTrue(idleUntil(() -> list.getChildCount() == 1, 1000));
        View attention = list.getChildAt(0).findViewById(R.id.iv_attention);
        assertEquals(View.VISIBLE, attention.getVisibility());

        // Still offline: the retry leaves it marked.
        attention.performClick();
        ((AlertDialog) dialogOf(chat, "HomeUserNotNetworkDialogFragment")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MessageType.USER_NOT_NET, chat.messages.get(0).getMessageType());
        // A short idle comes between the failed retry and the network coming back.
        idle(100);

        // Restoring the saved NetworkInfo puts the device back online, so the retry turns the
        // message into SELF, a reply follows and the attention icon is hidden.
        network.setActiveNetworkInfo(online);
        attention.performClick();
        ((AlertDialog) dialogOf(chat, "HomeUserNotNetworkDialogFragment")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MessageType.SELF, chat.messages.get(0).getMessageType());
        assertTrue(idleUntil(() -> chat.messages.size() == 2, 5000));
        // The reply text is matched exactly as the local service returns it.
        assertEquals("You asked about plan, weekend, trip. Tell me more about trip?", chat.messages.get(1).getMsg());
        assertEquals(View.GONE, attention.getVisibility());
    }

    @Test
    public void aResendFromTheDialogUsesTheLastFreeSendAndThenStaysMarkedBehindTheCard() {
        ChatAndMessageActivity chat = openNewChat();
        // Two of the three free sends are used up front, leaving one.
        UsageCounter.useFreeSend(chat);
        UsageCounter.useFreeSend(chat);
        ShadowConnectivityManager network = shadowOf(chat.getSystemService(ConnectivityManager.class));
        NetworkInfo online = chat.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        // Both questions are sent while offline, so both are marked and neither uses a free send.
        type(chat, "2 + 2");
        type(chat, "3 + 3");
        network.setActiveNetworkInfo(online);
        RecyclerView list = chat.findViewById(R.id.rv_chat_messages);
        assertTrue(idleUntil(() -> list.getChildCount() == 2, 1000));
        list.getChildAt(0).findViewById(R.id.iv_attention).performClick();
        ((AlertDialog) dialogOf(chat, "HomeUserNotNetworkDialogFragment")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Resending the first uses the last free send: the reply arrives, the count reaches 0 and
        // the card replaces the input.
        assertTrue(idleUntil(() -> chat.messages.size() == 3, 5000));
        assertEquals(0, UsageCounter.getFreeSendCount(chat));
        assertTrue(!canType(chat));

        list.getChildAt(1).findViewById(R.id.iv_attention).performClick();
        ((AlertDialog) dialogOf(chat, "HomeUserNotNetworkDialogFragment")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With no free sends left, the second resend is refused at once; the message stays marked,
        // no reply is added and the sample flag is set.
        assertEquals(MessageType.USER_NOT_NET, chat.messages.get(1).getMessageType());
        idle(500);
        assertEquals(3, chat.messages.size());
        assertTrue(chat.canShowSample);
        assertTrue(!canType(chat));
    }

    @Test
    public void aQuestionTheServiceDoesNotAnswerIsMarkedAndUsesNoFreeSend() {
        ChatAndMessageActivity chat = openNewChat();
        // With the server address pointed at a port that does not answer, the question ends up
        // USER_NOT_NET with no reply, the free count stays at 3 and canShowSample is set.
        Settings.INSTANCE.setValue(chat, chat.getString(R.string.pref_ai_server), "http://localhost:1", false);
        type(chat, "Name my cat");
        assertTrue(idleUntil(() -> chat.messages.get(0).getMessageType() == MessageType.USER_NOT_NET, 5000));
        assertEquals(1, chat.messages.size());
        assertEquals(3, UsageCounter.getFreeSendCount(chat));
        assertTrue(chat.canShowSample);
    }

    @Test
    public void freeSendsCountDownThenTheCardStandsInAndARewardGivesOneMoreWhileAProUserSendsFreely() throws Exception {
        // Filled loads, a remote rewarded unit and passed consent make the reward ad available
        // later in the test.
        StandInLoads.fill = true;
        AdsTestHelper.remoteConfig("ads_UnitIds", "{\"mediation\":\"admob\",\"rewarded\":\"remote-rewarded\"}");
        AdsTestHelper.passConsent();
        ChatAndMessageActivity chat = openNewChat();
        assertEquals(3, UsageCounter.getFreeSendCount(chat));
        ask(chat, "2 + 2");
        ask(chat, "9 / 3");
        assertTrue(canType(chat));
        // The third free question is still answered; after it the count is 0, the input is hidden
        // and the card is shown.
        assertEquals("10 - 4 = 6", ask(chat, "10 - 4"));
        assertEquals(0, UsageCounter.getFreeSendCount(chat));
        assertEquals(View.GONE, chat.findViewById(R.id.ll_chat_input).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_card).getVisibility());

        chat.findViewById(R.id.rv_tv_btn_upgrade).performClick();
        assertEquals(ProLicenseUpgradeActivity.class.getName(), nextStarted().getComponent().getClassName());

        chat.findViewById(R.id.rv_tv_btn_reward).performClick();
        // The reward button opens the ad; closing it grants exactly one more free send and brings
        // the input back.
        ActivityController<? extends Activity> ad = AdsTestHelper.openAdScreen(AdActivity.class);
        AdsTestHelper.close(ad);
        assertEquals(1, UsageCounter.getFreeSendCount(chat));
        assertTrue(canType(chat));
        ask(chat, "5 x 5");
        // Spending that send brings the card back.
        assertEquals(0, UsageCounter.getFreeSendCount(chat));
        assertTrue(!canType(chat));

        // A pro user's new chat can type from the start and keeps typing after two questions,
        // while the free count stays at 0.
        AdsTestHelper.makePro();
        ai.findViewById(R.id.btn_chat_ai_new).performClick();
        ChatAndMessageActivity pro = Robolectric.buildActivity(ChatAndMessageActivity.class, nextStarted()).setup().get();
        assertTrue(canType(pro));
        ask(pro, "7 * 6");
        ask(pro, "8 * 8");
        assertTrue(canType(pro));
        assertEquals(0, UsageCounter.getFreeSendCount(chat));
    }
}
