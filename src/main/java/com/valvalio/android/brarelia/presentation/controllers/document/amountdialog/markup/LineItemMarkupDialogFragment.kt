/*
 * Line-item markup version of the shared amount dialog. It reveals the help button, badge, markup
 * name field, tip layout and description. The positive button stays enabled only while a name is
 * entered and the amount is a number above zero. Text watchers recheck this on each edit. In
 * percent mode, formatPercentText appends the percent sign and places the cursor before it, and
 * formatAmountText strips the sign again. Both detach the amount watcher while rewriting the
 * field, so their own setText does not re-enter it.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment
import com.valvalio.android.brarelia.presentation.dialog.LineItemMarkupHelpDialogFragment
import com.valvalio.android.brarelia.presentation.listeners.TextChangedListener
import com.valvalio.android.brarelia.utils.appComponent
import java.math.BigDecimal
import kotlin.math.max
import org.joda.money.CurrencyUnit

class LineItemMarkupDialogFragment : AmountDialogFragment() {

    // string resource of the dialog title
    override val dialogTitleStringRes = 2131823956
    override val dialogDetailsStringRes: Int? = null
    override val dialogDescriptionStringRes: Int? = null
    override val detailsDrawableRes: Int? = null
    /**
     * Cursor offset used by formatPercentText; each call ends with it holding the field's actual
     * selection start.
     */
    private var amountSavedSelection: Int = 0

    /**
     * Rechecks the form first, then forwards the edit to the presenter, so the presenter's
     * handling runs after the button state is set.
     */
    private var amountTextWatcher: TextWatcher = object : TextChangedListener() {
        override fun afterTextChanged(s: Editable) {
            positiveButton.isEnabled = isValidItemMarkupForm()
            presenter.onTextChanged(s)
        }
    }

    private var markupNameTextWatcher: TextWatcher = object : TextChangedListener() {
        override fun afterTextChanged(s: Editable) {
            positiveButton.isEnabled = isValidItemMarkupForm()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        help.visibility = View.VISIBLE
        proBadge.visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.markupNameTextField).visibility = View.VISIBLE
        // Watchers fire only on later edits, so text already in the fields when they are attached
        // leaves the button disabled until one field changes.
        positiveButton.isEnabled = false
        requireView().findViewById<ConstraintLayout>(R.id.lineItemMarkupTipLayout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.dialogDesc).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.amountTextField).addTextChangedListener(amountTextWatcher)
        requireView().findViewById<EditText>(R.id.markupNameTextField).addTextChangedListener(markupNameTextWatcher)
        help.setOnClickListener {
            LineItemMarkupHelpDialogFragment.newInstance(parentFragmentManager)
            presenter.sendLineItemMarkupHelpmodalBIEvent()
        }
    }

    /**
     * True only for a non-empty name and an amount that parses as a number strictly above zero;
     * "0", "-5" or an empty amount all disable the button.
     */
    private fun isValidItemMarkupForm(): Boolean {
        val decimal = amount.toBigDecimalOrNull()
        return itemMarkupName.isNotEmpty() && decimal != null && decimal > BigDecimal(0)
    }

    companion object {
        /**
         * Passes the existing markup into the arguments; showAddNewMarkup below passes only the
         * currency.
         */
        fun showEditMarkup(callingFragment: Fragment, requestCode: Int,
                           currencyUnit: CurrencyUnit, markup: Markup ) {
            LineItemMarkupDialogFragment()
                .showModal(callingFragment, requestCode, argumentsForDocumentItem(markup, currencyUnit))
        }

        fun showAddNewMarkup(callingFragment: Fragment, requestCode: Int,
                             currencyUnit: CurrencyUnit) {
            LineItemMarkupDialogFragment()
                .showModal(callingFragment, requestCode, argumentsForDocumentItem(currencyUnit))
        }
    }

    /**
     * Uses the markup component rather than the discount one, with this fragment as both the bound
     * view and the injection target.
     */
    override fun injectComponent() {
        DaggerMarkupDialogComponent.builder()
            .appComponent(appComponent())
            .view(this)
            .build()
            .inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun formatPercentText(amount: String?) {
        amountSavedSelection = requireView().findViewById<EditText>(R.id.amountTextField).selectionStart
        val s = if (amount != null && !amount.contains(getString(R.string.percent_sign))) {
            val result = amount + getString(R.string.percent_sign)
            // The sign goes after the typed text, so the saved cursor moves back one; max keeps it
            // from going below 0.
            amountSavedSelection = max(0, requireView().findViewById<EditText>(R.id.amountTextField).selectionStart - 1)
            result
        } else amount ?: ""

        // Example: field "12" with the cursor at 2 gives s = "12%", a saved position of 1, a
        // changeCount of 1 and a nextSelection of 2, just before the sign.
        val changeCount = s.length - requireView().findViewById<EditText>(R.id.amountTextField).text.length

        val nextSelection = amountSavedSelection + changeCount

        // clear the listener so we don't call it when setting the text value
        requireView().findViewById<EditText>(R.id.amountTextField).removeTextChangedListener(amountTextWatcher)

        // A value above 100 is not written back, so the field keeps its current text.
        if (amount != null && !isPercentGreaterThan100(amount)) {
            requireView().findViewById<EditText>(R.id.amountTextField).setText(s)
        }
        // set the selection in the correct location before percent symbol
        if (s.length < 2) {
            requireView().findViewById<EditText>(R.id.amountTextField).setSelection(max(0, nextSelection))
        } else {
            // With two or more characters the cursor stays at least after the first one, so "5%"
            // never gets cursor 0.
            requireView().findViewById<EditText>(R.id.amountTextField).setSelection(max(1, nextSelection))
        }

        amountSavedSelection = requireView().findViewById<EditText>(R.id.amountTextField).selectionStart
        // re-set listener
        requireView().findViewById<EditText>(R.id.amountTextField).addTextChangedListener(amountTextWatcher)
    }

    /**
     * Removes the percent sign and compares the number, e.g. "150%" gives 150 and returns true; a
     * one-character value is never parsed and counts as not above 100.
     */
    private fun isPercentGreaterThan100(amount: String): Boolean {
        if (amount.length > 1) {
            val s = amount.replace(getString(R.string.percent_sign), "")
            if (s.toBigDecimal() > BigDecimal(100)) {
                return true
            }
        }
        return false
    }

    override fun formatAmountText(amount: String?) {
        // Reads the field itself rather than the amount argument, and rewrites it only when a
        // percent sign is present.
        val s = requireView().findViewById<EditText>(R.id.amountTextField).text.toString()
        if (s.contains(getString(R.string.percent_sign))) {
            val r = s.replace(getString(R.string.percent_sign), "")
            // clear the listener so we don't call it when setting the text value
            requireView().findViewById<EditText>(R.id.amountTextField).removeTextChangedListener(amountTextWatcher)
            // Example: "12%" becomes "12" with the cursor at 2; replace removes every sign, while
            // the cursor moves back only one.
            requireView().findViewById<EditText>(R.id.amountTextField).setText(r)
            // move the cursor to the end of the text without the percent symbol
            requireView().findViewById<EditText>(R.id.amountTextField).setSelection(max(0, s.length - 1))
            // re-set listener
            requireView().findViewById<EditText>(R.id.amountTextField).addTextChangedListener(amountTextWatcher)
        }
    }
}
