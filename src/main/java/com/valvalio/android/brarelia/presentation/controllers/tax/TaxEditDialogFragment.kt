/*
 * Shows a modal dialog for entering a new tax's name and amount, validates it, saves it through
 * the item service off the main thread and hands the saved tax back to the calling fragment. A
 * fresh tax is created on every resume. The positive button copies the field values into it,
 * checks the name and the amount range, and calls saveTax only when no error was found, showing a
 * progress indicator while the save runs. TaxEditResult packs the saved tax into a bundle under a
 * fixed key and unpacks it from the returned Intent.
 */
package com.valvalio.android.brarelia.presentation.controllers.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.presentation.LightweightDialogFragment
import com.valvalio.android.brarelia.presentation.RegexInputFilter
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.forceShowKeyboard
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.widgets.R as WidgetsR
import com.uber.autodispose.AutoDispose
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import javax.inject.Inject
import unnamed.asyncIndicators
import unnamed.subscribeBy
import android.app.AlertDialog

class TaxEditDialogFragment : LightweightDialogFragment(R.layout.dialog_tax_edit) {
    @Inject lateinit var itemService:ItemService
    @Inject lateinit var errorService:IErrorService

    /**
     * Stays null until the first onResume; while it is null, the positive button does nothing.
     */
    private var tax:Tax? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs here so both services are set before the listeners from onViewCreated or
        // onResume use them.
        appComponent()
                .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleField.text = getString(R.string.taxModalTitle)

        val amountEditText = requireView().findViewById<EditText>(R.id.taxAmountEditText)

        // At most two integer digits and three decimal places, leading zeros ignored
        val inputFilters = arrayOf<InputFilter>(RegexInputFilter("^0*([\\d]{0,2}(\\.\\d{0,3})?)"))

        // Assigning the array replaces any filters the layout had set on this field.
        amountEditText.filters = inputFilters

        positiveButton.setOnClickListener { _ ->
            val tempTax = tax
            // Copying to a local val lets the null check smart-cast the mutable property.
            if(tempTax != null) {
                // Must run before validate, because validate reads the name and amount it writes
                // into the tax.
                assembleTaxFromFields()

                val notification = validate()
                if(notification.hasErrors) {
                    AlertDialog.Builder(activity)
                            .setMessage(notification.errorMessage)
                            .setPositiveButton(R.string.global_ok, null)
                            .show()
                }
                else {
                    // Saves the same tax object just assembled. On success the dialog closes with
                    // result code 1 and the emitted tax in a bundle. The AutoDispose scope ends
                    // the subscription with the fragment's lifecycle.
                    itemService.saveTax(tempTax)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .asyncIndicators(
                                    {requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.VISIBLE},
                                    {requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.GONE}
                            )
                            .`as`(AutoDispose.autoDisposable(this.lifecycleScopeProvider))
                            .subscribeBy(
                                    onSuccess = {
                                        view.forceDismissKeyboard()
                                        dismissModal(1, TaxEditResult.create(it))
                                    },
                                    onError = {
                                        errorService.handleApplicationException(activity, it)
                                    }
                            )
                }
            }
        }

        negativeButton.setOnClickListener { _ ->
            view.forceDismissKeyboard()
            // No bundle is passed on cancel, so there is no tax for the caller to read.
            dismissModal(Activity.RESULT_CANCELED)
        }
    }

    override fun onResume() {
        super.onResume()
        // A new tax is created on each resume, so any earlier model is dropped. Field text is
        // copied in again on the next click.
        tax = itemService.newTax()

        view?.forceShowKeyboard()
    }


    private fun validate():ValidationNotification {
        // Fails if called before onResume has created the tax.
        if(tax == null) {
            throw IllegalStateException("Tax cannot be null to validate changes")
        }

        val notification = ValidationNotification()
        tax?.let {
            if(it.name.isEmpty()) {
                notification.addError(getString(R.string.tax_name_error))
            }

            // The BigDecimal comparisons ignore scale. 0.5 and an empty field (stored as zero)
            // fail, 1 and 50.000 pass, and 50.001 fails the upper check.
            if(it.amount < BigDecimal.ONE) {
                notification.addError(getString(R.string.tax_amount_one_error))
            }

            if(it.amount > BigDecimal("50")) {
                notification.addError(getString(R.string.tax_amount_too_large_error))
            }
        }

        return notification
    }

    private fun assembleTaxFromFields() {
        // Trimming makes a whitespace-only name count as empty.
        tax!!.name = requireView().findViewById<EditText>(R.id.taxNameEditText).text.toString().trim()
        val amountStr = requireView().findViewById<EditText>(R.id.taxAmountEditText).text.toString()

        // The input filter lets a lone "." through, and the BigDecimal constructor would throw on
        // it, so that case becomes zero.
        if(amountStr.isNotEmpty() && amountStr != ".") {
            tax!!.amount = BigDecimal(amountStr)
        }
        else {
            tax!!.amount = BigDecimal.ZERO
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The request code is passed to showModal together with the calling fragment.
         */
        fun show(callingFragment:Fragment, requestCode:Int) {
            val dialog = TaxEditDialogFragment()

            dialog.showModal(callingFragment, requestCode)
        }
    }

    object TaxEditResult {
        fun create(tax:Tax):Bundle {
            val bundle = Bundle()

            // The key must match the one read in get.
            bundle.putParcelable("tax_data", tax)

            return bundle
        }

        fun get(response:Intent?):Tax? {
            val bundle = response?.extras

            var result:Tax? = null
            // Returns null when the Intent or its extras are missing.
            if(response != null && bundle != null) {
                val item = bundle.getParcelable<Parcelable>("tax_data")

                // Any value under the key that is not a Tax also gives null.
                if(item is Tax) {
                    result = item
                }
            }

            return result
        }
    }
}
