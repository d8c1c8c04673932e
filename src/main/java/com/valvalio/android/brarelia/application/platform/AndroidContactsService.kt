/*
 * Lets the user pick a device contact and reads that contact's name, email, phone numbers and
 * first postal address through the ContentResolver. buildContactSelectionRequest supplies an
 * ACTION_PICK intent, and a contact Uri such as the picker returns goes to retrieveDetails.
 * retrieveDetails reads the contact row, takes its lookup key and queries the Email, Phone and
 * StructuredPostal data tables filtered by that key. Each helper keeps one value per kind, or null
 * when nothing matches, and the results are combined into one AndroidContactDetails.
 */
package com.valvalio.android.brarelia.application.platform

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract

import javax.inject.Inject

/**
 * Retrieve android user contacts
 */
class AndroidContactsService @Inject constructor(private val context: Context) {

    /**
     * Taken once from the injected context and shared by every query below.
     */
    private val contentResolver = context.contentResolver

    fun buildContactSelectionRequest() = Intent(Intent.ACTION_PICK).apply {
        setDataAndType(Uri.parse("content://contacts"), ContactsContract.Contacts.CONTENT_TYPE)
    }

    /**
     * Throws IllegalStateException when the query returns no cursor or no rows.
     * getColumnIndexOrThrow throws if the display name or lookup key column is missing.
     */
    fun retrieveDetails(contactUri: Uri): AndroidContactDetails {
        val cursor = contentResolver.query(contactUri, null, null, null, null)

        if(cursor == null || !cursor.moveToFirst()) {
            throw IllegalStateException("Could not retrieve cursor for contact at $contactUri")
        }

        // The outer cursor stays open while the three lookup-key queries run, and is closed once
        // they finish.
        return cursor.use {
            val contactName = it.getString(it.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
            val contactLookupKey = it.getString(it.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY))

            val address = retrieveContactAddress(contactLookupKey)
            val numbers = retrieveContactPhone(contactLookupKey)
            val email = retrieveContactEmail(contactLookupKey)

            AndroidContactDetails(contactName, email, numbers, address)
        }
    }

    /**
     * Rows arrive in the provider's default order because no sort order is passed, so which email
     * counts as first depends on that order.
     */
    private fun retrieveContactEmail(lookupKey: String): String? {
        val uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI

        val projection = arrayOf(ContactsContract.CommonDataKinds.Email.DATA)
        val cursor = contentResolver.query(
            uri,
            projection,
            "${ContactsContract.CommonDataKinds.Email.LOOKUP_KEY} = ?",
            arrayOf(lookupKey),
            null
        )

        return cursor?.use {
            val emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)

            // The return inside the loop leaves retrieveContactEmail directly from within use, and
            // use still closes the cursor on the way out.
            while(cursor.moveToNext()) {
                // Default return first non-null and non-empty value
                cursor.getString(emailIndex)?.let { if (it != "") return it }
            }

            null
        }
    }

    /**
     * Always returns a PhoneNumbers object; both fields are null when the query yields no cursor
     * or no matching rows.
     */
    private fun retrieveContactPhone(lookupKey: String): PhoneNumbers {
        val uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI

        var mobile: String? = null
        var home: String? = null

        uri?.let {
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE)
            val cursor = contentResolver.query(
                uri,
                projection,
                "${ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY} = ?",
                arrayOf(lookupKey),
                null
            )
            if (cursor != null) {
                val phoneNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val phoneType = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)

                val mobilePhoneNumbers = mutableListOf<String>()
                val homePhoneNumbers = mutableListOf<String>()

                while (cursor.moveToNext()) {
                    val type = cursor.getInt(phoneType)
                    val number = cursor.getString(phoneNumber)

                    // Only mobile and home types are kept; any other type, such as work, falls
                    // through this when without an else and is dropped.
                    when (type) {
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> mobilePhoneNumbers.add(number)
                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> homePhoneNumbers.add(number)
                    }
                }

                // Default in order of mobile -> home
                mobile = mobilePhoneNumbers.firstOrNull { it != "" }
                home = homePhoneNumbers.firstOrNull { it != "" }

                cursor.close()
            }
        }

        return PhoneNumbers(mobile, home)
    }

    /**
     * The MIMETYPE condition restricts the rows to postal entries. Only the first matching row is
     * read, so at most one Address is returned.
     */
    private fun retrieveContactAddress(lookupKey: String): Address? {
        val uri = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI

        val projection = arrayOf(
            ContactsContract.CommonDataKinds.StructuredPostal.CITY,
            ContactsContract.CommonDataKinds.StructuredPostal.STREET,
            ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE
        )
        val where = "${ContactsContract.CommonDataKinds.StructuredPostal.LOOKUP_KEY} = ? AND " +
                "${ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE} = ?"
        val cursor = contentResolver.query(uri,
            projection,
            where,
            arrayOf(lookupKey, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE),
            null
        )

        return cursor?.use {
            val cityIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)
            val streetIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET)
            val postalCodeIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)

            // A new cursor sits before the first row, so this single moveToNext lands on the first
            // row; with zero rows it returns false and the result is null.
            if (cursor.moveToNext()) {
                val city = cursor.getString(cityIndex)
                val street = cursor.getString(streetIndex)
                val postalCode = cursor.getString(postalCodeIndex)
                Address(city, street, postalCode)
            } else {
                null
            }
        }
    }

    /**
     * phone is nullable in the type, but retrieveDetails always passes a non-null PhoneNumbers.
     */
    data class AndroidContactDetails(
        val displayName: String,
        val email: String?,
        val phone: PhoneNumbers?,
        val firstAddress: Address?
    )

    data class PhoneNumbers(val mobile: String?, val home: String?)
    data class Address(val city: String?, val street: String?, val postalCode: String?)
}
