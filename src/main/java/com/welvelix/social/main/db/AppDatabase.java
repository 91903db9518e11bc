/*
 * Keeps one row per app on the social page in a SQLite table keyed by package name. Each row is
 * added with a rising timestamp that fixes its place in the list, then updated with new counts or
 * deleted by package.
 */
package com.welvelix.social.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.AppUsageRecord;

/** The apps the user put on the social page, with their launch counts. */
public class AppDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "app_record";

    public AppDatabase(Context context) {
        super(context, "social_app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (package_name TEXT PRIMARY KEY, app_name TEXT, launch_count INTEGER,"
                + " repeat_count INTEGER, last_launch_time INTEGER, added_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The apps in the order they were added. */
    public List<AppUsageRecord> getAppRecords() {
        List<AppUsageRecord> records = new ArrayList<>();
        // With all columns selected, the indexes below follow the CREATE TABLE order: package,
        // name, launch count, repeat count, last launch time. added_time is used only for
        // ordering.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "added_time")) {
            while (cursor.moveToNext()) {
                AppUsageRecord record = new AppUsageRecord(cursor.getString(0), cursor.getString(1));
                record.launchCount = cursor.getInt(2);
                record.repeatCount = cursor.getInt(3);
                record.lastLaunchTime = cursor.getLong(4);
                records.add(record);
            }
        }
        return records;
    }

    /** Adds the apps that are not on the page yet. */
    public void addAppRecords(List<AppUsageRecord> records) {
        long now = System.currentTimeMillis();
        for (AppUsageRecord record : records) {
            ContentValues values = values(record);
            values.put("package_name", record.packageName);
            // Each row gets its own time: adding three records at 1000 stores 1000, 1001 and 1002,
            // so a batch keeps its order in getAppRecords.
            values.put("added_time", now++);
            // CONFLICT_IGNORE leaves a package already in the table as it is, counts included.
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public void updateAppRecord(AppUsageRecord record) {
        // values() holds no package name or added time, so an update keeps the row's key and its
        // place.
        getWritableDatabase().update(TABLE, values(record), "package_name = ?", new String[]{record.packageName});
    }

    public void deleteAppRecord(String packageName) {
        getWritableDatabase().delete(TABLE, "package_name = ?", new String[]{packageName});
    }

    private static ContentValues values(AppUsageRecord record) {
        ContentValues values = new ContentValues();
        values.put("app_name", record.appName);
        values.put("launch_count", record.launchCount);
        values.put("repeat_count", record.repeatCount);
        values.put("last_launch_time", record.lastLaunchTime);
        return values;
    }
}
