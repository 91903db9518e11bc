package xyz.fenvaria.messenger.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.MessageForwardActivity;
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Message;

public class MessageListFragmentTest extends AppTestCase {

    private static boolean allLocked(Application app, long conversationId, boolean locked) {
        for (Message message : DataSource.INSTANCE.getMessagesAsList(app, conversationId)) {
            if (message.getLocked() != locked) {
                return false;
            }
        }
        return true;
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

        rowOf(messages, 0).performLongClick();
        rowOf(messages, 1).performClick();
        rowOf(functions, 0).performClick();
        rowOf(functions, 1).performClick();
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(nextStarted(conversation, MessageForwardActivity.class));
        rowOf(functions, 2).performClick();
        waitUntil(() -> allLocked(app, id, true));
        assertEquals(View.GONE, functions.getVisibility());

        rowOf(messages, 1).performLongClick();
        rowOf(messages, 0).performClick();
        assertEquals(app.getString(R.string.function_unlock),
                ((TextView) rowOf(functions, 2).findViewById(R.id.tv_title)).getText().toString());
        rowOf(functions, 2).performClick();
        waitUntil(() -> allLocked(app, id, false));

        String text = ((TextView) rowOf(messages, 1).findViewById(R.id.tv_message_text)).getText().toString();
        rowOf(messages, 1).performLongClick();
        rowOf(functions, 0).performClick();
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
