/*
 * Checks the list of driving-mode auto reply messages: three stored messages show up, and in edit
 * mode deleting the first one makes the message that moved up the selected one. Its id is then
 * stored as the driving message id in Settings. The messages are inserted straight into DataSource
 * before the activity is built, and the test waits on the adapter's message count.
 */
package xyz.fenvaria.messenger.feature.autoreply.message;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.autoreply.AutoReplyMessageAdapter;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.api.entity.AutoReplyBody;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.AutoReply;

public class AutoReplyMessageActivityTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void drivingMessagesShowAndDeletingTheFirstChoosesTheOneThatMovedUp() throws Exception {
        DataSource.INSTANCE.insertAutoReply(context, new AutoReply(new AutoReplyBody(0L, "driving", "", "First")), false);
        DataSource.INSTANCE.insertAutoReply(context, new AutoReply(new AutoReplyBody(0L, "driving", "", "Second")), false);
        DataSource.INSTANCE.insertAutoReply(context, new AutoReply(new AutoReplyBody(0L, "driving", "", "Third")), false);
        AutoReplyMessageActivity page = Robolectric.buildActivity(AutoReplyMessageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_auto_reply_message);
        AutoReplyMessageAdapter adapter = (AutoReplyMessageAdapter) list.getAdapter();
        // Loading is asynchronous, so the test waits until all three messages are in the adapter.
        waitUntil(() -> adapter.getMessageCount() == 3);

        // Edit mode shows the delete icon on each row.
        page.findViewById(R.id.tv_auto_reply_message_edit).performClick();
        // Row 0 holds "First", the first message inserted.
        laidOutRow(list, 0).findViewById(R.id.iv_auto_reply_settings_message_item_delete).performClick();
        waitUntil(() -> adapter.getMessageCount() == 2);

        assertEquals("Second", adapter.getSelectedItem().autoReply.getResponse());
        // The stored driving message id follows the new selection.
        assertEquals(adapter.getSelectedItem().autoReply.getId(), Settings.INSTANCE.getAutoReplyModeDriveMessageId());
    }
}
