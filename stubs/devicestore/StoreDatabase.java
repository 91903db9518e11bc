// Stand-in storage for the device's SMS/MMS and contacts stores (not available under Robolectric).
package devicestore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * An in-memory SQLite database for the store stand-ins. A table takes every column that is
 * written to it: a value under a column the table does not have yet adds that column first.
 */
final class StoreDatabase extends SQLiteOpenHelper {

    private final String[] createStatements;

    StoreDatabase(Context context, String... createStatements) {
        super(context, null, null, 1);
        this.createStatements = createStatements;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : createStatements) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts the row, first adding any column of {@code values} the table lacks. */
    long insert(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        addMissingColumns(db, table, values);
        return db.insert(table, null, values);
    }

    int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getWritableDatabase();
        addMissingColumns(db, table, values);
        return db.update(table, values, selection, selectionArgs);
    }

    private static void addMissingColumns(SQLiteDatabase db, String table, ContentValues values) {
        Set<String> columns = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        for (String key : values.keySet()) {
            if (!columns.contains(key) && key.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key);
            }
        }
    }

    /** Joins two selections with AND; either may be null. */
    static String and(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second;
        }
        if (second == null || second.isEmpty()) {
            return first;
        }
        return "(" + first + ") AND (" + second + ")";
    }

    /** Appends {@code extra} to the selection arguments. */
    static String[] args(String[] selectionArgs, String... extra) {
        int length = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[length + extra.length];
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, all, 0, length);
        }
        System.arraycopy(extra, 0, all, length, extra.length);
        return all;
    }
}
