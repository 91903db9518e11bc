/*
 * Reads and writes the app's SQLite tables through one shared writable database, which it fetches
 * from DatabaseSQLiteHelper on every call, so the next call picks up a reset helper. Conversation
 * rows are found by an id matcher that SmsMmsUtils builds from their numbers, and a new
 * conversation takes its id from Telephony.Threads; messages get random positive ids from
 * generateId. Each stored message also writes the conversation's timestamp and read mark, and for
 * plain text its snippet. Bulk imports run through insertAll in one transaction, and every list
 * query runs through queryList, which maps each cursor row with a reader such as readConversation,
 * readMessage or readColors.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.provider.Telephony
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper.Companion.TABLE_AUTO_REPLY
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper.Companion.TABLE_BLACKLIST
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper.Companion.TABLE_CONTACT
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper.Companion.TABLE_CONVERSATION
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper.Companion.TABLE_MESSAGE
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper.Companion.TABLE_PRIVATE
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper.Companion.TABLE_TEMPLATE
import xyz.fenvaria.messenger.api.entity.AutoReplyBody
import xyz.fenvaria.messenger.shared.data.model.AutoReply
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.data.model.Template
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.ImageUtils
import xyz.fenvaria.messenger.shared.util.SmsMmsUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import java.util.Random

/**
 * The app's data: its own SQLite database (conversations and messages copied from the device
 * store, contacts, blacklist, private numbers, templates, auto replies). A new conversation takes
 * the device's thread id for its numbers, so the app's conversations and the device store's
 * threads share ids.
 */
object DataSource {

    /**
     * One generator shared by every call of generateId.
     */
    private val random = Random()

    /**
     * Fetched anew on each call instead of kept in a field, so after ensureActionable resets the
     * helper, every method gets the newly opened database.
     */
    private fun database(context: Context): SQLiteDatabase =
        DatabaseSQLiteHelper.getInstance(context).writableDatabase

    /** Closes the database and opens it again, for a retry after a failed write. */
    fun ensureActionable(context: Context) {
        // Closes the shared helper and drops it. The next line builds a new helper and opens the
        // database, so a failure to open shows up here rather than at the next write.
        DatabaseSQLiteHelper.reset()
        database(context)
    }

    /** A new random positive id for a row. */
    fun generateId(): Long {
        // Starts at 0 so the loop body runs at least once.
        var id = 0L
        while (id <= 0L) {
            // Masking with Long.MAX_VALUE clears the sign bit, which gives a value from 0 to
            // Long.MAX_VALUE; for example, -5 becomes Long.MAX_VALUE - 4. Only a draw of 0, or of
            // Long.MIN_VALUE (which masks to 0), repeats the loop.
            id = random.nextLong() and Long.MAX_VALUE
        }
        return id
    }

    // ---- conversations ----

    fun getConversation(context: Context, conversationId: Long): Conversation? =
        queryConversations(context, "_id = ?", arrayOf(conversationId.toString()), null, null).firstOrNull()

    /** The id of the conversation with exactly these numbers (", "-separated), null if none. */
    fun findConversationId(context: Context, phoneNumbers: String): Long? {
        // The stored id_matcher in createConversation is built the same way, so a lookup finds a
        // row only when SmsMmsUtils gives both number strings the same default matcher.
        val matcher = SmsMmsUtils.createIdMatcher(phoneNumbers).default
        // Limit "1" stops at the first match when several rows share the matcher; no order is
        // given, so which row that is stays unspecified.
        database(context).query(TABLE_CONVERSATION, arrayOf("_id"), "id_matcher = ?", arrayOf(matcher),
            null, null, null, "1").use { cursor ->
            return if (cursor.moveToFirst()) cursor.getLong(0) else null
        }
    }

    /** The id of the conversation with these numbers, made first when there is none. */
    fun getOrCreateConversationId(context: Context, phoneNumbers: String): Long =
        findConversationId(context, phoneNumbers) ?: createConversation(phoneNumbers, context)

    /**
     * Uses the same matcher lookup as findConversationId but reads the whole row, with every
     * column, through queryConversations.
     */
    fun getConversationByPhoneNumber(context: Context, phoneNumber: String): Conversation? {
        val matcher = SmsMmsUtils.createIdMatcher(phoneNumber).default
        return queryConversations(context, "id_matcher = ?", arrayOf(matcher), null, "1").firstOrNull()
    }

    /**
     * Stores a new conversation with these numbers, titled from the contacts, and returns its id:
     * the device's thread id for the numbers.
     */
    fun createConversation(phoneNumbers: String, context: Context): Long {
        // The device API takes a set: splitting "555, 777, 555, " gives "555", "777", "555" and an
        // empty entry. The blank entry is dropped and the repeated number collapses into one.
        val numbers = phoneNumbers.split(", ").filter { it.isNotBlank() }.toSet()
        val conversation = Conversation().apply {
            // The id comes from the device store, so this row shares the id of the device's thread
            // for these numbers.
            id = Telephony.Threads.getOrCreateThreadId(context, numbers)
            this.phoneNumbers = phoneNumbers
            idMatcher = SmsMmsUtils.createIdMatcher(phoneNumbers).default
            title = ContactUtils.findContactNames(phoneNumbers, context)
            imageUri = ContactUtils.findImageUri(phoneNumbers, context)
            // fromContact is true only when the title that was found differs from the number
            // string itself.
            fromContact = title != phoneNumbers
            timestamp = TimeUtils.now
            // A new conversation starts as read, and an LED colour of -1 matches the column's "not
            // set" default.
            read = true
            ledColor = -1
        }
        // Colours are filled in before the insert so that they are part of the values written
        // below.
        ImageUtils.fillConversationColors(conversation, context)
        // With CONFLICT_REPLACE, a row that already holds this thread id is overwritten with every
        // column of this new object, settings included.
        database(context).insertWithOnConflict(TABLE_CONVERSATION, null, conversationValues(conversation),
            SQLiteDatabase.CONFLICT_REPLACE)
        // Returns the thread id, not a generated SQLite row id, since _id is supplied.
        return conversation.id
    }

    /**
     * Stores the conversations (as read from the device store), replacing rows with the same id.
     * A conversation from a blacklisted number, or whose latest text holds a blocked phrase, is
     * stored blocked: it is held back from the lists and shown on the block screen.
     */
    fun insertConversationsOnly(conversations: List<Conversation>, context: Context, progressListener: ((Int) -> Unit)?) {
        // Read once, so the whole list is checked against the same blacklist.
        val blacklists = getBlacklistsAsList(context)
        // Only ever sets blocked to true on the caller's own objects; a conversation already
        // marked blocked stays blocked even when no entry matches.
        conversations.filter { isBlacklisted(it, blacklists) }.forEach { it.blocked = true }
        // All rows go into one transaction. Because of CONFLICT_REPLACE, importing a conversation
        // that is already stored replaces its row, so settings such as pinned or archive come from
        // the imported object.
        insertAll(context, conversations, progressListener) { db, conversation ->
            db.insertWithOnConflict(TABLE_CONVERSATION, null, conversationValues(conversation),
                SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Pinned conversations come first, then the newest; archived, private and blocked ones are
     * included.
     */
    fun getAllConversationsAsList(context: Context): List<Conversation> =
        queryConversations(context, null, null, "pinned DESC, timestamp DESC", null)

    /** The latest conversations not archived, private or blocked, newest first. */
    fun getRecentConversations(context: Context, limit: Int): List<Conversation> =
        queryConversations(context, "archive = 0 AND private_conversation = 0 AND blocked = 0", null,
            "timestamp DESC", limit.toString())

    fun unarchiveConversation(context: Context, conversationId: Long) {
        // Changes no row when the id is unknown.
        updateConversation(context, conversationId, ContentValues().apply { put("archive", false) })
    }

    fun unBlockConversation(context: Context, conversationId: Long) {
        updateConversation(context, conversationId, ContentValues().apply { put("blocked", false) })
    }

    /** Saves the user's settings of the conversation. */
    fun updateConversationSettings(context: Context, conversation: Conversation) {
        // Writes only the settings columns listed in settingsValues, so the stored timestamp,
        // snippet and numbers stay as they are.
        updateConversation(context, conversation.id, settingsValues(conversation))
    }

    /** Saves what the conversation takes from its contact: title, image, colours and the contact flag. */
    fun updateConversationContactSettings(context: Context, conversation: Conversation) {
        // Leaves settings such as pinned or mute untouched; only these columns and the four
        // colours change.
        val values = ContentValues().apply {
            put("title", conversation.title)
            put("image_uri", conversation.imageUri)
            put("from_contact", conversation.fromContact)
            putColors(this, conversation.colors)
        }
        updateConversation(context, conversation.id, values)
    }

    /** Saves the background (as JSON) of one conversation; returns the number of rows changed. */
    fun updateConversationBackgroundInfo(context: Context, conversationId: Long, backgroundInfo: String?): Int =
        updateConversation(context, conversationId, ContentValues().apply { put("background_info", backgroundInfo) })

    /** Saves the conversation's settings; used where a conversation is handed over as a task. */
    @JvmStatic
    fun runConversationTask(context: Context, conversation: Conversation) {
        updateConversationSettings(context, conversation)
    }

    /** Deletes the conversation and its messages. */
    fun deleteConversation(context: Context, conversationId: Long) {
        val args = arrayOf(conversationId.toString())
        // The messages are removed before the conversation row, and each delete runs as its own
        // statement.
        database(context).delete(TABLE_MESSAGE, "conversation_id = ?", args)
        database(context).delete(TABLE_CONVERSATION, "_id = ?", args)
    }

    fun getPrivateConversationCount(context: Context): Int =
        count(context, TABLE_CONVERSATION, "private_conversation = 1", null)

    fun getBlacklistConversationCount(context: Context): Int =
        count(context, TABLE_CONVERSATION, "blocked = 1", null)

    /**
     * Counts conversations that are both blocked and unread; read is stored as 0 or 1.
     */
    fun getBlockedAndUnreadConversationCount(context: Context): Int =
        count(context, TABLE_CONVERSATION, "blocked = 1 AND read = 0", null)

    /** The number of messages in all blocked conversations. */
    fun getMessageTotalCountInBlockConversation(context: Context): Int =
        count(context, TABLE_MESSAGE,
            "conversation_id IN (SELECT _id FROM $TABLE_CONVERSATION WHERE blocked = 1)", null)

    // ---- messages ----

    /**
     * Stores the message in the conversation and makes it the conversation's latest. Returns the
     * new message's id when [returnMessageId] is true, otherwise the conversation id.
     */
    @JvmOverloads
    fun insertMessage(context: Context, message: Message, conversationId: Long, returnMessageId: Boolean = false): Long {
        // The message is changed in place: its conversationId is set, and so is its id when that
        // is not yet positive, on the caller's object.
        message.conversationId = conversationId
        if (message.id <= 0L) {
            // Ids come from generateId because the message table has no AUTOINCREMENT; a positive
            // id supplied by the caller is kept.
            message.id = generateId()
        }
        // A plain insert: if the id is already in the table, SQLiteDatabase.insert stores nothing
        // and returns -1 rather than throwing, and the conversation update below still runs.
        database(context).insert(TABLE_MESSAGE, null, messageValues(message))
        val values = ContentValues().apply {
            put("timestamp", message.timestamp)
            put("read", message.read)
            // Only plain text replaces the snippet, so after an image the conversation still shows
            // the last text. The timestamp and read mark follow every message; for example, an
            // unread incoming picture marks the conversation unread.
            if (message.mimeType == MimeType.TEXT_PLAIN) put("snippet", message.data)
        }
        updateConversation(context, conversationId, values)
        // The caller chooses which id it needs; the default of false returns the conversation id.
        return if (returnMessageId) message.id else conversationId
    }

    /**
     * Stores the message in the conversation with this number, creating the conversation first
     * when there is none, and returns the conversation id.
     */
    fun insertMessage(message: Message, phoneNumbers: String, context: Context): Long {
        // Resolving or creating the conversation first means a message to numbers that have no
        // conversation yet still gets a row to update.
        return insertMessage(context, message, getOrCreateConversationId(context, phoneNumbers))
    }

    /** Stores rows read from the device store (columns of the message table). */
    fun insertAllMessages(messages: List<ContentValues>, context: Context, progressListener: ((Int) -> Unit)?) {
        // Each ContentValues is changed in place when it has no _id.
        insertAll(context, messages, progressListener) { db, values ->
            if (!values.containsKey("_id")) {
                values.put("_id", generateId())
            }
            // CONFLICT_REPLACE makes a repeated import of rows with the same _id overwrite those
            // rows instead of failing.
            db.insertWithOnConflict(TABLE_MESSAGE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    fun updateMessageData(context: Context, messageId: Long, data: String) {
        // Changes no row when the id is unknown; the changed-row count is not returned.
        database(context).update(TABLE_MESSAGE, ContentValues().apply { put("data", data) }, "_id = ?",
            arrayOf(messageId.toString()))
    }

    /** Sets the message's type: sending, sent, delivered or error (Message.TYPE_...). */
    fun updateMessageType(context: Context, messageId: Long, type: Int) {
        database(context).update(TABLE_MESSAGE, ContentValues().apply { put("type", type) }, "_id = ?",
            arrayOf(messageId.toString()))
    }

    /** Stores the message's read mark, star and lock. */
    fun updateMessageFlags(context: Context, message: Message) {
        val values = ContentValues().apply {
            put("read", message.read)
            put("starred", message.starred)
            put("locked", message.locked)
        }
        database(context).update(TABLE_MESSAGE, values, "_id = ?", arrayOf(message.id.toString()))
    }

    /** The time of the newest stored message, 0 when there is none. */
    fun getMessageMaxTimestamp(context: Context): Long {
        // MAX over an empty table still returns one row holding NULL, which the isNull check turns
        // into 0.
        database(context).rawQuery("SELECT MAX(timestamp) FROM $TABLE_MESSAGE", null).use { cursor ->
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else 0L
        }
    }

    /** The messages of one conversation, oldest first. */
    fun getMessagesAsList(context: Context, conversationId: Long): List<Message> =
        queryList(context, TABLE_MESSAGE, null, "conversation_id = ?", arrayOf(conversationId.toString()),
            "timestamp ASC", null, ::readMessage)

    /**
     * Starred messages from all conversations, newest first.
     */
    fun getStarredMessageAsList(context: Context): List<Message> =
        queryList(context, TABLE_MESSAGE, null, "starred = 1", null, "timestamp DESC", null, ::readMessage)

    // ---- contacts ----

    fun insertContacts(context: Context, contacts: List<Contact>, progressListener: ((Int) -> Unit)?) {
        // The whole list goes into one transaction; ids come from AUTOINCREMENT and are written
        // back to each contact.
        insertAll(context, contacts, progressListener) { db, contact ->
            val values = ContentValues().apply {
                put("phone_number", contact.phoneNumber)
                // A matcher already on the contact is used as is; otherwise one is built from the
                // number, and when both are null the column stays null.
                put("id_matcher", contact.idMatcher ?: contact.phoneNumber?.let {
                    SmsMmsUtils.createIdMatcher(it).default
                })
                put("name", contact.name)
                put("image_uri", contact.imageUri)
                putColors(this, contact.colors)
            }
            // insert returns -1 on failure, and that value then becomes the contact's id.
            contact.id = db.insert(TABLE_CONTACT, null, values)
        }
    }

    fun deleteAllContacts(context: Context) {
        // Removes every row; AUTOINCREMENT keeps new ids above the ones used before.
        database(context).delete(TABLE_CONTACT, null, null)
    }

    /** Contacts whose name or number contains [query], by name. */
    fun searchContactAsList(context: Context, query: String): List<Contact> {
        // The query is wrapped into a LIKE pattern as it stands, so % and _ inside it act as
        // wildcards; "ann" becomes "%ann%". An empty query gives "%%", which matches every row
        // with a non-null name or number. SQLite's LIKE ignores case for ASCII letters.
        val like = "%$query%"
        return queryList(context, TABLE_CONTACT, null, "name LIKE ? OR phone_number LIKE ?", arrayOf(like, like),
            "name COLLATE NOCASE", null) { cursor ->
            Contact().apply {
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("phone_number"))
                idMatcher = cursor.getString(cursor.getColumnIndexOrThrow("id_matcher"))
                name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                imageUri = cursor.getString(cursor.getColumnIndexOrThrow("image_uri"))
                colors = readColors(cursor)
            }
        }
    }

    // ---- blacklist ----

    fun insertBlacklist(context: Context, blacklist: Blacklist): Long {
        val values = ContentValues().apply {
            put("phone_number", blacklist.phoneNumber)
            put("phrase", blacklist.phrase)
        }
        // The row id, or -1 on failure, is also written back to the blacklist object.
        blacklist.id = database(context).insert(TABLE_BLACKLIST, null, values)
        return blacklist.id
    }

    fun deleteBlacklist(context: Context, id: Long) {
        database(context).delete(TABLE_BLACKLIST, "_id = ?", arrayOf(id.toString()))
    }

    private fun isBlacklisted(conversation: Conversation, blacklists: List<Blacklist>): Boolean {
        // The conversation's matcher is built once for all entries; it is null when the
        // conversation has no numbers.
        val matcher = conversation.phoneNumbers?.let { SmsMmsUtils.createIdMatcher(it).default }
        // An entry matches by number when its matcher equals the conversation's, or by phrase when
        // the snippet contains the phrase regardless of case; for example, the phrase "win" blocks
        // the snippet "You WIN a prize". A null number or phrase makes that test false through the
        // == true comparison.
        return blacklists.any { blacklist ->
            blacklist.phoneNumber?.let { SmsMmsUtils.createIdMatcher(it).default == matcher } == true ||
                blacklist.phrase?.let { conversation.snippet?.contains(it, ignoreCase = true) } == true
        }
    }

    /**
     * Returned in insertion order and read from the table on each call, not cached.
     */
    fun getBlacklistsAsList(context: Context): List<Blacklist> =
        queryList(context, TABLE_BLACKLIST, null, null, null, "_id", null) { cursor ->
            Blacklist().apply {
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("phone_number"))
                phrase = cursor.getString(cursor.getColumnIndexOrThrow("phrase"))
            }
        }

    // ---- private numbers ----

    fun insertPrivate(context: Context, privateItem: Private): Long {
        // The row id, or -1 on failure, is written back to the object.
        privateItem.id = database(context).insert(TABLE_PRIVATE, null,
            ContentValues().apply { put("phone_number", privateItem.phoneNumber) })
        return privateItem.id
    }

    fun getPrivateAsList(context: Context): List<Private> =
        queryList(context, TABLE_PRIVATE, null, null, null, "_id", null) { cursor ->
            Private().apply {
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("phone_number"))
            }
        }

    // ---- templates ----

    /** Stores the template. The app keeps no remote copy, so [useApi] has no effect here. */
    fun insertTemplate(context: Context, template: Template, useApi: Boolean): Long {
        template.id = database(context).insert(TABLE_TEMPLATE, null,
            ContentValues().apply { put("text", template.text) })
        return template.id
    }

    /** The saved templates (quick responses), oldest first. */
    fun getTemplatesAsList(context: Context): List<Template> =
        queryList(context, TABLE_TEMPLATE, arrayOf("_id", "text"), null, null, "_id ASC", null) { cursor ->
            Template(cursor.getString(1)).apply { id = cursor.getLong(0) }
        }

    fun deleteTemplate(context: Context, id: Long) {
        database(context).delete(TABLE_TEMPLATE, "_id = ?", arrayOf(id.toString()))
    }

    // ---- auto replies ----

    /** Stores a new auto reply; returns its row id, -1 on failure. [useApi] has no effect here. */
    fun insertAutoReply(context: Context, autoReply: AutoReply, useApi: Boolean): Long {
        val id = database(context).insert(TABLE_AUTO_REPLY, null, autoReplyValues(autoReply))
        // The object's id is set only on success, so a failed insert leaves it unchanged while -1
        // is returned.
        if (id > 0L) autoReply.id = id
        return id
    }

    /** The auto replies of the mode (AutoReplyMode.type), oldest first. */
    fun getAutoReplies(context: Context, type: String): List<AutoReply> =
        queryList(context, TABLE_AUTO_REPLY, arrayOf("_id", "type", "pattern", "response"), "type = ?",
            arrayOf(type), "_id ASC", null) { cursor ->
            AutoReply(AutoReplyBody(cursor.getLong(0), cursor.getString(1),
                cursor.getString(2) ?: "", cursor.getString(3) ?: ""))
        }

    /** Saves the auto reply with its id; returns the number of rows changed. */
    fun updateAutoReply(context: Context, autoReply: AutoReply, useApi: Boolean): Int =
        database(context).update(TABLE_AUTO_REPLY, autoReplyValues(autoReply), "_id = ?", arrayOf(autoReply.id.toString()))

    /**
     * Returns the number of rows deleted, which is 0 when the id is unknown.
     */
    fun deleteAutoReply(context: Context, id: Long, useApi: Boolean): Int =
        database(context).delete(TABLE_AUTO_REPLY, "_id = ?", arrayOf(id.toString()))

    // ---- helpers ----

    private fun autoReplyValues(autoReply: AutoReply) = ContentValues().apply {
        put("type", autoReply.type)
        put("pattern", autoReply.pattern)
        put("response", autoReply.response)
    }

    /**
     * Shared by every conversation update; returns the number of rows changed, which is 0 when no
     * conversation has this id.
     */
    private fun updateConversation(context: Context, conversationId: Long, values: ContentValues): Int =
        database(context).update(TABLE_CONVERSATION, values, "_id = ?", arrayOf(conversationId.toString()))

    private fun count(context: Context, table: String, selection: String?, selectionArgs: Array<String>?): Int {
        // The selection is placed into the SQL text, and its ? marks are bound from selectionArgs;
        // with no selection, the whole table is counted.
        val where = if (selection == null) "" else " WHERE $selection"
        // COUNT(*) always yields exactly one row, so the 0 fallback applies only if the cursor is
        // empty.
        database(context).rawQuery("SELECT COUNT(*) FROM $table$where", selectionArgs).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
    }

    /**
     * Selects every column through a null projection, which readConversation needs because it
     * looks up each column by name and throws on a missing one.
     */
    private fun queryConversations(
        context: Context, selection: String?, selectionArgs: Array<String>?, orderBy: String?, limit: String?,
    ): List<Conversation> =
        queryList(context, TABLE_CONVERSATION, null, selection, selectionArgs, orderBy, limit, ::readConversation)

    /** The rows of one query, each read into an item. */
    private inline fun <T> queryList(
        context: Context, table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String>?,
        orderBy: String?, limit: String?, read: (Cursor) -> T,
    ): List<T> {
        val list = ArrayList<T>()
        // use closes the cursor even when read throws. moveToNext starts before the first row, so
        // an empty result gives an empty list.
        database(context).query(table, columns, selection, selectionArgs, null, null, orderBy, limit).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(read(cursor))
            }
        }
        return list
    }

    /** Inserts the items in one transaction, telling the listener how many are done after each. */
    private inline fun <T> insertAll(
        context: Context, items: List<T>, noinline progressListener: ((Int) -> Unit)?, insert: (SQLiteDatabase, T) -> Unit,
    ) {
        val db = database(context)
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every item in the list, even though the listener has already been told about the earlier
        // ones.
        db.beginTransaction()
        try {
            items.forEachIndexed { index, item ->
                insert(db, item)
                // Reports how many items are done, from 1 up to items.size; three items report 1,
                // 2 and 3.
                progressListener?.invoke(index + 1)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Booleans are stored as 0 and 1, so each one is read with == 1.
     */
    private fun readConversation(cursor: Cursor) = Conversation().apply {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        pinned = cursor.getInt(cursor.getColumnIndexOrThrow("pinned")) == 1
        read = cursor.getInt(cursor.getColumnIndexOrThrow("read")) == 1
        timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
        phoneNumbers = cursor.getString(cursor.getColumnIndexOrThrow("phone_numbers"))
        snippet = cursor.getString(cursor.getColumnIndexOrThrow("snippet"))
        ringtoneUri = cursor.getString(cursor.getColumnIndexOrThrow("ringtone"))
        imageUri = cursor.getString(cursor.getColumnIndexOrThrow("image_uri"))
        idMatcher = cursor.getString(cursor.getColumnIndexOrThrow("id_matcher"))
        mute = cursor.getInt(cursor.getColumnIndexOrThrow("mute")) == 1
        archive = cursor.getInt(cursor.getColumnIndexOrThrow("archive")) == 1
        isPrivate = cursor.getInt(cursor.getColumnIndexOrThrow("private_conversation")) == 1
        ledColor = cursor.getInt(cursor.getColumnIndexOrThrow("led_color"))
        val simIndex = cursor.getColumnIndexOrThrow("sim_subscription_id")
        // getInt would return 0 for NULL, so the nullable columns are checked with isNull to keep
        // null apart from 0.
        simSubscriptionId = if (cursor.isNull(simIndex)) null else cursor.getInt(simIndex)
        val folderIndex = cursor.getColumnIndexOrThrow("folder_id")
        folderId = if (cursor.isNull(folderIndex)) null else cursor.getLong(folderIndex)
        colors = readColors(cursor)
        blocked = cursor.getInt(cursor.getColumnIndexOrThrow("blocked")) == 1
        fromContact = cursor.getInt(cursor.getColumnIndexOrThrow("from_contact")) == 1
        recipientId = cursor.getString(cursor.getColumnIndexOrThrow("recipient_id"))
        backgroundInfo = cursor.getString(cursor.getColumnIndexOrThrow("background_info"))
    }

    /** The columns the user's settings of a conversation change. */
    private fun settingsValues(conversation: Conversation) = ContentValues().apply {
        // Boolean values are bound as 1 and 0, which matches the == 1 reads in readConversation.
        put("pinned", conversation.pinned)
        put("read", conversation.read)
        put("title", conversation.title)
        put("ringtone", conversation.ringtoneUri)
        put("mute", conversation.mute)
        put("archive", conversation.archive)
        put("private_conversation", conversation.isPrivate)
        put("led_color", conversation.ledColor)
        put("sim_subscription_id", conversation.simSubscriptionId)
        put("folder_id", conversation.folderId)
        put("blocked", conversation.blocked)
        putColors(this, conversation.colors)
    }

    /**
     * Builds on settingsValues and adds the rest of the row, so an insert or replace writes every
     * column that readConversation reads.
     */
    private fun conversationValues(conversation: Conversation) = settingsValues(conversation).apply {
        put("_id", conversation.id)
        put("timestamp", conversation.timestamp)
        put("phone_numbers", conversation.phoneNumbers)
        put("snippet", conversation.snippet)
        put("image_uri", conversation.imageUri)
        put("id_matcher", conversation.idMatcher)
        put("from_contact", conversation.fromContact)
        put("recipient_id", conversation.recipientId)
        put("background_info", conversation.backgroundInfo)
    }

    private fun readMessage(cursor: Cursor) = Message().apply {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        conversationId = cursor.getLong(cursor.getColumnIndexOrThrow("conversation_id"))
        type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
        data = cursor.getString(cursor.getColumnIndexOrThrow("data"))
        timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
        mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"))
        read = cursor.getInt(cursor.getColumnIndexOrThrow("read")) == 1
        seen = cursor.getInt(cursor.getColumnIndexOrThrow("seen")) == 1
        from = cursor.getString(cursor.getColumnIndexOrThrow("message_from"))
        // The message table allows a NULL colour, so it is kept as null rather than read as 0.
        val colorIndex = cursor.getColumnIndexOrThrow("color")
        color = if (cursor.isNull(colorIndex)) null else cursor.getInt(colorIndex)
        simPhoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("sim_phone_number"))
        sentDeviceId = cursor.getLong(cursor.getColumnIndexOrThrow("sent_device"))
        locked = cursor.getInt(cursor.getColumnIndexOrThrow("locked")) == 1
        starred = cursor.getInt(cursor.getColumnIndexOrThrow("starred")) == 1
    }

    /**
     * Writes the columns that readMessage reads; the table's message_id column keeps its default
     * of -1.
     */
    private fun messageValues(message: Message) = ContentValues().apply {
        put("_id", message.id)
        put("conversation_id", message.conversationId)
        put("type", message.type)
        put("data", message.data)
        put("timestamp", message.timestamp)
        put("mime_type", message.mimeType)
        put("read", message.read)
        put("seen", message.seen)
        put("message_from", message.from)
        put("color", message.color)
        put("sim_phone_number", message.simPhoneNumber)
        put("sent_device", message.sentDeviceId)
        put("locked", message.locked)
        put("starred", message.starred)
    }

    private fun putColors(values: ContentValues, colors: ColorSet?) {
        // A missing ColorSet is written as four -1 values, the same "not set" value as the column
        // defaults.
        val set = colors ?: ColorSet()
        values.put("color", set.color)
        values.put("color_dark", set.colorDark)
        values.put("color_light", set.colorLight)
        values.put("color_accent", set.colorAccent)
    }

    /**
     * In the conversation and contact tables these columns are NOT NULL with a default of -1, so
     * an unset colour reads back as -1.
     */
    private fun readColors(cursor: Cursor) = ColorSet(
        cursor.getInt(cursor.getColumnIndexOrThrow("color")),
        cursor.getInt(cursor.getColumnIndexOrThrow("color_dark")),
        cursor.getInt(cursor.getColumnIndexOrThrow("color_light")),
        cursor.getInt(cursor.getColumnIndexOrThrow("color_accent"))
    )
}
