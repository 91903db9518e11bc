// Stand-in for the device's contacts store (the ContactsContract provider; not available under Robolectric).
package devicestore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the device's contacts store. It keeps what is written in an in-memory database and
 * answers the app's queries at the ContactsContract uris of authority "com.android.contacts":
 * <ul>
 * <li>data and data/phones (ContactsContract.Data / CommonDataKinds.Phone): one row per data item,
 * with contact_id, mimetype, display_name, data1 (the number, or the group of a membership row),
 * photo_uri, photo_thumb_uri and contact_last_updated_timestamp; rows written to data/phones are
 * phone rows</li>
 * <li>phone_lookup/&lt;number&gt; (PhoneLookup): the contacts with that number, compared by digits</li>
 * <li>contacts (ContactsContract.Contacts): one row per contact</li>
 * <li>groups (ContactsContract.Groups)</li>
 * </ul>
 * A data row written without contact_id gets a new contact; without contact_last_updated_timestamp
 * it gets the time of writing. Not in the app manifest: the start command and the tests register
 * it under "com.android.contacts", e.g.
 * {@code Robolectric.buildContentProvider(ContactsStoreProvider.class).create("com.android.contacts")}.
 */
public class ContactsStoreProvider extends ContentProvider {

    private static final String PHONE_TYPE = "vnd.android.cursor.item/phone_v2";

    private StoreDatabase database;

    @Override
    public boolean onCreate() {
        database = new StoreDatabase(getContext(),
                "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
                        + "raw_contact_id INTEGER, mimetype TEXT, display_name TEXT, data1 TEXT, data2 TEXT, "
                        + "data3 TEXT, photo_uri TEXT, photo_thumb_uri TEXT, contact_last_updated_timestamp INTEGER)",
                "CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_name TEXT, "
                        + "account_type TEXT, deleted INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        switch (first) {
            case "data":
                if (path.size() > 1 && "phones".equals(path.get(1))) {
                    return database.getReadableDatabase().query("data", projection,
                            StoreDatabase.and(selection, "mimetype = ?"), StoreDatabase.args(selectionArgs, PHONE_TYPE),
                            null, null, sortOrder);
                }
                return database.getReadableDatabase().query("data", projection, selection, selectionArgs,
                        null, null, sortOrder);
            case "phone_lookup":
                return phoneLookup(path.size() > 1 ? path.get(1) : "", projection);
            case "contacts":
                return database.getReadableDatabase().query(
                        "(SELECT contact_id AS _id, display_name, photo_uri, photo_thumb_uri, "
                                + "MAX(contact_last_updated_timestamp) AS contact_last_updated_timestamp "
                                + "FROM data GROUP BY contact_id)",
                        projection, selection, selectionArgs, null, null, sortOrder);
            case "groups":
                return database.getReadableDatabase().query("groups", projection, selection, selectionArgs,
                        null, null, sortOrder);
            default:
                return null;
        }
    }

    /** The phone rows whose number has the same digits as {@code number} (the last 7 when longer). */
    private Cursor phoneLookup(String number, String[] projection) {
        String[] columns = projection != null ? projection
                : new String[]{"_id", "display_name", "number", "photo_uri", "photo_thumb_uri"};
        MatrixCursor result = new MatrixCursor(columns);
        String key = lookupKey(number);
        if (key.isEmpty()) {
            return result;
        }
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT contact_id AS _id, display_name, data1 AS number, photo_uri, photo_thumb_uri, "
                        + "contact_last_updated_timestamp FROM data WHERE mimetype = ?", new String[]{PHONE_TYPE})) {
            while (cursor.moveToNext()) {
                if (!key.equals(lookupKey(cursor.getString(cursor.getColumnIndexOrThrow("number"))))) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    int index = cursor.getColumnIndex(columns[i]);
                    row[i] = index < 0 ? null : cursor.getString(index);
                }
                result.addRow(row);
            }
        }
        return result;
    }

    private static String lookupKey(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        return digits.length() > 7 ? digits.substring(digits.length() - 7) : digits;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        if ("groups".equals(first)) {
            long id = database.insert("groups", row);
            return ContentUris.withAppendedId(uri, id);
        }
        if (!"data".equals(first)) {
            return null;
        }
        if (path.size() > 1 && "phones".equals(path.get(1))) {
            row.put("mimetype", PHONE_TYPE);
        }
        if (row.getAsLong("contact_id") == null) {
            try (Cursor cursor = database.getReadableDatabase().rawQuery(
                    "SELECT IFNULL(MAX(contact_id), 0) + 1 FROM data", null)) {
                cursor.moveToFirst();
                row.put("contact_id", cursor.getLong(0));
            }
        }
        if (row.getAsLong("contact_last_updated_timestamp") == null) {
            row.put("contact_last_updated_timestamp", System.currentTimeMillis());
        }
        long id = database.insert("data", row);
        return ContentUris.withAppendedId(Uri.parse("content://com.android.contacts/data"), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            return 0;
        }
        ContentValues row = new ContentValues(values);
        if ("data".equals(table) && !row.containsKey("contact_last_updated_timestamp")) {
            row.put("contact_last_updated_timestamp", System.currentTimeMillis());
        }
        return database.update(table, row, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        return table == null ? 0 : database.getWritableDatabase().delete(table, selection, selectionArgs);
    }

    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        return "data".equals(first) ? "data" : "groups".equals(first) ? "groups" : null;
    }
}
