/*
 * Markup amount dialog: supplies the markup title and description to AmountDialogFragment, gets
 * injected through MarkupDialogComponent with itself as the view, and forwards each edit of the
 * amount field to presenter.onTextChanged. formatPercentText and formatAmountText rewrite that
 * same field, adding or stripping the percent sign. Each rewrite detaches the watcher around
 * setText, so the change is not reported back as a user edit.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment
import com.valvalio.android.brarelia.presentation.listeners.TextChangedListener
import com.valvalio.android.brarelia.utils.appComponent

import java.math.BigDecimal

class MarkupDialogFragment : AmountDialogFragment() {

    /**
     * Working cursor for formatPercentText; each call overwrites it on entry and stores the final
     * cursor on exit.
     */
    private var amountSavedSelection: Int = 0

    override val detailsDrawableRes: Int?
        get() = 0

    override val dialogTitleStringRes: Int
        get() = R.string.amount_markup_dialog_title

    override val dialogDescriptionStringRes: Int?
        get() = R.string.amount_markup_dialog_description

    override val dialogDetailsStringRes: Int?
        get() = 0

    /**
     * Text Watcher for the amount input field
     */
    private var amountTextWatcher: TextWatcher =
        object : TextChangedListener() {
            // Sends the whole field text after every change, except while the format methods have
            // the watcher detached.
            override fun afterTextChanged(s: Editable) {
                presenter.onTextChanged(s)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField)
                .addTextChangedListener(amountTextWatcher)
    }

    override fun injectComponent() {
        // Binds this fragment as the graph's AmountDialogContract.View and fills the injected
        // fields of AmountDialogFragment.
        DaggerMarkupDialogComponent.builder()
                .appComponent(appComponent())
                .view(this)
                .build()
                .inject(this)
    }

    override fun formatPercentText(amount: String?) {
        val editText = requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField)
        amountSavedSelection = editText.selectionStart

        // Example: field "5", cursor 1, amount "5": showAmount becomes "5%", the saved cursor 0,
        // delta 2 - 1 = 1, so the cursor lands at 1, between digit and sign. A null amount gives
        // "".
        var showAmount = if (amount != null) {
            if (!amount.contains(getString(R.string.percent_sign))) {
                val amountWithSign = amount + getString(R.string.percent_sign)
                amountSavedSelection = Math.max(0, requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField)
                    .selectionStart - 1)
                amountWithSign
            } else amount
        } else ""

        val delta = showAmount.length - requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField).text.length
        var selectionIndex = amountSavedSelection + delta

        requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField).removeTextChangedListener(amountTextWatcher)
        // Values above 100 are not written back; the field keeps its text.
        if (amount != null && !isPercentGreaterThan100(amount))
            requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField).setText(showAmount)
        // With one or no characters the cursor may sit at 0; longer text keeps it at index 1 or
        // more.
        if (showAmount.length < 2)
            requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField).setSelection(Math.max(0, selectionIndex))
        else
            requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField).setSelection(Math.max(1, selectionIndex))
        amountSavedSelection = requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField).selectionStart
        requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField).addTextChangedListener(amountTextWatcher)
    }

    /**
     * Only strictly above 100 counts: "100%" gives false. Strings of one character or less are not
     * parsed; longer ones must be a decimal once the sign is removed, or BigDecimal throws
     * NumberFormatException.
     */
    private fun isPercentGreaterThan100(amount: String): Boolean {
        if (amount.length > 1) {
            val amountVal = BigDecimal(amount.replace(getString(R.string.percent_sign), ""))
            if (amountVal > BigDecimal(100)) {
                return true // % greater than 100 validation will fail
            }
        }
        return false
    }

    /**
     * Works on the field's own text and strips every percent sign; "15%" becomes "15" with the
     * cursor at 2, the end. Text without the sign is left as is.
     */
    override fun formatAmountText(amount: String?) {
        var editText = requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField)
        val amountVal = editText.text.toString()

        if (amountVal != null && amountVal.contains(getString(R.string.percent_sign))) {
            val newAmountVal = amountVal.replace(getString(R.string.percent_sign), "")

            requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField).removeTextChangedListener(amountTextWatcher)
            requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField).setText(newAmountVal)
            requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField).setSelection(Math.max(0, amountVal.length - 1))
            requireView().findViewById<EditText>(com.valvalio.android.brarelia.R.id.amountTextField).addTextChangedListener(amountTextWatcher)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Shows modal markup dialog
         */
        fun show(
            callingFragment: Fragment,
            requestCode: Int,
            markupDocumentInfo: MarkupDocumentInfo,
            markUpPassPaymentInfo: MarkUpPassPaymentInfo,
            showDocumentAmountMarkup: DisableMarkupSetting
        ) {
            // A fresh instance is shown through the base showModal, with arguments built by
            // argumentsForDocument from the three settings.
            MarkupDialogFragment().showModal(
                callingFragment,
                requestCode,
                argumentsForDocument(
                    markupDocumentInfo,
                    markUpPassPaymentInfo,
                    showDocumentAmountMarkup
                )
            )
        }
    }
}
