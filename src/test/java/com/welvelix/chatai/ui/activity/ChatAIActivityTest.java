/*
 * Tests the AI chats list reached from the main page menu. It also provides saveChat, which other
 * tests reuse to seed the history. saveChat writes a one-message Gson array to a file named by the
 * chat id in the record folder. The test waits until the list shows that chat titled with its
 * first text. It then checks that a click reopens the chat by chat_id and that the new-chat button
 * starts a chat with an empty chat_id.
 */
package com.welvelix.chatai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;
import com.welvelix.messageone.feature.main.MainPageTestCase;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.junit.Test;
import org.robolectric.Robolectric;

import storage.ChatRecordFiles;
import xyz.fenvaria.messenger.R;

public class ChatAIActivityTest extends MainPageTestCase {
    /** A chat the user had before, saved as the chat page saves it. */
    public static void saveChat(Context context, String chatId, String firstText) throws IOException {
        File dir = new File(ChatRecordFiles.getStorageDir(context), "record");
        // mkdirs creates the record folder on the first save; its false result when the folder
        // already exists is ignored.
        dir.mkdirs();
        try (Writer writer = new FileWriter(new File(dir, chatId))) {
            // One SELF message; the lists show its text as the chat's title.
            new Gson().toJson(new Message[]{new Message(MessageType.SELF, "m1", firstText, 1000L)}, writer);
        }
    }

    @Test
    public void theMenuOpensTheChatsWhereAChatReopensAndANewOneStarts() throws IOException {
        openMainPage();
        saveChat(page, "chat-1", "Plan my weekend");
        shadowOf(page).clickMenuItem(R.id.menu_ai_chats);
        Intent intent = nextStarted();
        assertEquals(ChatAIActivity.class.getName(), intent.getComponent().getClassName());
        ChatAIActivity chats = Robolectric.buildActivity(ChatAIActivity.class, intent).setup().get();
        RecyclerView list = chats.findViewById(R.id.rv_chat_ai_chats);
        // The wait checks the row's title as well as the row count, so a row bound before its
        // title is loaded does not pass.
        assertTrue(idleUntil(() -> list.getChildCount() == 1
                && "Plan my weekend".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_history_title)).getText().toString()), 3000));

        list.getChildAt(0).performClick();
        Intent open = nextStarted();
        assertEquals(ChatAndMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("chat-1", open.getStringExtra("chat_id"));

        chats.findViewById(R.id.btn_chat_ai_new).performClick();
        // An empty chat_id, not a missing extra, is what the new-chat button sends.
        assertEquals("", nextStarted().getStringExtra("chat_id"));
    }
}
