package app.sync

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.net.Uri
import android.provider.Telephony
import android.util.Log

import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.ImageUtils
import xyz.fenvaria.messenger.shared.util.SmsMmsUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.closeSilent

object SyncDataHelper {
    var syncAttempts = 0
    var maxSyncAttempts = 3
    /** The main page's sync-card state (2 while its progress is shown); kept by the page. */
    var syncStatus = -1
    /** The main page's sync-card progress, 0..100, advanced by the page's timer. */
    var syncProcess = 0
    /** The outcome of syncMessage: 0 while it runs, 1 once it has finished. */
    var syncResult = -1

    /**
     * Runs one full sync in a fixed order: it stamps the sync time, rebuilds the stored contacts,
     * reads and inserts the new SMS/MMS messages, and then stores the conversations built from
     * them. The contacts list is passed into the conversation step, where it supplies each
     * conversation's title, image and contact flag. syncResult goes to 0 at the start and to 1
     * only once the conversations are stored, or once it is known that there are none.
     */
    suspend fun syncMessage(context: Context, scope: LifecycleCoroutineScope) {
        syncResult = 0

        // remember when the last sync ran
        val timestamp = System.currentTimeMillis()
        // Inside the scope block, the bare apply() resolves to the editor's own apply(), so the
        // timestamp is written asynchronously. This happens before any messages are read, so the
        // time is recorded even if the later steps throw.
        context
            .getSharedPreferences("app_config", Context.MODE_PRIVATE)
            ?.edit()
            ?.apply {
                putLong("user_last_sync_data_time", timestamp)
                apply()
            }

        // contacts
        val contacts = refreshContacts(context)

        // 获取短信和彩信, 插入数据库 ====> conversation
        val conversations = queryConversationsByTimestampAndInsertMessages(context, scope, contacts)
        Log.d("SyncDataHelper", "syncMessage: ${conversations.size}")

        // With no new conversations, nothing is inserted; the messages were already inserted
        // inside the query method, so only the conversation step is skipped.
        if (conversations.isEmpty()) {
            syncResult = 1

            return
        }

        try {
            DataSource.insertConversationsOnly(conversations, context, null)

            syncResult = 1

        } catch (e: Exception) {
            // After any exception from the first insert, ensureActionable is called and the insert
            // is retried exactly once. If the retry throws as well, the exception propagates and
            // syncResult stays at 0.
            DataSource.ensureActionable(context)
            DataSource.insertConversationsOnly(conversations, context, null)

            syncResult = 1

        }

    }


    /**
     * Starts three IO jobs at once (the recipient map, new threads and new messages), inserts the
     * messages, and then fills in each thread's numbers and contact details. It returns the
     * threads without inserting them; the caller stores them. Messages are awaited and inserted
     * before the thread list is awaited, but the thread job has already captured its baseline.
     */
    suspend fun queryConversationsByTimestampAndInsertMessages(
        context: Context?, scope: LifecycleCoroutineScope, contacts: List<Contact>,
    ): List<Conversation> {

        // A null context gives an empty list, and no job is started and nothing is written.
        if (context == null) {
            return emptyList()
        }


        val conversations = mutableListOf<Conversation>()
        // Read before any job starts: the messages inserted below must not move the conversations' baseline.
        val lastTimestamp = DataSource.getMessageMaxTimestamp(context)


        val queryRecipientAsync = scope.async(Dispatchers.IO) {
            SmsMmsUtils.queryRecipient(context)
        }


        val queryConversationsAsync = scope.async(Dispatchers.IO) {

            if (context == null) {
                return@async emptyList<Conversation>()
            }

            val conversationList = ArrayList<Conversation>()
            val conversationProjection =
                arrayOf("_id", "date", "message_count", "recipient_ids", "snippet", "read")

            var cursor: Cursor? = null

            try {

                // The selection keeps only threads whose date is after the stored maximum message
                // timestamp, and rows come newest first. Any of the three caught exceptions leaves
                // cursor null, so the job returns an empty list.
                cursor = context.contentResolver.query(
                    Uri.parse("${Telephony.Threads.CONTENT_URI}?simple=true"),
                    conversationProjection,
                    "date > ?",
                    arrayOf(lastTimestamp.toString()),
                    "date desc"
                )

            } catch (e: SQLException) {
            } catch (e: IllegalArgumentException) {
            } catch (e: SecurityException) {
            }

            if (cursor != null && cursor.moveToFirst()) {

                do {

                    // Column indexes follow conversationProjection: 0 is _id, 1 is date, 3 is
                    // recipient_ids, 4 is snippet and 5 is read. Pinned, mute, private, ringtone,
                    // LED colour, SIM and folder are reset to defaults instead of being read.
                    val conversationObject = Conversation().apply {
                        this.id = cursor.getLong(0)
                        pinned = false
                        read = cursor.getInt(5) == 1
                        timestamp = cursor.getLong(1)
                        snippet = cursor.getString(4)
                        ringtoneUri = null
                        recipientId = cursor.getString(3)
                        mute = false
                        isPrivate = false
                        ledColor = -1
                        simSubscriptionId = -1
                        folderId = -1
                    }

                    // Threads dated in the future are dropped but do not stop the scan.
                    if (conversationObject.timestamp < System.currentTimeMillis()) {
                        conversationList.add(conversationObject)
                    }

                    // at most 250 conversations
                } while (cursor.moveToNext() && conversationList.size < 250)

            }

            cursor?.closeSilent()

            conversationList

        }


        val queryMessagesAsync = scope.async(Dispatchers.IO) {
            val messageList = ArrayList<ContentValues>()

            if (context == null) {
                return@async emptyList<ContentValues>()
            }

            Log.d("SyncDataHelper", "queryAllMessagesWithTimestamp ==> start")
            val threadUri = Uri.parse("content://mms-sms/complete-conversations")
            val messageProjection = arrayOf(
                "_id", "body", "date", "read", "type", "msg_box", "m_type", "status", "thread_id"
            )
            val conversationMessagesList = ArrayList<ContentValues>()
            // The baseline is read inside the job, before insertAllMessages runs, because that
            // call waits for this job to finish first.
            val latestMessageTimestampBeforeSync = DataSource.getMessageMaxTimestamp(context)
            var cursor: Cursor? = null

            // read sms in cursor
            try {
                // No selection is given, so the whole mixed SMS/MMS table is read newest first.
                // The loop below stops early at the baseline.
                cursor = context.contentResolver.query(
                    threadUri,
                    messageProjection,
                    null,
                    null,
                    "date desc"
                )
            } catch (e: Exception) {
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {

                    // Check if the SMS timestamp is smaller than the last timestamp
                    val smsTimestamp = cursor.getLong(2)
                    // Because rows are sorted by date descending, the first row at or below the
                    // baseline means every remaining row is older, so the scan ends here.
                    if (smsTimestamp <= latestMessageTimestampBeforeSync) {
                        break
                    }


                    // Rows with a null body are skipped. In a Kotlin do-while, continue still
                    // evaluates moveToNext(), so the scan moves on.
                    if (cursor.getString(1) == null) {
                        continue
                    }

                    val messageValues = ContentValues(9)

                    // Populate ContentValues from the cursor data
                    messageValues.put("_id", DataSource.generateId())
                    messageValues.put(
                        "conversation_id",
                        cursor.getLong(cursor.getColumnIndex("thread_id"))
                    )
                    messageValues.put("message_id", -1L)
                    messageValues.put("type", SmsMmsUtils.getSmsMessageType(cursor))

                    // trim drops leading and trailing characters at or below a space, which covers
                    // control characters such as newlines and tabs. For example, "\n hi \t"
                    // becomes "hi".
                    val messageBody = cursor.getString(1).trim { it <= ' ' }
                    messageValues.put(
                        "data",
                        messageBody
                    )
                    messageValues.put(
                        "timestamp",
                        cursor.getLong(2)
                    )
                    messageValues.put("mime_type", MimeType.TEXT_PLAIN)
                    messageValues.put(
                        "read",
                        cursor.getInt(3)
                    )
                    messageValues.put("seen", true)
                    messageValues.put("message_from", null as String?)

                    // Only rows strictly after the baseline and before the current time are kept.
                    // For example, with baseline 1000 and now 5000, a row dated 1200 is kept,
                    // while one dated 6000 is skipped without ending the scan.
                    if (cursor.getLong(2) > latestMessageTimestampBeforeSync && cursor.getLong(
                            2
                        ) < System.currentTimeMillis()
                    ) {
                        conversationMessagesList.add(
                            messageValues
                        )


                    }
                } while (cursor.moveToNext())
            }

            cursor?.closeSilent()

            Log.d("SyncDataHelper", "queryAllMessages ==> end")


            if (conversationMessagesList.isNotEmpty()) {
                messageList.addAll(conversationMessagesList)
            }


            // get from mms
            val mmsMessagesList = ArrayList<ContentValues>()
            // The baseline is read again here, still before insertAllMessages, so it matches the
            // one used for SMS.
            val latestMmsTimestampBeforeSync = DataSource.getMessageMaxTimestamp(context)

            // query messages from telephony table
            cursor = try {
                context.contentResolver.query(
                    threadUri,
                    messageProjection,
                    null,
                    null,
                    "date desc"
                )
            } catch (exception: Exception) {
                null
            }

            if (cursor != null && cursor.moveToFirst()) {

                do {

                    val columnDate = cursor.getLong(cursor.getColumnIndex("date"))

                    // SMS rows were handled by the first pass. Skipping with continue still
                    // advances the cursor through the while condition.
                    if (SmsMmsUtils.isSms(cursor)) {

                        // skip if message is SMS message
                        continue
                    }

                    // The date is multiplied by 1000 before it is compared with the baseline,
                    // which is the same scaling applied to the stored MMS timestamp. The first MMS
                    // at or below the baseline ends the scan, because the rows are newest first.
                    if (columnDate * 1000 <= latestMmsTimestampBeforeSync) {

                        break
                    }

                    // messageID
                    val msgID = cursor.getLong(0)

                    val mmsUri = Uri.parse("content://mms/$msgID")
                    // The sender is resolved from the MMS uri and then mapped through
                    // ContactUtils.findContactNames. The result is stored as message_from on every
                    // part of this message.
                    val from = SmsMmsUtils.getMmsFrom(mmsUri, context)
                    val address = ContactUtils.findContactNames(from, context)
                    // The selection matches part rows whose mid equals this message's _id, so one
                    // ContentValues is built per supported part.
                    val selectionPart = "mid=${cursor.getString(0)}"

                    val contentResolver = context.contentResolver

                    val columnsMap = arrayOf(
                        "_id",
                        "ct",
                        "_data",
                        "text",
                    )

                    val messageType = SmsMmsUtils.getMmsMessageType(cursor)
                    val inputStream = contentResolver.query(
                        Uri.parse("content://mms/part"),
                        columnsMap,
                        selectionPart,
                        null,
                        null,
                    )

                    if (inputStream != null && inputStream.moveToFirst()) {

                        do {
                            val id = inputStream.getString(0)
                            val contentType = inputStream.getString(1)
                            // Parts with no content type, or one that MimeType.isSupported
                            // rejects, are skipped. continue moves on to the next part.
                            if (contentType == null || !MimeType.isSupported(contentType)) {
                                continue
                            }

                            val messageValues = ContentValues(9)

                            // Populate ContentValues from the cursor data
                            messageValues.put(
                                "conversation_id",
                                cursor.getLong(
                                    cursor.getColumnIndex("thread_id")
                                )
                            )
                            messageValues.put("type", messageType)

                            messageValues.put(
                                "mime_type",
                                contentType
                            )
                            messageValues.put(
                                "timestamp",
                                cursor.getLong(
                                    cursor.getColumnIndex("date")
                                ) * 1000
                            )
                            messageValues.put(
                                "read",
                                cursor.getInt(
                                    cursor.getColumnIndex("read")
                                )
                            )

                            messageValues.put(
                                "message_id",
                                cursor.getLong(0)
                            ) // Use the original ID from the cursor
                            messageValues.put("seen", true)
                            messageValues.put("message_from", address)

                            if (contentType == MimeType.TEXT_PLAIN) {
                                // When the part has a _data value, its text is read through
                                // SmsMmsUtils.getMmsText using the part id. Otherwise the inline
                                // text column is used. A null result becomes an empty string.
                                var body = if (inputStream.getString(2) != null) {
                                    SmsMmsUtils.getMmsText(
                                        id, context
                                    )
                                } else {
                                    inputStream.getString(3)
                                }

                                if (body == null) {
                                    body = ""
                                }


                                body = body.trim { it <= ' ' }

                                // empty text parts are skipped
                                if (body.length > 0) {
                                    body = body.trim { it <= ' ' }

                                    messageValues.put("data", body)

                                    if (messageValues.getAsLong("timestamp") > latestMmsTimestampBeforeSync
                                        && messageValues.getAsLong("timestamp") < System.currentTimeMillis()
                                    ) {
                                        mmsMessagesList.add(messageValues)
                                    } else {
                                        // This break only ends the parts loop for this message.
                                        // All parts share the message's timestamp, so once the
                                        // check fails, it fails for every remaining part.
                                        break
                                    }
                                }

                            } else {

                                val partUri = "content://mms/part/$id"
                                messageValues.put("data", partUri)

                                if (messageValues.getAsLong("timestamp") > latestMmsTimestampBeforeSync
                                    && messageValues.getAsLong("timestamp") < System.currentTimeMillis()
                                ) {
                                    // add data to conversation record
                                    Log.d(
                                        "SyncDataHelper",
                                        "addMessage latestMessageTimestamp ==> ${
                                            TimeUtils.formatConversationTimestamp(
                                                context, cursor.getLong(2)
                                            )
                                        }"
                                    )

                                    mmsMessagesList.add(messageValues)

                                } else {

                                    break
                                }

                            }

                        } while (inputStream.moveToNext())
                    }

                    // The parts cursor is closed after each message, before the outer cursor
                    // advances.
                    inputStream.closeSilent()
                } while (cursor.moveToNext())

            }
            cursor?.closeSilent()

            Log.d("SyncDataHelper", "queryAllMessages ==> end")


            // SMS entries come first in the returned list, followed by MMS entries.
            if (mmsMessagesList.isNotEmpty()) {
                messageList.addAll(mmsMessagesList)

            }

            Log.d("SyncDataHelper", "queryAllMessages ==> end")


            messageList

        }

        val messages = queryMessagesAsync.await()
        Log.d("SyncDataHelper", "queryMessages: ${messages.size}")

        val recipientMap = queryRecipientAsync.await()
        // Messages are inserted here, inside this method, before the threads are awaited and
        // before the caller inserts the conversations.
        DataSource.insertAllMessages(messages, context, null)

        conversations.addAll(queryConversationsAsync.await())
        Log.d("SyncDataHelper", "queryConversations: ${conversations.size}")

        if (conversations.isEmpty()) {
            return conversations
        }

        // fill in numbers, contact details and colors of each conversation
        for (conversation in conversations) {
            val phoneNumbers =
                ContactUtils.optFindContactNumbers(conversation.recipientId ?: "0", recipientMap)
            conversation.phoneNumbers = phoneNumbers
            conversation.idMatcher = SmsMmsUtils.createIdMatcher(phoneNumbers).default

            // The name, image and contact-flag lookups are started together for each thread and
            // all awaited before the next thread is processed, so threads are filled one at a
            // time.
            val findContactsNameJob = scope.async {
                ContactUtils.optFindContactNames(phoneNumbers, contacts)
            }
            val findImageUriJob = scope.async {
                ContactUtils.optFindImageUri(phoneNumbers, contacts)
            }
            val findContactFlag = scope.async {
                ContactUtils.optFindContactFlag(phoneNumbers, contacts)
            }

            conversation.imageUri = findImageUriJob.await()
            conversation.title = findContactsNameJob.await()
            conversation.fromContact = findContactFlag.await()
            // Colours are filled in last, after the title, image and contact flag are set on the
            // conversation.
            ImageUtils.fillConversationColors(conversation, context)
        }

        return conversations

    }

    /**
     * Rebuilds the stored contacts from the device contacts plus the contact groups, which are
     * converted with toContact(), and returns the merged list for the title and image lookups. If
     * the device query returns nothing, the method returns an empty list and leaves the stored
     * contacts untouched.
     */
    fun refreshContacts(context: Context): List<Contact> {
        val serverContacts = ContactUtils.queryContacts(context, DataSource).toMutableList()
        if (serverContacts.isEmpty()) {
            return emptyList()
        }
        val serverContactGroups = ContactUtils.queryContactGroups(context)
        serverContacts.addAll(serverContactGroups.map { it.toContact() })
        // All stored contacts are deleted before the merged list is inserted, so the table ends up
        // holding exactly the list that is returned.
        DataSource.run {
            deleteAllContacts(context)
            insertContacts(context, serverContacts, null)
        }

        return serverContacts
    }


}
