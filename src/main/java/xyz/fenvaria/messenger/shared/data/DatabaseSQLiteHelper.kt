/*
 * Creates the SQLite schema that DataSource reads and writes, and hands out one shared open
 * helper. getInstance builds the helper lazily under a lock, and reset closes and drops it, so the
 * next getInstance opens the file again. SQLiteOpenHelper runs onCreate only when the database
 * file does not yet exist, so the tables below are built once per file.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's own database: its copy of conversations, messages and contacts, and the lists only
 * the app keeps (blacklist, private numbers, templates, auto replies, car Bluetooth devices).
 */
class DatabaseSQLiteHelper(context: Context) :
    SQLiteOpenHelper(context.applicationContext, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // The conversation and message keys have no AUTOINCREMENT because their values are
        // supplied by DataSource: device thread ids for conversations and generateId results for
        // messages.
        db.execSQL(
            "CREATE TABLE $TABLE_CONVERSATION (_id INTEGER PRIMARY KEY, pinned INTEGER NOT NULL DEFAULT 0, " +
                "read INTEGER NOT NULL DEFAULT 1, timestamp INTEGER NOT NULL DEFAULT 0, title TEXT, " +
                "phone_numbers TEXT, snippet TEXT, ringtone TEXT, image_uri TEXT, id_matcher TEXT, " +
                "mute INTEGER NOT NULL DEFAULT 0, archive INTEGER NOT NULL DEFAULT 0, " +
                "private_conversation INTEGER NOT NULL DEFAULT 0, led_color INTEGER NOT NULL DEFAULT -1, " +
                "sim_subscription_id INTEGER, folder_id INTEGER, color INTEGER NOT NULL DEFAULT -1, " +
                "color_dark INTEGER NOT NULL DEFAULT -1, color_light INTEGER NOT NULL DEFAULT -1, " +
                "color_accent INTEGER NOT NULL DEFAULT -1, blocked INTEGER NOT NULL DEFAULT 0, " +
                "from_contact INTEGER NOT NULL DEFAULT 0, recipient_id TEXT, background_info TEXT)"
        )
        db.execSQL(
            "CREATE TABLE $TABLE_MESSAGE (_id INTEGER PRIMARY KEY, conversation_id INTEGER NOT NULL, " +
                "message_id INTEGER NOT NULL DEFAULT -1, type INTEGER NOT NULL, data TEXT, " +
                "timestamp INTEGER NOT NULL, mime_type TEXT, read INTEGER NOT NULL DEFAULT 0, " +
                "seen INTEGER NOT NULL DEFAULT 0, message_from TEXT, color INTEGER, sim_phone_number TEXT, " +
                "sent_device INTEGER NOT NULL DEFAULT -1, locked INTEGER NOT NULL DEFAULT 0, " +
                "starred INTEGER NOT NULL DEFAULT 0)"
        )
        // Serves the per-conversation queries that filter on conversation_id and order by
        // timestamp.
        db.execSQL("CREATE INDEX message_conversation_index ON $TABLE_MESSAGE (conversation_id, timestamp)")
        db.execSQL(
            "CREATE TABLE $TABLE_CONTACT (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT, " +
                "id_matcher TEXT, name TEXT, image_uri TEXT, color INTEGER NOT NULL DEFAULT -1, " +
                "color_dark INTEGER NOT NULL DEFAULT -1, color_light INTEGER NOT NULL DEFAULT -1, " +
                "color_accent INTEGER NOT NULL DEFAULT -1)"
        )
        db.execSQL("CREATE TABLE $TABLE_BLACKLIST (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT, phrase TEXT)")
        db.execSQL("CREATE TABLE $TABLE_PRIVATE (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT NOT NULL)")
        db.execSQL("CREATE TABLE $TABLE_TEMPLATE (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE $TABLE_AUTO_REPLY (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, " +
                "pattern TEXT, response TEXT NOT NULL)"
        )
        // Because address is UNIQUE, a second row with the same address fails to insert.
        db.execSQL(
            "CREATE TABLE $TABLE_CAR_BLUETOOTH (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, " +
                "address TEXT NOT NULL UNIQUE)"
        )
    }

    /**
     * Runs only when DATABASE_VERSION is raised above the version stored in the file.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        /**
         * Volatile so that a thread reading it outside the lock sees a fully built helper set by
         * another thread.
         */
        @Volatile
        private var instance: DatabaseSQLiteHelper? = null

        /** The one helper the app's data classes share. */
        fun getInstance(context: Context): DatabaseSQLiteHelper =
            instance ?: synchronized(this) { instance ?: DatabaseSQLiteHelper(context).also { instance = it } }

        /** Closes the shared helper; the next [getInstance] opens the database again. */
        fun reset() {
            synchronized(this) {
                // Closing the helper closes its open database, so a database object obtained
                // before the reset can no longer be used.
                instance?.close()
                instance = null
            }
        }

        /**
         * The file name, resolved in the app's database directory.
         */
        const val DATABASE_NAME = "messenger.db"
        const val DATABASE_VERSION = 1

        const val TABLE_CONVERSATION = "conversation"
        const val TABLE_MESSAGE = "message"
        const val TABLE_CONTACT = "contact"
        const val TABLE_BLACKLIST = "blacklist"
        const val TABLE_PRIVATE = "private_contact"
        const val TABLE_TEMPLATE = "template"
        const val TABLE_AUTO_REPLY = "auto_reply"
        const val TABLE_CAR_BLUETOOTH = "car_bluetooth"
    }
}
