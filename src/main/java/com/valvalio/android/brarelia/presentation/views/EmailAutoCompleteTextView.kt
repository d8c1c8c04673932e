/*
 * A multi-token text field whose suggestions come from a cursor adapter built on the injected
 * client repository, with tokens split by LineEndTokenizer. It sends analytics events: Selected on
 * each suggestion click, and Viewed when the adapter's data changes to a non-empty cursor that
 * notEqual finds different from the previous one.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.database.Cursor
import android.database.DataSetObserver
import android.os.Build
import android.provider.BaseColumns
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.views.adapters.EmailAutoCompleteCursorAdapter

class EmailAutoCompleteTextView (context: Context, attrs: AttributeSet) : AppCompatMultiAutoCompleteTextView(context, attrs) {

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Stops system autofill from being offered on top of the app's own suggestions.
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_NO
        }

        setTokenizer(LineEndTokenizer())

        val clientRepository = BrareliaApplication.injectorComponent.clientRepository()
        val adapter = EmailAutoCompleteCursorAdapter(this.context, clientRepository)
        setAdapter(adapter)
        val analyticsTrackingService = BrareliaApplication.injectorComponent.analyticsTrackingService()

        onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(view: AdapterView<*>?, view1: View?, position: Int, l: Long) {
                // Sends the number of suggestions shown together with the chosen position.
                analyticsTrackingService.sendEvent(Event.EmailAutoComplete.Selected(adapter.count, position))
            }
        }

        adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
                val currentCursor = adapter.cursor
                when {
                    // Empty cursors send nothing but still become previousCursor below.
                    currentCursor.count <= 0 -> {}
                    currentCursor.notEqual(previousCursor) ->
                        analyticsTrackingService.sendEvent(Event.EmailAutoComplete.Viewed(adapter.count))
                }
                previousCursor = currentCursor
            }
        })
    }

    /**
     * Starts as null, so the first non-empty cursor is compared against null.
     */
    private var previousCursor: Cursor? = null

    /**
     * Moves both cursors to their first row as a side effect, then compares the _ID of that row.
     */
    private fun Cursor.notEqual(cursor: Cursor?): Boolean {
        this.moveToFirst()
        cursor?.moveToFirst()
        // A missing column or an empty cursor gives null instead of throwing.
        val currentId: Long? = try { this.getLong(this.getColumnIndexOrThrow(BaseColumns._ID)) } catch(e: Exception) { null }
        val comparatorId: Long? = cursor?.run {
            try { getLong(getColumnIndexOrThrow(BaseColumns._ID)) } catch(e: Exception) { null }
        }

        // True only when both the first ids and the counts differ. For example, current id 5 and
        // count 3 against a null previous cursor gives true, but ids 5 and 8 with equal counts
        // gives false.
        return if(currentId != comparatorId) {
            this.count != cursor?.count
        } else {
            false
        }
    }
}
