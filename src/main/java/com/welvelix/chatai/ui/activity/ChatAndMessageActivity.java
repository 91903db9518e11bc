package com.welvelix.chatai.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.ads.ActionDispatcher;
import app.util.CommonUtils;
import license.LicenseManager;
import logging.Logger3;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;
import reward.CardRewardController;
import storage.ChatRecordFiles;
import ui.MessageAdapter;
import usage.UsageCounter;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * The AI chat: the messages of one chat (its record file under "record"), sending of the user's
 * texts to the AI service (its address is a setting) and its answers, and the card buttons
 * (upgrade, rewarded ad, samples). A user who isn't Pro sends while UsageCounter has free sends;
 * then the upgrade and reward card stands in for the text box. Bubble taps go through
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
    /** False while an answer is pending: then neither a sample nor a text is sent. */
    public boolean canShowSample = true;
    private String chatId;
    private EditText input;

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
        input = findViewById(R.id.et_chat_input);
        findViewById(R.id.tv_chat_send).setOnClickListener(v -> onSendClicked());
        loadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCard();
    }

    /** Shows the text box while the user may send, else the upgrade and reward card. */
    public void refreshCard() {
        boolean canSend = canSend();
        findViewById(R.id.ll_chat_input).setVisibility(canSend ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_chat_card).setVisibility(canSend ? View.GONE : View.VISIBLE);
    }

    /** The user may send while Pro or while UsageCounter has a free send left. */
    private boolean canSend() {
        return LicenseManager.getInstance(this).isPro() || UsageCounter.getFreeSendCount(this) > 0;
    }

    private void onSendClicked() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (!canShowSample) {
            CommonUtils.showToast(this, getString(R.string.robot_replay));
            return;
        }
        input.setText("");
        sendMessage(new Message(MessageType.SELF, UUID.randomUUID().toString(), text, System.currentTimeMillis()));
    }

    private File recordFile() {
        return new File(new File(ChatRecordFiles.getStorageDir(this), "record"), chatId);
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

    /**
     * Adds the message when it is new, shows it and saves the chat's record. The user's own text is
     * asked of the AI service, or marked USER_NOT_NET while there is no network or the user may not
     * send (then the card shows).
     */
    public void sendMessage(Message message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
        if (message.getMessageType() == MessageType.SELF) {
            if (NetworkUtils.isConnected() && canSend()) {
                ask(message);
            } else {
                message.setMessageType(MessageType.USER_NOT_NET);
                refreshCard();
            }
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

    /**
     * Posts the question to the AI service; its answer comes in as a ROBOT message and uses up a
     * free send of a user who isn't Pro. A question that gets no answer is marked USER_NOT_NET, to
     * be sent again from its dialog.
     */
    private void ask(Message question) {
        canShowSample = false;
        String server = Settings.INSTANCE.getSharedPrefs(this)
                .getString(getString(R.string.pref_ai_server), getString(R.string.ai_server_default));
        Request request = new Request.Builder().url(server + "/api/chat")
                .post(new FormBody.Builder().add("question", question.getMsg()).build()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logger.error("ask failed", e);
                runOnUiThread(() -> answered(question, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String answer = null;
                try (Response body = response) {
                    if (body.isSuccessful()) {
                        answer = new JSONObject(body.body().string()).getString("answer");
                    }
                } catch (IOException | JSONException e) {
                    logger.error("bad answer", e);
                }
                String reply = answer;
                runOnUiThread(() -> answered(question, reply));
            }
        });
    }

    private void answered(Message question, String answer) {
        canShowSample = true;
        if (answer == null) {
            question.setMessageType(MessageType.USER_NOT_NET);
            sendMessage(question);
            return;
        }
        if (!LicenseManager.getInstance(this).isPro()) {
            UsageCounter.useFreeSend(this);
        }
        sendMessage(new Message(MessageType.ROBOT, UUID.randomUUID().toString(), answer, System.currentTimeMillis()));
        refreshCard();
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
