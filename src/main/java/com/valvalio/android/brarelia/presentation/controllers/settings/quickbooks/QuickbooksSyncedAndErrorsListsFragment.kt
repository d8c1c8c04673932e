/*
 * Shows a list of sync errors passed in through the fragment arguments. newInstance uses the
 * caller's Bundle as-is, so the caller must store a string array under the key "ERROR_LIST".
 * onViewCreated joins that array into one text block and marks the scroll container for FullStory
 * unmasking.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.brarelia.R

class QuickbooksSyncedAndErrorsListsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quickbooks_synced_and_errors_lists_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The prefix is added once, not per line: ["A", "B"] becomes "• A", a line break, then
        // "B". Without the array, the text view keeps its layout content.
        arguments?.getStringArray(ERROR_LIST)?.joinToString(separator = "\n", prefix = "• ")?.let {
            errorListTextView.text = it
        }

        initFullStoryViews()
    }

    /**
     * Looked up in the current view on each use, which must come after the view is created.
     */
    private val errorListTextView: TextView
        get() = requireView().findViewById<TextView>(R.id.qb_result_erred)

    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<ScrollView>(R.id.quickbooksSyncedAndErrorsListContainerView), "fs-unmask")
    }

    companion object {

        private const val ERROR_LIST = "ERROR_LIST"

        fun newInstance(bundle: Bundle): QuickbooksSyncedAndErrorsListsFragment {
            val fragment = QuickbooksSyncedAndErrorsListsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
