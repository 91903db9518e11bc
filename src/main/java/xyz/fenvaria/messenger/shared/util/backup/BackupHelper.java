/*
 * Converts the conversations and messages that DataSource returns into the nested BackupMetadata
 * objects and writes them with one Moshi adapter, or reads such a file back into the same objects
 * and merges it into DataSource. Both work methods set the shared status to 1 first and send each
 * listener call through post, so the listener sees onBackupMax, then onProgressUpdate steps, then
 * progressFinish, all on the main thread. The database and file work itself runs on the calling
 * thread.
 */
package xyz.fenvaria.messenger.shared.util.backup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.blankj.utilcode.util.Utils;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.util.listener.BackupProgressListener;

/**
 * Backs the app's conversations and messages up to a JSON file in the backup folder, and restores
 * such a file. Progress goes to the listener on the main thread; one backup or restore runs at a
 * time (status 1 while it runs).
 */
public final class BackupHelper {
    /**
     * Computed when the class is first loaded, so Utils must already hold the application by then;
     * backupMessage creates the folder when it is missing.
     */
    public static final String BACKUP_DIRECTORY = new File(Utils.getApp().getFilesDir(), "Backup").getPath();

    /**
     * Every listener call is posted through this main-looper handler, so listener code can touch
     * views while the work runs on another thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One adapter both writes and reads; Moshi maps the public fields of the nested classes by
     * their names, so renaming a field changes its JSON key and older files no longer fill it.
     */
    private static final JsonAdapter<BackupMetadata> ADAPTER = new Moshi.Builder().build().adapter(BackupMetadata.class);
    /**
     * Volatile so a worker thread's write is seen by isBackupRunning on other threads; 1 means a
     * backup or restore is in progress.
     */
    private static volatile int sStatus;

    private BackupHelper() {
    }

    /** The whole backup file; the list dialog reads only messageCount. */
    public static class BackupMetadata {
        /**
         * The sum of the message counts of all conversations, e.g. 3 and 5 messages give 8.
         */
        public int messageCount;
        public List<BackupConversation> conversations = new ArrayList<>();
    }

    /** A conversation's numbers and the flags the user set on it, with its messages. */
    public static class BackupConversation {
        /**
         * A restore finds or creates the conversation by these numbers; a conversation whose
         * numbers are null is skipped.
         */
        public String phoneNumbers;
        public boolean pinned;
        public boolean mute;
        public boolean archive;
        public boolean isPrivate;
        public boolean blocked;
        public List<BackupMessage> messages = new ArrayList<>();
    }

    /**
     * Restore matches a message to stored ones by timestamp and data; type, mimeType, read and
     * seen are copied only into messages it newly inserts.
     */
    public static class BackupMessage {
        public int type;
        public String data;
        public String mimeType;
        public long timestamp;
        public boolean read;
        public boolean seen;
        public boolean starred;
        public boolean locked;
    }

    public static boolean isBackupRunning() {
        return sStatus == 1;
    }

    public static void setBackupStatus(int status) {
        sStatus = status;
    }

    /**
     * Formats the timestamp with date, year and time together, in the device's locale and time
     * format.
     */
    public static String getDetailedTimestamp(Context context, long timestamp) {
        return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    /** Writes every conversation with its messages to backup_<time>.json; runs off the main thread. */
    public static void backupMessage(Context context, BackupProgressListener listener) {
        // Set before any database read, so isBackupRunning is already true while the conversations
        // load.
        sStatus = 1;
        List<Conversation> conversations = DataSource.INSTANCE.getAllConversationsAsList(context);
        // Each progress step below is one conversation, so progress runs from 1 up to this total.
        post(() -> listener.onBackupMax(conversations.size()));
        BackupMetadata metadata = new BackupMetadata();
        for (int i = 0; i < conversations.size(); i++) {
            BackupConversation item = new BackupConversation();
            Conversation conversation = conversations.get(i);
            item.phoneNumbers = conversation.getPhoneNumbers();
            item.pinned = conversation.getPinned();
            item.mute = conversation.getMute();
            item.archive = conversation.getArchive();
            item.isPrivate = conversation.isPrivate();
            item.blocked = conversation.getBlocked();
            // Each conversation's messages come from a separate query by its id, and all of them
            // stay in memory until the file is written.
            for (Message message : DataSource.INSTANCE.getMessagesAsList(context, conversations.get(i).getId())) {
                BackupMessage m = new BackupMessage();
                m.type = message.getType();
                m.data = message.getData();
                m.mimeType = message.getMimeType();
                m.timestamp = message.getTimestamp();
                m.read = message.getRead();
                m.seen = message.getSeen();
                m.starred = message.getStarred();
                m.locked = message.getLocked();
                item.messages.add(m);
            }
            metadata.messageCount += item.messages.size();
            metadata.conversations.add(item);
            // The lambda runs later on the main thread and cannot capture the changing counter i,
            // so the value is copied into an effectively final local.
            int progress = i + 1;
            post(() -> listener.onProgressUpdate(progress));
        }
        File dir = new File(BACKUP_DIRECTORY);
        dir.mkdirs();
        // The current time in milliseconds names the file, so backups made in different
        // milliseconds get different files.
        File file = new File(dir, "backup_" + System.currentTimeMillis() + ".json");
        // try-with-resources closes the sink, flushing the buffered JSON, before success is
        // reported; a write or close error deletes the partial file.
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            ADAPTER.toJson(sink, metadata);
        } catch (IOException e) {
            file.delete();
            // Nothing was saved: -1 tells the listener that the backup failed.
            post(() -> listener.progressFinish(false, -1));
            return;
        }
        // A finished backup reports isRestore false with the number of conversations written.
        post(() -> listener.progressFinish(false, conversations.size()));
    }

    /**
     * Adds the messages of the backup at path to their conversations (created when missing),
     * giving those already stored the backup's star and lock, and gives the conversations their
     * flags back; runs off the main thread.
     */
    public static void performRestore(Context context, String path, BackupProgressListener listener) {
        // Set before the file is read, so isBackupRunning is true for the whole restore.
        sStatus = 1;
        BackupMetadata metadata = null;
        try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
            // A missing file, a read error or malformed JSON land in the catch, and fromJson
            // returns null for a JSON null; either way metadata stays null.
            metadata = ADAPTER.fromJson(source);
        } catch (Exception e) {
            // Not a readable backup: nothing is restored.
        }
        // With no readable metadata the listener gets max 0 and then progressFinish(true, 0).
        List<BackupConversation> conversations = metadata == null ? new ArrayList<>() : metadata.conversations;
        post(() -> listener.onBackupMax(conversations.size()));
        for (int i = 0; i < conversations.size(); i++) {
            BackupConversation item = conversations.get(i);
            int progress = i + 1;
            // A skipped conversation sends no progress step, while progressFinish still reports
            // the full list size.
            if (item.phoneNumbers == null) {
                continue;
            }
            // A stored conversation with the same numbers receives the messages, so no second
            // conversation is made for them.
            long conversationId = DataSource.INSTANCE.getOrCreateConversationId(context, item.phoneNumbers);
            Map<String, Message> stored = new HashMap<>();
            for (Message message : DataSource.INSTANCE.getMessagesAsList(context, conversationId)) {
                // Keys join timestamp and data, e.g. 1500/hello; string concatenation turns null
                // data into the text null, so two null-data messages at one time share a key.
                stored.put(message.getTimestamp() + "/" + message.getData(), message);
            }
            for (BackupMessage m : item.messages) {
                String key = m.timestamp + "/" + m.data;
                Message message = stored.get(key);
                // A matching message is not inserted again and only takes star and lock from the
                // backup, so restoring the same file twice adds no messages.
                if (message != null) {
                    message.setStarred(m.starred);
                    message.setLocked(m.locked);
                    DataSource.INSTANCE.updateMessageFlags(context, message);
                    continue;
                }
                message = new Message();
                message.setType(m.type);
                message.setData(m.data);
                message.setMimeType(m.mimeType);
                message.setTimestamp(m.timestamp);
                message.setRead(m.read);
                message.setSeen(m.seen);
                message.setStarred(m.starred);
                message.setLocked(m.locked);
                DataSource.INSTANCE.insertMessage(context, message, conversationId);
                // Adding the new message to the map makes a later backup entry with the same key
                // update it instead of inserting a second copy.
                stored.put(key, message);
            }
            // The flags are written after the messages; when the lookup returns null they are left
            // unchanged and the step still counts.
            Conversation conversation = DataSource.INSTANCE.getConversation(context, conversationId);
            if (conversation != null) {
                conversation.setPinned(item.pinned);
                conversation.setMute(item.mute);
                conversation.setArchive(item.archive);
                conversation.setPrivate(item.isPrivate);
                conversation.setBlocked(item.blocked);
                DataSource.INSTANCE.updateConversationSettings(context, conversation);
            }
            post(() -> listener.onProgressUpdate(progress));
        }
        // Reports isRestore true with the number of conversations in the file, skipped ones
        // included.
        post(() -> listener.progressFinish(true, conversations.size()));
    }

    /**
     * Calls run on the main thread in the order they were posted, while the worker has usually
     * moved on.
     */
    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
