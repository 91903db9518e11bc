/*
 * Drives the message list screen, its contact detail screen and the background settings screen
 * through Robolectric. One test shows a global background color on the chat and its contact page,
 * then a color saved for the conversation replacing it on both. Two tests rename from the contact
 * page: one checks that the open chat is retitled, the other that the rename still saves after the
 * page is recreated. The last test picks one or several messages: with two picked, copy and
 * forward do nothing while lock and unlock apply to all of them. The helpers open a conversation
 * by id, read a plain color from an image view, and check every stored message's lock flag.
 */
package xyz.fenvaria.messenger.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import background.ConversationBackgroundHelper;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.MessageForwardActivity;
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Message;

public class MessageListFragmentTest extends AppTestCase {

    /**
     * Returns true only when every message stored for the conversation has the given lock state; a
     * conversation with no messages also gives true.
     */
    private static boolean allLocked(Application app, long conversationId, boolean locked) {
        for (Message message : DataSource.INSTANCE.getMessagesAsList(app, conversationId)) {
            if (message.getLocked() != locked) {
                return false;
            }
        }
        return true;
    }

    /**
     * The conversation id is passed as the conversation_id extra, the same key the other screens
     * are started with.
     */
    private static NoLimitMessageListActivity open(Application app, long id) {
        return Robolectric.buildActivity(NoLimitMessageListActivity.class,
                new Intent(app, NoLimitMessageListActivity.class).putExtra("conversation_id", id)).setup().get();
    }

    /**
     * Returns the color when the image holds a plain ColorDrawable and 0 otherwise, so waits
     * comparing against a nonzero color stay false until such a background is drawn.
     */
    private static int colorOf(ImageView view) {
        return view.getDrawable() instanceof ColorDrawable ? ((ColorDrawable) view.getDrawable()).getColor() : 0;
    }

    @Test
    public void theChatAndItsContactPageDrawTheGlobalBackgroundThenTheOneSavedForTheConversation() {
        Application app = RuntimeEnvironment.getApplication();
        long id = storeReceivedText(app, "+15550145", "hi");
        ConversationTopicBackgroundInfo global = new ConversationTopicBackgroundInfo();
        // The global background is the single color string #FF102030, which is 0xFF102030 as an
        // int. Both screens must show it while no conversation-specific background exists.
        global.setConversationBackgroundInfo(new ConversationBackgroundInfo("color", new String[]{"#FF102030"}, null, 0L));
        ConversationBackgroundHelper.saveGlobalTopicInfo(app, global);
        NoLimitMessageListActivity chat = open(app, id);
        // The detail icon only starts ContactDetailActivity; the test builds that activity from
        // the started intent, so the chat and the contact page are both alive at once.
        chat.findViewById(R.id.iv_message_list_detail).performClick();
        ContactDetailActivity details = Robolectric.buildActivity(ContactDetailActivity.class,
                nextStarted(chat, ContactDetailActivity.class)).setup().get();
        ImageView chatBackground = chat.findViewById(R.id.iv_message_list_background);
        ImageView detailsBackground = details.findViewById(R.id.iv_contact_detail_background);
        waitUntil(() -> colorOf(chatBackground) == 0xFF102030 && colorOf(detailsBackground) == 0xFF102030);

        // The settings screen is started for this conversation id and built from the intent it
        // issued, with both earlier screens still open.
        ConversationBackgroundSettingsActivity.start(details, id, null);
        ConversationBackgroundSettingsActivity settings = Robolectric.buildActivity(ConversationBackgroundSettingsActivity.class,
                nextStarted(details, ConversationBackgroundSettingsActivity.class)).setup().get();
        RecyclerView tiles = settings.getBinding().rvMessageBackgroundSettingsBg;
        // More than two tiles must exist before the tile at index 2 is tapped.
        waitUntil(() -> tiles.getAdapter().getItemCount() > 2);
        laidOutRow(tiles, 2).performClick();
        settings.getBinding().tvConversationBackgroundSettingsSave.performClick();
        // Saving the third tile must replace the global color on both screens that are already
        // open with 0xFFE3F2FD, so the conversation's saved background takes precedence over the
        // global one.
        waitUntil(() -> colorOf(chatBackground) == 0xFFE3F2FD && colorOf(detailsBackground) == 0xFFE3F2FD);
    }

    @Test
    public void aNameGivenOnTheContactPageTitlesTheOpenChat() {
        Application app = RuntimeEnvironment.getApplication();
        NoLimitMessageListActivity chat = open(app, storeReceivedText(app, "+15550146", "hi"));
        chat.findViewById(R.id.iv_message_list_detail).performClick();
        ContactDetailActivity details = Robolectric.buildActivity(ContactDetailActivity.class,
                nextStarted(chat, ContactDetailActivity.class)).setup().get();
        // With no contact name, the detail page shows the phone number, and the rename dialog is
        // prefilled with it; that text is how the input field is found.
        waitUntil(() -> "+15550146".contentEquals(((TextView) details.findViewById(R.id.tv_contact_detail_name)).getText()));
        details.findViewById(R.id.tv_contact_detail_rename).performClick();
        AlertDialog name = dialogOf(details, "SetConversationNameDialog");
        ((EditText) Ui.findText(name.getWindow().getDecorView(), "+15550146")).setText("Mum");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new name must reach the chat screen that is still open, without reopening it.
        waitUntil(() -> "Mum".contentEquals(((TextView) chat.findViewById(R.id.tv_message_list_title)).getText()));
    }

    @Test
    public void theRenameDialogStillRenamesTheConversationAfterTheContactPageIsRotated() {
        Application app = RuntimeEnvironment.getApplication();
        long id = storeReceivedText(app, "+15550147", "hi");
        ActivityController<ContactDetailActivity> controller = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent(app, ContactDetailActivity.class).putExtra("conversation_id", id)).setup();
        ContactDetailActivity details = controller.get();
        waitUntil(() -> "+15550147".contentEquals(((TextView) details.findViewById(R.id.tv_contact_detail_name)).getText()));
        details.findViewById(R.id.tv_contact_detail_rename).performClick();
        dialogOf(details, "SetConversationNameDialog");

        // recreate destroys and rebuilds the activity the way a configuration change does. The
        // dialog must be found again on the new instance, and saving from it must still reach
        // storage.
        ContactDetailActivity rotated = controller.recreate().get();
        waitUntil(() -> "+15550147".contentEquals(((TextView) rotated.findViewById(R.id.tv_contact_detail_name)).getText()));
        AlertDialog name = dialogOf(rotated, "SetConversationNameDialog");
        ((EditText) Ui.findText(name.getWindow().getDecorView(), "+15550147")).setText("Mum");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored title is checked because no chat screen is open in this test.
        waitUntil(() -> "Mum".equals(DataSource.INSTANCE.getConversation(app, id).getTitle()));
    }

    @Test
    public void severalSelectedMessagesLockTogetherWhileCopyAndForwardTakeOne() {
        Application app = RuntimeEnvironment.getApplication();
        long id = storeReceivedText(app, "+15550144", "first");
        storeReceivedText(app, "+15550144", "second");
        NoLimitMessageListActivity conversation = Robolectric.buildActivity(NoLimitMessageListActivity.class,
                new Intent(app, NoLimitMessageListActivity.class).putExtra("conversation_id", id)).setup().get();
        RecyclerView messages = conversation.findViewById(R.id.rv_message_list);
        RecyclerView functions = conversation.findViewById(R.id.rv_message_fun_list);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        // The long press starts selection with row 0 and the plain click adds row 1, so two
        // messages are picked.
        rowOf(messages, 0).performLongClick();
        rowOf(messages, 1).performClick();
        // Function rows 0 and 1 are copy and forward, which act on a single message only: with two
        // picked, the clipboard stays empty and no forward screen starts.
        rowOf(functions, 0).performClick();
        rowOf(functions, 1).performClick();
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(nextStarted(conversation, MessageForwardActivity.class));
        // Row 2 locks every picked message and ends selection, which hides the function list.
        rowOf(functions, 2).performClick();
        waitUntil(() -> allLocked(app, id, true));
        assertEquals(View.GONE, functions.getVisibility());

        rowOf(messages, 1).performLongClick();
        rowOf(messages, 0).performClick();
        // With locked messages picked, row 2 becomes the unlock action.
        assertEquals(app.getString(R.string.function_unlock),
                ((TextView) rowOf(functions, 2).findViewById(R.id.tv_title)).getText().toString());
        rowOf(functions, 2).performClick();
        waitUntil(() -> allLocked(app, id, false));

        // The text is read first so the clipboard can be compared with it after copying.
        String text = ((TextView) rowOf(messages, 1).findViewById(R.id.tv_message_text)).getText().toString();
        rowOf(messages, 1).performLongClick();
        // With a single message picked, copy puts that message's text on the clipboard.
        rowOf(functions, 0).performClick();
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
