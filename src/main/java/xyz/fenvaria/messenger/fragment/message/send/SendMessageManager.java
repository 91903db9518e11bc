package xyz.fenvaria.messenger.fragment.message.send;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.MMSPreviewActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.util.AudioWrapper;
import xyz.fenvaria.messenger.shared.util.SendUtils;
import xyz.fenvaria.messenger.shared.util.TimeUtils;

/**
 * Sends the messages written in one conversation and holds the media attached to the message
 * being written. A tap on the attachment strip opens the full-screen preview of all attachments,
 * starting at the one tapped (the view's tag holds its URI).
 */
public class SendMessageManager {

    private final ArrayList<MediaMessage> mMediaMessages = new ArrayList<>();
    private final Context mContext;
    private final long mConversationId;

    public SendMessageManager(Context context, long conversationId) {
        mContext = context.getApplicationContext();
        mConversationId = conversationId;
    }

    /**
     * Sends the text with every attachment in the manager's conversation, after the delayed
     * sending setting's wait, and plays the send sound while it is on; runs off the main thread.
     */
    public static void processText(SendMessageManager manager, String text) {
        Conversation conversation = DataSource.INSTANCE.getConversation(manager.mContext, manager.mConversationId);
        if (conversation == null || conversation.getPhoneNumbers() == null) {
            return;
        }
        ArrayList<Uri> media = new ArrayList<>();
        ArrayList<String> mimeTypes = new ArrayList<>();
        synchronized (manager.mMediaMessages) {
            for (MediaMessage message : manager.mMediaMessages) {
                media.add(message.getUri());
                mimeTypes.add(message.getMimeType());
            }
            manager.mMediaMessages.clear();
        }
        boolean hasText = text != null && !text.trim().isEmpty();
        if (media.isEmpty() && !hasText) {
            return;
        }
        try {
            Thread.sleep(Settings.INSTANCE.getDelayedSendingTimeout());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long[] messageIds = new long[media.size() + (hasText ? 1 : 0)];
        for (int i = 0; i < media.size(); i++) {
            messageIds[i] = storeSentMessage(manager.mContext, manager.mConversationId, media.get(i).toString(), mimeTypes.get(i));
        }
        if (hasText) {
            messageIds[media.size()] = storeSentMessage(manager.mContext, manager.mConversationId, text, MimeType.TEXT_PLAIN);
        }
        SendUtils sendUtils = new SendUtils(conversation.getSimSubscriptionId()).setForceNoSignature(false);
        if (media.isEmpty()) {
            sendUtils.send(manager.mContext, hasText ? text : "", conversation.getPhoneNumbers(), messageIds);
        } else {
            sendUtils.send(manager.mContext, hasText ? text : "", conversation.getPhoneNumbers(), media, mimeTypes, messageIds);
        }
        if (Settings.INSTANCE.getSupportSendSoundEffect()) {
            new AudioWrapper(manager.mContext, R.raw.message_ping).play();
        }
    }

    /** Sends the text (processText) on a worker thread. */
    public void sendInBackground(final String text) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                processText(SendMessageManager.this, text);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    /**
     * Sends a text to the numbers, in their conversation (created when there is none), as the
     * conversation screen does (processText); runs off the main thread. Returns the conversation id.
     */
    public static long sendTextMessage(Context context, String phoneNumbers, String text) {
        long conversationId = DataSource.INSTANCE.getOrCreateConversationId(context, phoneNumbers);
        processText(new SendMessageManager(context, conversationId), text);
        return conversationId;
    }

    /** Stores one sent part (text or media) as the conversation's latest message; returns its id. */
    private static long storeSentMessage(Context context, long conversationId, String data, String mimeType) {
        Message message = new Message();
        message.setConversationId(conversationId);
        message.setType(Message.TYPE_SENT);
        message.setRead(true);
        message.setSeen(true);
        message.setTimestamp(TimeUtils.INSTANCE.getNow());
        message.setData(data);
        message.setMimeType(mimeType);
        message.setSentDeviceId(-1L);
        return DataSource.INSTANCE.insertMessage(context, message, conversationId, true);
    }

    /** Attaches one more file to the message being written. */
    public void addMedia(Uri uri, String mimeType) {
        synchronized (mMediaMessages) {
            mMediaMessages.add(new MediaMessage(uri, mimeType));
        }
    }

    public static void onViewClick(SendMessageManager manager, View view) {
        synchronized (manager.mMediaMessages) {
            if (manager.mMediaMessages.isEmpty()) {
                return;
            }
            Object tag = view.getTag();
            Uri active = tag instanceof Uri ? (Uri) tag : manager.mMediaMessages.get(0).getUri();
            MMSPreviewActivity.start(view.getContext(), manager.mMediaMessages, active);
        }
    }

    /** One attached file: its content URI and MIME type. */
    public static class MediaMessage implements Parcelable {
        private final Uri uri;
        private final String mimeType;

        public MediaMessage(Uri uri, String mimeType) {
            this.uri = uri;
            this.mimeType = mimeType;
        }

        protected MediaMessage(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            mimeType = in.readString();
        }

        public Uri getUri() {
            return uri;
        }

        public String getMimeType() {
            return mimeType;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeString(mimeType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MediaMessage> CREATOR = new Creator<MediaMessage>() {
            @Override
            public MediaMessage createFromParcel(Parcel in) {
                return new MediaMessage(in);
            }

            @Override
            public MediaMessage[] newArray(int size) {
                return new MediaMessage[size];
            }
        };
    }

    /** No deferred step of the send manager is posted in this build (FragmentActionRunnable kind 11). */
    public static void runFragmentAction(SendMessageManager manager) {
    }
}
