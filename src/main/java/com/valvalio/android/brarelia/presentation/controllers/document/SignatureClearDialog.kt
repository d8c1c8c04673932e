/*
 * Modal dialog offering three choices (duplicate, clear or cancel) to the fragment that opens it.
 * show opens it through the base class with the caller's request code. Each button dismisses the
 * dialog with its Response ordinal as the result, so the enum order is the contract with callers.
 */
package com.valvalio.android.brarelia.presentation.controllers.document

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BaseDialogFragment

class SignatureClearDialog : BaseDialogFragment(R.layout.dialog_signature_clear) {
    /**
     * Result codes come from ordinal: Duplicate is 0, Clear is 1 and Cancel is 2, so reordering
     * the entries changes what callers receive.
     */
    enum class Response {
        Duplicate,
        Clear,
        Cancel
    }

    companion object {
        fun show(callingFragment: Fragment, requestCode: Int) {
            SignatureClearDialog().showModal(callingFragment, requestCode)
        }
    }

    /**
     * These lookups need the view, so they must first be read in or after onViewCreated; a missing
     * id throws.
     */
    private val duplicateButton: Button by lazy {
        view?.findViewById<Button>(R.id.duplicate_button) ?: throw IllegalArgumentException("Unable to find duplicate button!")
    }

    private val clearButton: Button by lazy {
        view?.findViewById<Button>(R.id.clear_button) ?: throw IllegalArgumentException("Unable to find clear button!")
    }

    private val cancelButton: Button by lazy {
        view?.findViewById<Button>(R.id.cancel_button) ?: throw IllegalArgumentException("Unable to find cancel button!")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each button closes the dialog and passes its choice back as the result.
        duplicateButton.setOnClickListener {
            dismissModal(Response.Duplicate.ordinal)
        }

        clearButton.setOnClickListener {
            dismissModal(Response.Clear.ordinal)
        }

        cancelButton.setOnClickListener {
            dismissModal(Response.Cancel.ordinal)
        }
    }
}
