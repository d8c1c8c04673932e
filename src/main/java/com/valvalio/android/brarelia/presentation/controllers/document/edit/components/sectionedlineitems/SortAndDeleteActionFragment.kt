/*
 * Presents a bottom sheet with two rows and reports which one was tapped back to the target
 * fragment through onActivityResult. It passes the target request code, result code 1994 for the
 * section row or 1995 for the line-item row, and no intent data. The sheet dismisses itself after
 * either tap.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvalio.android.brarelia.R

class SortAndDeleteActionFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): SortAndDeleteActionFragment {
            return SortAndDeleteActionFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sections_sort_option_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no target fragment is set, the safe call does nothing, so the tap only closes the
        // sheet.
        requireView().findViewById<LinearLayout>(R.id.sort_delete_section).setOnClickListener {
            targetFragment?.onActivityResult(targetRequestCode, 1994, null)
            this.dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.sort_delete_line_item).setOnClickListener {
            targetFragment?.onActivityResult(targetRequestCode, 1995, null)
            this.dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
