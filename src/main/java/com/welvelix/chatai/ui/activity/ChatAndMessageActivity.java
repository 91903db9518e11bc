package com.welvelix.chatai.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.ads.ActionDispatcher;
import logging.Logger3;
import reward.CardRewardController;
import storage.FileUtils2;
import ui.MessageAdapter;
import xyz.fenvaria.messenger.R;

/**
 * The AI chat: the messages of one chat (its record file under "record"), sending of the user's
 * texts and the card buttons (upgrade, rewarded ad, samples). Bubble taps go through
 * ActionDispatcher.onViewClicked.
 */
public class ChatAndMessageActivity extends AppCompatActivity {
    public static final Logger3 logger = new Logger3("ChatAndMessageActivity");
    private static final String EXTRA_CHAT_ID = "chat_id";
    private static final String EXTRA_FROM = "from";

    public final List<Message> messages = new ArrayList<>();
    public RecyclerView.Adapter<?> adapter;
    public RecyclerView recyclerView;
    public CardRewardController rewardController;
    public boolean canShowSample = true;
    private String chatId;

    /** Opens the chat with the given id (a new chat when the id is empty). */
    public static void start(Activity activity, String chatId, String from) {
        Intent intent = new Intent(activity, ChatAndMessageActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_and_message);
        chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        if (chatId == null || chatId.isEmpty()) {
            chatId = UUID.randomUUID().toString();
        }
        logger.debug("open chat " + chatId + " from " + getIntent().getStringExtra(EXTRA_FROM));
        rewardController = new CardRewardController(this, "R_ChatCard");
        recyclerView = findViewById(R.id.rv_chat_messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(messages, new ActionDispatcher(this, 0));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.rv_tv_btn_upgrade).setOnClickListener(v -> new ActionDispatcher(this, 0).onViewClicked(v, -1, null));
        findViewById(R.id.rv_tv_btn_reward).setOnClickListener(v -> new ActionDispatcher(this, 0).onViewClicked(v, -1, null));
        findViewById(R.id.rv_tv_btn_sample).setOnClickListener(v -> new ActionDispatcher(this, 0).onViewClicked(v, -1, null));
        loadMessages();
    }

    private File recordFile() {
        return new File(new File(FileUtils2.getStorageDir(this), "record"), chatId);
    }

    private void loadMessages() {
        File file = recordFile();
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new FileReader(file)) {
            Message[] saved = new Gson().fromJson(reader, Message[].class);
            if (saved != null) {
                messages.clear();
                messages.addAll(Arrays.asList(saved));
                Collections.sort(messages);
            }
        } catch (Exception e) {
            logger.error("read chat record failed", e);
        }
        refreshMessages();
    }

    /** Adds the message when it is new, shows it and saves the chat's record. */
    public void sendMessage(Message message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
        refreshMessages();
        File file = recordFile();
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            new Gson().toJson(messages, writer);
        } catch (Exception e) {
            logger.error("save chat record failed", e);
        }
    }

    /** A sample picked on the sample page (request 256, ActionDispatcher) is sent as the user's text. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 256 && resultCode == RESULT_OK && data != null) {
            sendMessage(new Message(MessageType.SELF, UUID.randomUUID().toString(),
                    data.getStringExtra("sample"), System.currentTimeMillis()));
        }
    }

    /** Redraws the list and scrolls to the last message. */
    public void refreshMessages() {
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /** The card's upgrade button opens the Pro screen. */
    public void startUpgrade() {
        ProLicenseUpgradeActivity.launch(this, "chat_card_upgrade");
    }
}
