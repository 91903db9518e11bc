/*
 * Gives the app one shared helper, built by getInstance, for the SQLite file common.db at schema
 * version 2.
 */
package app.database;

import android.content.Context;

import sqlite.SQLiteHelper;

public class CommonDatabase extends SQLiteHelper {
    public static CommonDatabase instance;

    public CommonDatabase(Context context, String dbName, int dbVersion) {
        super(context, dbName, dbVersion);
    }

    public static CommonDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonDatabase.class) {
                if (instance == null) {
                    // Only the first call's context is used; later calls return this same instance
                    // whatever context they pass.
                    instance = new CommonDatabase(context, "common.db", 2);
                }
            }
        }
        return instance;
    }

}
