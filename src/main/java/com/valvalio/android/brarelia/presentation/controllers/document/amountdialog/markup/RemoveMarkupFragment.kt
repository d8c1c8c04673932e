/*
 * Confirmation popup for removing a markup, opened through the companion helper on behalf of a
 * calling fragment and request code. Its remove button closes it through dismissModal with a fixed
 * code, while the cancel button calls plain dismiss.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BaseDialogFragment

class RemoveMarkupFragment : BaseDialogFragment(R.layout.remove_markup_popup) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.removeMarkupBtn).setOnClickListener {
            dismissModal(873)
        }

        requireView().findViewById<Button>(R.id.cancelBtn).setOnClickListener {
            dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun showRemoveMarkup(callingFragment: Fragment, requestCode: Int) {
            RemoveMarkupFragment().showModal(callingFragment, requestCode)
        }
    }
}
