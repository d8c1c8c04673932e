/*
 * Supplies email suggestions to an autocomplete field. Each filter query first searches the device
 * contacts email table by name or address. It falls back to the client repository's email search
 * when that returns no cursor or no rows, which includes the case where contacts permission is
 * missing. Rows bind to a contact item layout that shows either a circular photo loaded through
 * Glide or an initial letter. getCursorString reads columns from both cursor shapes, tells them
 * apart by the presence of a photo URI column, and caches column indices in companion fields
 * shared by every instance.
 */
package com.valvalio.android.brarelia.presentation.views.adapters

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.ContactsContract
import android.view.View
import android.widget.FilterQueryProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.cursoradapter.widget.ResourceCursorAdapter
import com.bumptech.glide.request.RequestOptions
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.infrastructure.media.GlideApp

class EmailAutoCompleteCursorAdapter(context: Context, private val clientRepository: ClientRepository) : ResourceCursorAdapter(context, R.layout.listview_contact_item, null, 0) {

    /**
     * Stored in the row view's tag so reused rows skip the findViewById lookups.
     */
    private data class ViewHolder(val name: TextView, val email: TextView, val image: ImageView, val text: TextView)

    init {

        filterQueryProvider = object : FilterQueryProvider {
            override fun runQuery(search: CharSequence?): Cursor? {
                // A null cursor leaves the adapter with no suggestions.
                if (search == null) {
                    return null
                }

                val searchString = search.toString()

                val contactsCursor = getCursorFromContacts(context, searchString)

                return when {
                    // For example, typing "ann" without contacts permission gives a null contacts
                    // cursor, so the repository search supplies the rows.
                    contactsCursor == null || contactsCursor.count <= 0 -> clientRepository.searchEmail(searchString)
                    else -> contactsCursor
                }

            }
        }

    }

    private fun getCursorFromContacts(context: Context, search: String): Cursor? {

        val permissionCheck = ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_CONTACTS)

        // Without READ_CONTACTS this returns null, which sends the query to the repository.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            val contentResolver = context.contentResolver

            val uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI
            // A null projection returns every exposed column. getCursorString detects a contacts
            // cursor by finding a PHOTO_URI column among them.
            val projection = null
            val selection = ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " LIKE ? " + " OR " + ContactsContract.CommonDataKinds.Email.DATA + " LIKE ? "
            // For "ann", both arguments become "%ann%", matching names or addresses that contain
            // it anywhere.
            val selectionArgs = arrayOf("%$search%", "%$search%")

            return contentResolver.query(uri, projection, selection, selectionArgs, null)
        }

        return null
    }

    /**
     * Supplies the text inserted into the field when a suggestion is chosen, and throws if the row
     * yields no email.
     */
    override fun convertToString(cursor: Cursor): CharSequence {
        return getCursorString(cursor, Column.EMAIL)
                ?: throw IllegalArgumentException("unable to find Email value!")
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {

        // The tag is null only the first time a row view is bound; recycled views keep their
        // holder.
        if (view.tag == null) {
            val holder = ViewHolder(
                    name = view.findViewById(R.id.name),
                    email = view.findViewById(R.id.email),
                    image = view.findViewById(R.id.image),
                    text = view.findViewById(R.id.text))
            view.tag = holder
        }

        val holder = view.tag as ViewHolder

        holder.name.text = getCursorString(cursor, Column.DISPLAY_NAME)
        holder.email.text = getCursorString(cursor, Column.EMAIL)

        val photoURI = getCursorString(cursor, Column.PHOTO_URI)
        // Repository rows always give a null photo URI, so they always show the initial.
        if (!photoURI.isNullOrBlank()) {
            holder.image.visibility = View.VISIBLE
            holder.text.visibility = View.GONE

            GlideApp.with(context)
                    .load(photoURI)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.image)
        }
        else {
            holder.image.visibility = View.GONE
            holder.text.visibility = View.VISIBLE
            // Shows an initial instead of the photo; an empty display name shows no initial.
            holder.text.text = holder.name.text.firstOrNull()?.toUpperCase()?.toString() ?: ""
        }
    }

    companion object {
        enum class Column {
            DISPLAY_NAME, EMAIL, PHOTO_URI
        }

        // Needs synchronization here if accessed by other Threads
        private var clientsIndex: IntArray? = null
        private var contactsIndex: IntArray? = null

        private fun getCursorString(cursor: Cursor, column: Column): String? {
            // A PHOTO_URI column marks a contacts cursor; any other cursor is treated as a
            // repository cursor.
            return if (cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_URI) != -1) {

                val cachedIndex = contactsIndex
                // The first cursor of each kind fixes the indices for all later cursors of that
                // kind, so this assumes the column layout never changes between queries.
                val index = if (cachedIndex == null) {
                    val indexes = arrayOf(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME),
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA),
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_URI))
                    contactsIndex = indexes.toIntArray()
                    // Array positions must follow the declaration order of Column, because ordinal
                    // selects the entry.
                    indexes[column.ordinal]
                } else {
                    cachedIndex[column.ordinal]
                }

                cursor.getString(index)
            }
            else if (column == Column.PHOTO_URI) {
                null
            }
            else {

                val cachedIndex = clientsIndex
                val index = if (cachedIndex == null) {
                    val indexes = arrayOf(cursor.getColumnIndex("name"),
                            cursor.getColumnIndex("email"),
                            -1
                    )
                    clientsIndex = indexes.toIntArray()
                    indexes[column.ordinal]
                } else {
                    cachedIndex[column.ordinal]
                }

                cursor.getString(index)
            }
        }

    }
}
