/*
 * Checks forwarding a message. forwardFromAConversation stores a received text, opens its
 * conversation, long-presses the message and picks the second entry of the action list. It then
 * builds the forward screen from the intent that entry started. That screen pages between a
 * conversations list (page 0) and a contacts list (page 1). page waits until a page's list holds
 * the expected number of rows, and pickAndConfirm taps a target and confirms in the send dialog.
 * The tests cover forwarding to an existing conversation, forwarding to a contact that has none
 * yet, and the tabs and close button.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;

public class MessageForwardActivityTest extends AppTestCase {

    private static MessageForwardActivity forwardFromAConversation(Application app) {
        // Every permission is granted before the conversation screen is built, so the message list
        // and the send path run with full access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        long source = storeReceivedText(app, "+15550111", "Meet at noon");
        NoLimitMessageListActivity conversation = Robolectric.buildActivity(NoLimitMessageListActivity.class,
                new Intent(app, NoLimitMessageListActivity.class).putExtra("conversation_id", source)).setup().get();
        // A long press on the first message row opens the action list, and its item 1 is the entry
        // that starts the forward screen.
        rowOf(conversation.findViewById(R.id.rv_message_list), 0).performLongClick();
        rowOf(conversation.findViewById(R.id.rv_message_fun_list), 1).performClick();
        return Robolectric.buildActivity(MessageForwardActivity.class,
                nextStarted(conversation, MessageForwardActivity.class)).setup().get();
    }

    private static ListView page(MessageForwardActivity forward, int position, int count) {
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child, so a page's list
        // is reached through that view holder by adapter position. The lists fill in later, so the
        // code waits for the expected row count before returning one.
        RecyclerView pages = (RecyclerView) ((android.view.ViewGroup) forward.findViewById(R.id.vp_forward)).getChildAt(0);
        waitUntil(() -> pages.findViewHolderForAdapterPosition(position) != null
                && ((ListView) pages.findViewHolderForAdapterPosition(position).itemView).getCount() == count);
        return (ListView) pages.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pickAndConfirm(MessageForwardActivity forward, ListView targets, int index) {
        // The item click passes a null view and uses the index as both position and id. The
        // confirmation dialog is then found by its tag and its confirm button pressed.
        targets.performItemClick(null, index, index);
        android.app.Dialog confirm = dialogOf(forward, "ForwardSendDialog");
        confirm.findViewById(R.id.tv_forward_send_confirm).performClick();
    }

    @Test
    public void aMessageIsForwardedFromItsConversationToAnother() {
        Application app = RuntimeEnvironment.getApplication();
        long target = DataSource.INSTANCE.createConversation("+15550222", app);
        // The device's SMS service answers only for a SIM picked by its subscription.
        Conversation targetConversation = DataSource.INSTANCE.getConversation(app, target);
        targetConversation.setSimSubscriptionId(1);
        DataSource.INSTANCE.updateConversationSettings(app, targetConversation);
        MessageForwardActivity forward = forwardFromAConversation(app);
        // Two targets are expected: the source conversation and the one created above. Their order
        // is not fixed, so the index is chosen by matching the number.
        ListView targets = page(forward, 0, 2);
        pickAndConfirm(forward, targets, "+15550222".equals(targets.getItemAtPosition(0)) ? 0 : 1);
        // Success finishes the screen and shows the forward_success toast.
        waitUntil(forward::isFinishing);
        assertEquals(forward.getString(R.string.forward_success), ShadowToast.getTextOfLatestToast());
        // The forwarded text must be the newest message in the target, with any type other than
        // received.
        List<Message> forwarded = DataSource.INSTANCE.getMessagesAsList(app, target);
        assertEquals("Meet at noon", forwarded.get(forwarded.size() - 1).getData());
        assertTrue(forwarded.get(forwarded.size() - 1).getType() != Message.TYPE_RECEIVED);
    }

    @Test
    public void forwardingToAContactWithoutAConversationStartsOneWithItsInfoMessage() {
        Application app = RuntimeEnvironment.getApplication();
        addDeviceContact(app, "Ann", "+15550333");
        MessageForwardActivity forward = forwardFromAConversation(app);
        // On the contacts tab only the device contact is listed, so page 1 must reach one row.
        forward.findViewById(R.id.tab_forward_contact).performClick();
        pickAndConfirm(forward, page(forward, 1, 1), 0);
        waitUntil(forward::isFinishing);

        // The forward creates a conversation for the contact. Its first message is the
        // no-messages-with-contact text and its last is the forwarded one.
        Long created = DataSource.INSTANCE.findConversationId(app, "+15550333");
        List<Message> messages = DataSource.INSTANCE.getMessagesAsList(app, created);
        assertEquals(app.getString(R.string.no_messages_with_contact), messages.get(0).getData());
        assertEquals("Meet at noon", messages.get(messages.size() - 1).getData());
    }

    @Test
    public void theTabsSwitchBetweenConversationsAndContactsAndCloseLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        // Built with no message to forward, this only exercises the tabs: contacts sets page 1,
        // conversations page 0, and close finishes the screen.
        MessageForwardActivity forward = Robolectric.buildActivity(MessageForwardActivity.class,
                new Intent(app, MessageForwardActivity.class)).setup().get();
        androidx.viewpager2.widget.ViewPager2 pages = forward.findViewById(R.id.vp_forward);
        forward.findViewById(R.id.tab_forward_contact).performClick();
        assertEquals(1, pages.getCurrentItem());
        forward.findViewById(R.id.tab_forward_conversation).performClick();
        assertEquals(0, pages.getCurrentItem());
        forward.findViewById(R.id.iv_forward_close).performClick();
        assertTrue(forward.isFinishing());
    }
}
