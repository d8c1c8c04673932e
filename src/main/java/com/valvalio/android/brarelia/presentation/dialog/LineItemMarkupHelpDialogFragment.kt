/*
 * Shows a help dialog inflated from a layout. The close text dismisses it. The call-to-action
 * button starts the activity built by NavigationAction.limHelpCenterArticle and leaves the dialog
 * open. The companion creates and shows the dialog under a fixed tag.
 */
package com.valvalio.android.brarelia.presentation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.button.MaterialButton
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.widgets.R

class LineItemMarkupHelpDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_line_item_markup_help_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.gotItCta).setOnClickListener {
            // context is null once the fragment is detached, so a click at that point does
            // nothing.
            context?.let {
                it.startActivity(NavigationAction.limHelpCenterArticle(it))
            }
        }
    }

    companion object {
        /**
         * Creates and shows the dialog in one step and returns nothing, so callers get no
         * reference to the fragment.
         */
        fun newInstance(fragmentManager: FragmentManager) {
            LineItemMarkupHelpDialogFragment().show(fragmentManager, "LineItemMarkupHelpDialogFragment")
        }
    }
}
