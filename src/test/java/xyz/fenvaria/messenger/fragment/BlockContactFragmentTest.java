/*
 * Drives the block screen's contact page through Robolectric against stored data: one conversation
 * marked blocked, plus one number entry and one phrase entry in the blacklist. The test opens the
 * contact page and checks that only the number entry is listed. It then unblocks that entry
 * through the confirm dialog and checks two things: the conversation is no longer blocked, and the
 * phrase entry is still stored.
 */
package xyz.fenvaria.messenger.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Blacklist;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public class BlockContactFragmentTest extends AppTestCase {

    @Test
    public void unblockingANumberFreesItsConversationAndKeywordRowsStayOut() {
        Application app = RuntimeEnvironment.getApplication();
        long conversationId = DataSource.INSTANCE.createConversation("+15550123", app);
        Conversation conversation = DataSource.INSTANCE.getConversation(app, conversationId);
        // The conversation's own blocked flag is set apart from the blacklist row, and the test
        // later checks that flag directly rather than only the blacklist.
        conversation.setBlocked(true);
        DataSource.INSTANCE.updateConversationSettings(app, conversation);
        Blacklist number = new Blacklist();
        number.setPhoneNumber("+15550123");
        DataSource.INSTANCE.insertBlacklist(app, number);
        Blacklist keyword = new Blacklist();
        keyword.setPhrase("prize");
        DataSource.INSTANCE.insertBlacklist(app, keyword);

        BlockActivity block = Robolectric.buildActivity(BlockActivity.class).setup().get();
        block.findViewById(R.id.rl_contact_container).performClick();
        waitUntil(() -> block.findViewById(R.id.rv_block_contact_container) != null);
        RecyclerView list = block.findViewById(R.id.rv_block_contact_container);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Exactly one row is expected although two blacklist rows exist, so the phrase-only entry
        // must not appear on the contact page.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The stored number is +15550123, so the shown text must contain its 555 part.
        assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().contains("555"));

        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list turning GONE marks that its last entry was removed; the storage checks below
        // run only after that point.
        waitUntil(() -> list.getVisibility() == View.GONE);
        assertFalse(DataSource.INSTANCE.getConversation(app, conversationId).getBlocked());
        // After the unblock, the phrase entry must still be in the blacklist, at its head.
        assertEquals("prize", DataSource.INSTANCE.getBlacklistsAsList(app).get(0).getPhrase());
    }
}
