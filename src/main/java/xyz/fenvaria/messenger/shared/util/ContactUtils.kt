package xyz.fenvaria.messenger.shared.util

import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Contact

/**
 * Reading the device contacts (ContactsContract) and matching phone numbers to contacts.
 * Numbers are matched by [SmsMmsUtils.createIdMatcher], so formatting does not matter.
 */
object ContactUtils {

    /** A contact group of the device, with its members' numbers joined by ", ". */
    class ContactGroup(val title: String?, val phoneNumbers: String) {
        fun toContact(): Contact = Contact().apply {
            name = title
            phoneNumber = phoneNumbers
            idMatcher = SmsMmsUtils.createIdMatcher(phoneNumbers).default
            colors = ImageUtils.colorsFor(phoneNumbers)
        }
    }

    private const val LAST_CONTACT_QUERY_KEY = "last_contact_update_query_time"

    private val phoneProjection = arrayOf(
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
    )

    /** All device contacts with a phone number, one per number. The stored copy is not read. */
    fun queryContacts(context: Context, dataSource: DataSource): List<Contact> =
        queryPhones(context, null, null)

    /**
     * The contacts changed since the previous call that could read them (all of them until then);
     * the time of this call is remembered for the next only while READ_CONTACTS is granted.
     */
    fun queryContactByUpdateTimestamp(context: Context): List<Contact> {
        val prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        val since = prefs.getLong(LAST_CONTACT_QUERY_KEY, 0L)
        val now = TimeUtils.now
        val contacts = queryPhones(
            context, "${ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP} > ?", arrayOf(since.toString())
        )
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            prefs.edit().putLong(LAST_CONTACT_QUERY_KEY, now).apply()
        }
        return contacts
    }

    /** The device's contact groups that have members with phone numbers. */
    fun queryContactGroups(context: Context): List<ContactGroup> {
        val groups = ArrayList<ContactGroup>()
        query(context, ContactsContract.Groups.CONTENT_URI,
            arrayOf(ContactsContract.Groups._ID, ContactsContract.Groups.TITLE), null, null) { cursor ->
            val groupId = cursor.getLong(0)
            val numbers = ArrayList<String>()
            query(context, ContactsContract.Data.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID),
                "${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID} = ?",
                arrayOf(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, groupId.toString())) { member ->
                queryPhones(context, "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
                    arrayOf(member.getLong(0).toString())).mapNotNullTo(numbers) { it.phoneNumber }
            }
            if (numbers.isNotEmpty()) {
                groups.add(ContactGroup(cursor.getString(1), numbers.distinct().joinToString(", ")))
            }
        }
        return groups
    }

    /** The id of the device contact with this number, -1 when there is none. */
    fun findContactId(number: String, context: Context): Long {
        var id = -1L
        query(context, lookupUri(number), arrayOf(ContactsContract.PhoneLookup._ID), null, null) { cursor ->
            if (id == -1L) id = cursor.getLong(0)
        }
        return id
    }

    /** Opens the device contact's page; does nothing for an unknown contact (-1). */
    fun openContactDetails(context: Context, contactId: Long) {
        if (contactId < 0) return
        val intent = Intent(Intent.ACTION_VIEW,
            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /** The contact names for the numbers (", "-separated), a number itself where it has no contact. */
    fun findContactNames(phoneNumbers: String?, context: Context): String {
        if (phoneNumbers.isNullOrBlank()) return ""
        return splitNumbers(phoneNumbers).joinToString(", ") { number ->
            var name: String? = null
            query(context, lookupUri(number), arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null) { cursor ->
                if (name == null) name = cursor.getString(0)
            }
            name ?: number
        }
    }

    /** The contact photo for a single number, null for groups and unknown numbers. */
    fun findImageUri(phoneNumbers: String?, context: Context): String? {
        if (phoneNumbers.isNullOrBlank() || splitNumbers(phoneNumbers).size != 1) return null
        var uri: String? = null
        query(context, lookupUri(phoneNumbers.trim()), arrayOf(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI), null, null) { cursor ->
            if (uri == null) uri = cursor.getString(0)
        }
        return uri
    }

    /** The numbers of space-separated recipient ids, joined by ", ". */
    fun optFindContactNumbers(recipientIds: String, recipients: Map<String, String>): String =
        recipientIds.split(" ").filter { it.isNotBlank() }.mapNotNull { recipients[it] }.joinToString(", ")

    /** The names of the numbers among [contacts], a number itself where it has no contact. */
    fun optFindContactNames(phoneNumbers: String, contacts: List<Contact>): String =
        splitNumbers(phoneNumbers).joinToString(", ") { number -> findContact(number, contacts)?.name ?: number }

    /** The photo of a single number's contact among [contacts], null otherwise. */
    fun optFindImageUri(phoneNumbers: String, contacts: List<Contact>): String? {
        val numbers = splitNumbers(phoneNumbers)
        return if (numbers.size == 1) findContact(numbers[0], contacts)?.imageUri else null
    }

    /** True when the numbers are a single number that belongs to one of [contacts]. */
    fun optFindContactFlag(phoneNumbers: String?, contacts: List<Contact>): Boolean {
        if (phoneNumbers.isNullOrBlank()) return false
        val numbers = splitNumbers(phoneNumbers)
        return numbers.size == 1 && findContact(numbers[0], contacts) != null
    }

    private fun findContact(number: String, contacts: List<Contact>): Contact? {
        val matcher = SmsMmsUtils.createIdMatcher(number).default
        if (matcher.isEmpty()) return null
        return contacts.firstOrNull { contact ->
            (contact.idMatcher ?: contact.phoneNumber?.let { SmsMmsUtils.createIdMatcher(it).default }) == matcher
        }
    }

    private fun splitNumbers(phoneNumbers: String) = phoneNumbers.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    private fun lookupUri(number: String): Uri =
        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))

    private fun queryPhones(context: Context, selection: String?, selectionArgs: Array<String>?): List<Contact> {
        val contacts = LinkedHashMap<String, Contact>()
        query(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, selection, selectionArgs) { cursor ->
            val number = cursor.getString(2) ?: return@query
            val matcher = SmsMmsUtils.createIdMatcher(number).default
            if (!contacts.containsKey(matcher)) {
                contacts[matcher] = Contact().apply {
                    id = cursor.getLong(0)
                    name = cursor.getString(1)
                    phoneNumber = number
                    idMatcher = matcher
                    imageUri = cursor.getString(3)
                    colors = ImageUtils.colorsFor(number)
                }
            }
        }
        return contacts.values.toList()
    }

    private inline fun query(
        context: Context, uri: Uri, projection: Array<String>, selection: String?, selectionArgs: Array<String>?,
        each: (Cursor) -> Unit,
    ) {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            while (cursor != null && cursor.moveToNext()) {
                each(cursor)
            }
        } catch (e: SecurityException) {
        } catch (e: IllegalArgumentException) {
        } finally {
            cursor.closeSilent()
        }
    }
}
