/*
 * Checks the saved-chat history screen. Two chats are saved as files, the history is opened from
 * ChatAIActivity's history button, and the test waits for both rows to appear with titles. A click
 * opens ChatAndMessageActivity with that row's chat_id, and a long click removes the chat and its
 * file. The delete button's confirm dialog clears every record and finishes the screen, and the
 * back button also finishes it. recordFile gives the file a chat id is saved under, in the
 * "record" folder of ChatRecordFiles' storage directory.
 */
package com.welvelix.chatai.record.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.chatai.ui.activity.ChatAIActivity;
import com.welvelix.chatai.ui.activity.ChatAIActivityTest;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import storage.ChatRecordFiles;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class HistoryActivityTest extends AppTestCase {
    @Test
    public void theHistoryListsOpensDeletesAndClearsTheSavedChats() throws IOException {
        ChatAIActivity chats = Robolectric.buildActivity(ChatAIActivity.class).setup().get();
        ChatAIActivityTest.saveChat(chats, "chat-1", "Plan my weekend");
        ChatAIActivityTest.saveChat(chats, "chat-2", "Name my cat");
        chats.findViewById(R.id.btn_chat_ai_history).performClick();
        Intent intent = shadowOf(chats).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history_container);
        // Rows can be bound before their titles are filled, so the wait also requires the first
        // item's title.
        assertTrue(idleUntil(() -> list.getChildCount() == 2 && history.items.get(0).title != null, 3000));

        list.getChildAt(0).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ChatAndMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(history.items.get(0).chatId, open.getStringExtra("chat_id"));

        // The id is read before the long click because that item leaves the list.
        String removed = history.items.get(1).chatId;
        assertTrue(list.getChildAt(1).performLongClick());
        assertEquals(1, history.items.size());
        assertFalse(recordFile(removed).exists());

        history.findViewById(R.id.iv_history_delete).performClick();
        // A condition that is never true makes idleUntil simply idle for 200 ms, giving the
        // confirm dialog time to appear.
        idleUntil(() -> false, 200);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear_history_confirm).performClick();
        assertTrue(history.items.isEmpty());
        // Clearing keeps the record folder but leaves it empty, since listFiles returns an array
        // of length zero.
        assertEquals(0, new File(ChatRecordFiles.getStorageDir(history), "record").listFiles().length);
        assertTrue(history.isFinishing());
    }

    @Test
    public void backLeavesTheHistory() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        history.findViewById(sms.messenger.mms.text.messaging.sns.R.id.iv_back).performClick();
        assertTrue(history.isFinishing());
    }

    private static File recordFile(String chatId) {
        return new File(new File(ChatRecordFiles.getStorageDir(RuntimeEnvironment.getApplication()), "record"), chatId);
    }
}
