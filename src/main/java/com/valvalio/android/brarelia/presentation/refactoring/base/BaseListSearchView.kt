/*
 * A search view that debounces typing into query callbacks and reports through its Listener when
 * search opens or closes. Text changes count only while the field has focus. Each change stores
 * the text and reschedules one shared runnable, so only the last text within DEBOUNCE_IN_MS is
 * delivered, and only if it is empty or at least SEARCH_THRESHOLD long.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.os.Handler
import android.util.AttributeSet

import androidx.appcompat.widget.SearchView

class BaseListSearchView : SearchView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Updated by the focus listener; text set while unfocused is ignored by onQueryTextChange.
     */
    private var hasFocus = false
    private var query = ""
    /**
     * Posts to the looper of the thread that builds the view.
     */
    private val debounceHandler = Handler()
    var listener: Listener? = null

    // Only forwards a cleared query or one that reaches the search threshold
    private val callbackRunnable = Runnable {
        when {
            // With a threshold of 2, "a" is dropped, "ab" is forwarded, and "" is forwarded so
            // clearing the field resets the query.
            query.isEmpty() || query.length >= SEARCH_THRESHOLD -> listener?.onQueryTextChanged(query)
        }
    }

    init {
        this.setOnQueryTextFocusChangeListener { _, hasFocus -> this.hasFocus = hasFocus }

        setIconifiedByDefault(true)
        setOnSearchClickListener { listener?.onSearchShown() }
        setOnCloseListener {
            // The close report is delayed by 100 ms, and returning false leaves SearchView's
            // default close handling in place.
            Handler().postDelayed(
                    {
                        listener?.onSearchHidden()
                    },
                    100)
            false
        }

        isSubmitButtonEnabled = false
        setOnQueryTextListener(object : OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Consumes the submit, so queries reach the listener only through the debounce.
                return true
            }

            // Debounces typing so the listener is notified once input settles
            override fun onQueryTextChange(newText: String?): Boolean {
                if (hasFocus && newText != null) {
                    query = newText
                    // Typing "a", "ab", "abc" less than 200 ms apart cancels each pending post, so
                    // only "abc" is sent, 200 ms after the last key.
                    debounceHandler.removeCallbacks(callbackRunnable)
                    debounceHandler.postDelayed(callbackRunnable, DEBOUNCE_IN_MS)
                }
                return true
            }
        })
    }

    override fun onActionViewCollapsed() {
        super.onActionViewCollapsed()
        listener?.onSearchHidden()
    }

    /**
     * Looks up the searchable config for this activity's component through SearchManager.
     */
    fun setSearchableInfo(activity: Activity) {
        val componentName = activity.componentName
        val searchableInfo =
                (activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager)
                        .getSearchableInfo(componentName)
        setSearchableInfo(searchableInfo)
    }

    interface Listener {
        fun onQueryTextChanged(query: String)
        fun onSearchShown()
        fun onSearchHidden()
    }

    companion object {
        private const val DEBOUNCE_IN_MS: Long = 200
        private const val SEARCH_THRESHOLD = 2
    }
}
