/*
 * Shows a dialog for entering a tax name and amount, then checks and saves them through
 * ItemService. On the positive button, assemble reads both fields into a new Tax, and validate
 * gathers every rule it breaks. If any rule fails, an alert lists the messages and nothing is
 * saved. Otherwise the save runs asynchronously with a progress bar shown, and success dismisses
 * the dialog and hands the saved Tax to the target fragment. The services are injected in
 * onCreate, which must run before any click handler uses them.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.taxes.edit

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import com.fullstory.FS
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.presentation.LightweightDialogFragment
import com.valvalio.android.brarelia.presentation.RegexInputFilter
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.widgets.R as WidgetsR
import com.uber.autodispose.AutoDispose
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import javax.inject.Inject
import unnamed.asyncIndicators
import unnamed.subscribeBy

class TaxEditFragment: LightweightDialogFragment(R.layout.fragment_tax_edit) {
  @Inject
  lateinit var itemService: ItemService

  @Inject
  lateinit var errorService: IErrorService

  /**
   * The target fragment must implement this, since the save callback casts it to this type; the
   * default body does nothing.
   */
  interface TaxEditListener {
    fun onTaxSaved(tax: Tax) {}
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Fills both lateinit services; reading them before this throws
    // UninitializedPropertyAccessException.
    appComponent().inject(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    titleField.setText(getString(R.string.title_tax_edit))

    val taxAmountEditText = requireView().findViewById<EditText>(R.id.taxAmountEditText)!!
    // Leading zeros are dropped; at most two integer digits and three decimal places
    taxAmountEditText.filters = arrayOf<InputFilter>(RegexInputFilter("^0*([\\d]{0,2}(\\.\\d{0,3})?)"))

    positiveButton.setOnClickListener {
      val tax = assemble()
      val validation = validate(tax)

      if (validation.hasErrors) {
        AlertDialog.Builder(activity)
          .setMessage(validation.errorMessage)
          .setPositiveButton(R.string.ok, null).show()
        // Returns without saving whenever any rule fails.
        return@setOnClickListener
      }

      if (!validation.hasErrors) {
        // Results are moved to the main thread so views and dismiss can be touched, and the
        // subscription is disposed with the fragment's lifecycle scope.
        itemService.saveTax(tax)
          .observeOn(AndroidSchedulers.mainThread())
          .asyncIndicators({
            requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.VISIBLE
          }, {
            requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.GONE
          })
          .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
          .subscribeBy({ savedTax ->
            dismiss()
            (targetFragment as TaxEditListener).onTaxSaved(savedTax)
          }, { ex ->
            errorService.handleApplicationException(activity, ex)
          })
      }
    }

    negativeButton.setOnClickListener {
      dismiss()
    }

    initFullStoryViews()
  }

  private fun initFullStoryViews() {
    FS.addClass(
      requireView().findViewById<FrameLayout>(R.id.taxEditContainerView),
      "fs-unmask"
    )
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Opens the soft keyboard as soon as the dialog appears.
    dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
  }

  /**
   * Each failing rule adds its own message, so errors are reported together; an empty name with
   * amount 0.5 yields two messages. Amounts from 1 to 50 inclusive pass, and 50.001 fails.
   */
  fun validate(tax: Tax): ValidationNotification {
    val validation = ValidationNotification()

    if (tax.name.isEmpty()) {
      validation.addError(getString(R.string.tax_name_error))
    }

    if (tax.amount < BigDecimal.ONE) {
      validation.addError(getString(R.string.tax_amount_one_error))
    }

    if (tax.amount > BigDecimal("50")) {
      validation.addError(getString(R.string.tax_amount_too_large_error))
    }

    return validation
  }

  fun assemble(): Tax {
    val tax = Tax()

    // Trimming makes a name of only spaces count as empty.
    tax.name = requireView().findViewById<EditText>(R.id.taxNameEditText).text.toString().trim()

    val amountStr = requireView().findViewById<EditText>(R.id.taxAmountEditText).text.toString()

    // The input filter still lets through "" and ".", which BigDecimal cannot parse; both become
    // zero, which validate then rejects as below one.
    tax.amount = if (amountStr.isNotEmpty() && amountStr != ".") {
      BigDecimal(amountStr)
    } else {
      BigDecimal.ZERO
    }

    return tax
  }

  companion object
}
