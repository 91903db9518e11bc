// Stand-in for the device's SMS/MMS store (the Telephony provider; not available under Robolectric).
package devicestore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in for the device's SMS/MMS store. It keeps what is written in an in-memory database and
 * answers the app's queries at the standard Telephony uris:
 * <ul>
 * <li>content://sms (and /inbox, /sent, /outbox, /draft, /failed, /queued, /&lt;id&gt;)</li>
 * <li>content://mms (and the boxes, /&lt;id&gt;, /&lt;id&gt;/addr, /&lt;id&gt;/part, /part, /part/&lt;id&gt;)</li>
 * <li>content://mms-sms/threadID?recipient=..., /conversations, /complete-conversations,
 * /canonical-addresses</li>
 * </ul>
 * Not in the app manifest: the start command and the tests register one instance under the
 * authorities "sms", "mms" and "mms-sms", e.g.
 * {@code Robolectric.buildContentProvider(TelephonyStoreProvider.class).create("sms;mms;mms-sms")}.
 */
public class TelephonyStoreProvider extends ContentProvider {

    private static final String[] SMS_BOXES = {"all", "inbox", "sent", "draft", "outbox", "failed", "queued"};
    private static final String[] MMS_BOXES = {"all", "inbox", "sent", "drafts", "outbox", "failed"};

    private StoreDatabase database;

    @Override
    public boolean onCreate() {
        // The tables live in an in-memory SQLite database, so every message, part, address and
        // thread is lost when the provider goes away, whereas the platform's Telephony provider
        // keeps its messages in a database file on the device.
        database = new StoreDatabase(getContext(),
                "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, "
                        + "date INTEGER, date_sent INTEGER DEFAULT 0, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, "
                        + "status INTEGER DEFAULT -1, type INTEGER, body TEXT, sub_id INTEGER DEFAULT -1)",
                "CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER, "
                        + "read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, msg_box INTEGER, m_type INTEGER, "
                        + "sub_id INTEGER DEFAULT -1)",
                "CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, ct TEXT, text TEXT, "
                        + "_data TEXT, cl TEXT)",
                "CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, address TEXT, "
                        + "type INTEGER, charset INTEGER DEFAULT 106)",
                "CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)",
                "CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0, "
                        + "message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, read INTEGER DEFAULT 1)");
        return true;
    }

    private SQLiteDatabase db() {
        return database.getWritableDatabase();
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets a null type here, while the platform's SMS, MMS and MMS-SMS providers
        // report a MIME type for the uris they serve.
        return null;
    }

    // ---- query ----

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String authority = uri.getAuthority();
        if ("sms".equals(authority)) {
            return querySms(path, projection, selection, selectionArgs, sortOrder);
        }
        if ("mms".equals(authority)) {
            return queryMms(path, projection, selection, selectionArgs, sortOrder);
        }
        String first = path.isEmpty() ? "" : path.get(0);
        switch (first) {
            case "threadID":
                return threadIdCursor(uri.getQueryParameters("recipient"));
            case "conversations":
                // Rows come straight from the threads table; the platform provider answers this
                // uri with the latest message of each conversation, and gives the threads table
                // only when the simple=true parameter asks for it.
                return db().query("threads", projection, selection, selectionArgs, null, null, sortOrder);
            case "canonical-addresses":
                return db().query("canonical_addresses", projection, selection, selectionArgs, null, null, sortOrder);
            case "complete-conversations":
                return db().query("(SELECT _id, thread_id, address, body, date, read, seen, type, status, "
                                + "NULL AS msg_box, NULL AS m_type, 'sms' AS transport_type FROM sms "
                                + "UNION ALL SELECT _id, thread_id, NULL, NULL, date, read, seen, NULL, NULL, "
                                + "msg_box, m_type, 'mms' FROM pdu)",
                        projection, selection, selectionArgs, null, null, sortOrder);
            default:
                return null;
        }
    }

    private Cursor querySms(List<String> path, String[] projection, String selection, String[] args, String sort) {
        if (path.size() == 1 && isNumber(path.get(0))) {
            return db().query("sms", projection, StoreDatabase.and(selection, "_id = ?"),
                    StoreDatabase.args(args, path.get(0)), null, null, sort);
        }
        int box = path.isEmpty() ? 0 : indexOf(SMS_BOXES, path.get(0));
        if (box > 0) {
            return db().query("sms", projection, StoreDatabase.and(selection, "type = ?"),
                    StoreDatabase.args(args, String.valueOf(box)), null, null, sort);
        }
        return db().query("sms", projection, selection, args, null, null, sort);
    }

    private Cursor queryMms(List<String> path, String[] projection, String selection, String[] args, String sort) {
        if (path.isEmpty()) {
            return db().query("pdu", projection, selection, args, null, null, sort);
        }
        String first = path.get(0);
        if ("part".equals(first)) {
            if (path.size() > 1) {
                return db().query("part", projection, StoreDatabase.and(selection, "_id = ?"),
                        StoreDatabase.args(args, path.get(1)), null, null, sort);
            }
            return db().query("part", projection, selection, args, null, null, sort);
        }
        if (isNumber(first)) {
            if (path.size() > 1 && "addr".equals(path.get(1))) {
                return db().query("addr", projection, StoreDatabase.and(selection, "msg_id = ?"),
                        StoreDatabase.args(args, first), null, null, sort);
            }
            if (path.size() > 1 && "part".equals(path.get(1))) {
                return db().query("part", projection, StoreDatabase.and(selection, "mid = ?"),
                        StoreDatabase.args(args, first), null, null, sort);
            }
            return db().query("pdu", projection, StoreDatabase.and(selection, "_id = ?"),
                    StoreDatabase.args(args, first), null, null, sort);
        }
        int box = indexOf(MMS_BOXES, first);
        if (box > 0) {
            return db().query("pdu", projection, StoreDatabase.and(selection, "msg_box = ?"),
                    StoreDatabase.args(args, String.valueOf(box)), null, null, sort);
        }
        return db().query("pdu", projection, selection, args, null, null, sort);
    }

    // ---- insert ----

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No insert, update or delete in this class notifies content observers, unlike the
        // platform provider, so an observer registered on these uris never hears of a change made
        // here.
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        List<String> path = uri.getPathSegments();
        String authority = uri.getAuthority();
        if ("sms".equals(authority)) {
            int box = path.isEmpty() ? 0 : indexOf(SMS_BOXES, path.get(0));
            if (box > 0) {
                row.put("type", box);
            }
            if (!row.containsKey("date")) {
                row.put("date", System.currentTimeMillis());
            }
            if (row.getAsLong("thread_id") == null && row.getAsString("address") != null) {
                row.put("thread_id", threadIdFor(splitAddresses(row.getAsString("address"))));
            }
            long id = database.insert("sms", row);
            updateThread(row.getAsLong("thread_id"), row.getAsLong("date"), row.getAsString("body"),
                    row.getAsInteger("read"));
            return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
        }
        if ("mms".equals(authority)) {
            if (!path.isEmpty() && isNumber(path.get(0)) && path.size() > 1) {
                String messageId = path.get(0);
                if ("addr".equals(path.get(1))) {
                    row.put("msg_id", messageId);
                    long id = database.insert("addr", row);
                    return Uri.parse("content://mms/" + messageId + "/addr/" + id);
                }
                if ("part".equals(path.get(1))) {
                    row.put("mid", messageId);
                    long id = database.insert("part", row);
                    return Uri.parse("content://mms/part/" + id);
                }
            }
            int box = path.isEmpty() ? 0 : indexOf(MMS_BOXES, path.get(0));
            if (box > 0) {
                row.put("msg_box", box);
            }
            if (!row.containsKey("date")) {
                row.put("date", System.currentTimeMillis() / 1000);
            }
            long id = database.insert("pdu", row);
            Long date = row.getAsLong("date");
            updateThread(row.getAsLong("thread_id"), date == null ? null : date * 1000, null,
                    row.getAsInteger("read"));
            return ContentUris.withAppendedId(Uri.parse("content://mms"), id);
        }
        if (!path.isEmpty() && "canonical-addresses".equals(path.get(0))) {
            long id = database.insert("canonical_addresses", row);
            return Uri.parse("content://mms-sms/canonical-addresses/" + id);
        }
        return null;
    }

    // ---- update / delete ----

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target target = target(uri, selection, selectionArgs);
        return target == null ? 0 : database.update(target.table, values, target.selection, target.args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target target = target(uri, selection, selectionArgs);
        // A delete leaves the thread's message_count, date, snippet and read values as they were,
        // while in the platform store database triggers bring a thread up to date, or remove it,
        // when its messages are deleted.
        return target == null ? 0 : db().delete(target.table, target.selection, target.args);
    }

    /** The table and rows a uri names, for update and delete. */
    private Target target(Uri uri, String selection, String[] args) {
        List<String> path = uri.getPathSegments();
        String authority = uri.getAuthority();
        String table;
        if ("sms".equals(authority)) {
            table = "sms";
        } else if ("mms".equals(authority)) {
            table = !path.isEmpty() && "part".equals(path.get(0)) ? "part" : "pdu";
        } else if (!path.isEmpty() && "conversations".equals(path.get(0))) {
            table = "threads";
        } else {
            return null;
        }
        String last = path.isEmpty() ? "" : path.get(path.size() - 1);
        if (isNumber(last)) {
            return new Target(table, StoreDatabase.and(selection, "_id = ?"), StoreDatabase.args(args, last));
        }
        return new Target(table, selection, args);
    }

    private static final class Target {
        final String table;
        final String selection;
        final String[] args;

        Target(String table, String selection, String[] args) {
            this.table = table;
            this.selection = selection;
            this.args = args;
        }
    }

    // ---- part data ----

    /** The data of an MMS part: its stored file, or its text. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        if (!"mms".equals(uri.getAuthority()) || path.size() != 2 || !"part".equals(path.get(0))) {
            throw new FileNotFoundException(uri.toString());
        }
        String data = null;
        String text = null;
        try (Cursor cursor = db().query("part", new String[]{"_data", "text"}, "_id = ?",
                new String[]{path.get(1)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            data = cursor.getString(0);
            text = cursor.getString(1);
        }
        if (data != null && new File(data).exists()) {
            return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        try {
            File file = File.createTempFile("part", ".txt", getContext().getCacheDir());
            file.deleteOnExit();
            try (OutputStream out = new java.io.FileOutputStream(file)) {
                out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    // ---- threads ----

    private Cursor threadIdCursor(List<String> recipients) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        if (recipients != null && !recipients.isEmpty()) {
            cursor.addRow(new Object[]{threadIdFor(recipients)});
        }
        return cursor;
    }

    /** The thread of exactly these recipients, created when there is none. */
    private long threadIdFor(List<String> recipients) {
        TreeSet<Long> ids = new TreeSet<>();
        for (String recipient : recipients) {
            ids.add(canonicalAddressId(recipient.trim()));
        }
        StringBuilder recipientIds = new StringBuilder();
        for (Long id : ids) {
            if (recipientIds.length() > 0) {
                recipientIds.append(' ');
            }
            recipientIds.append(id);
        }
        try (Cursor cursor = db().query("threads", new String[]{"_id"}, "recipient_ids = ?",
                new String[]{recipientIds.toString()}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues thread = new ContentValues();
        thread.put("recipient_ids", recipientIds.toString());
        thread.put("date", System.currentTimeMillis());
        return database.insert("threads", thread);
    }

    /**
     * Addresses share an id only when their trimmed text is identical, so two spellings of one
     * phone number get separate canonical ids and therefore separate threads; the platform
     * provider compares phone numbers loosely.
     */
    private long canonicalAddressId(String address) {
        try (Cursor cursor = db().query("canonical_addresses", new String[]{"_id"}, "address = ?",
                new String[]{address}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put("address", address);
        return database.insert("canonical_addresses", values);
    }

    /** A new message in the thread: it becomes the thread's latest, and its count grows. */
    private void updateThread(Long threadId, Long date, String snippet, Integer read) {
        if (threadId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        if (date != null) {
            values.put("date", date);
        }
        if (snippet != null) {
            values.put("snippet", snippet);
        }
        values.put("read", read == null ? 0 : read);
        database.update("threads", values, "_id = ?", new String[]{String.valueOf(threadId)});
        db().execSQL("UPDATE threads SET message_count = message_count + 1 WHERE _id = ?", new Object[]{threadId});
    }

    private static List<String> splitAddresses(String addresses) {
        java.util.ArrayList<String> list = new java.util.ArrayList<>();
        for (String address : addresses.split("[,;]")) {
            address = address.trim();
            if (!address.isEmpty()) {
                list.add(address);
            }
        }
        return list;
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isNumber(String text) {
        return text != null && !text.isEmpty() && text.chars().allMatch(Character::isDigit);
    }
}
