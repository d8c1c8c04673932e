/*
 * Records a manual payment against one invoice, using the invoice id, total, outstanding amount
 * and analytics source passed in the fragment arguments. onViewCreated creates a new
 * CreateTransaction model, then loads the invoice to find its currency; only after that load
 * succeeds are the form listeners wired and the progress display drawn. Each edit to the amount
 * field recomputes the paid, due and progress figures from paymentAmount. saveChanges copies the
 * form into the model with assembleChanges, sends an analytics event, puts the transaction to the
 * repository and returns the amount through the continuation. updatePaymentProgressBar,
 * paymentAmount and assembleChanges all read invoiceCurrency, so none of them may run before the
 * invoice load sets it.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fullstory.FS
import com.google.android.material.datepicker.MaterialDatePicker
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.document.detail.grandTotal
import com.valvalio.android.brarelia.domain.transaction.CreateTransaction
import com.valvalio.android.brarelia.domain.transaction.Transaction
import com.valvalio.android.brarelia.domain.transaction.TransactionRepository
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.notEqualTo
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.listeners.TextChangedListener
import com.valvalio.android.brarelia.presentation.views.ErrorStateProgressBar
import com.valvalio.android.brarelia.presentation.views.SegmentRadioButton
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.lazyString
import com.valvalio.android.logging.log
import com.uber.autodispose.autoDisposable
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import org.joda.money.CurrencyUnit
import org.joda.money.Money
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import unnamed.asyncIndicators
import unnamed.subscribeBy

class CreateTransactionFragment : BaseEditFragment<CreateTransaction>() {
    /*
     * Field Declarations
     */

    private var savePaymentButton: MenuItem? = null

    /**
     * Set only in the invoice-load success callback; reading it earlier throws
     * UninitializedPropertyAccessException, which is why saveChanges checks isInitialized first.
     */
    private lateinit var invoiceCurrency: CurrencyUnit

    /**
     * Unsynchronized lazy read of the argument bundle; a missing bundle or key fails the cast to a
     * non-null Long on first access.
     */
    private val invoiceIdArgument: Long by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("ManuallyRecordedTransactionEditController.PAYMENT_NEW_INVOICE_EDIT") as Long
    }

    /**
     * Invoice grand total, used as the 100% mark of the progress bar and as the base for the
     * amount-due label.
     */
    private val invoiceTotalArgument: BigDecimal by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("ManuallyRecordedTransactionEditController.PAYMENT_TOTAL_AMOUNT") as BigDecimal
    }

    /**
     * Amount still outstanding before this payment; it is the value used for the "full" payment
     * type and the base for percentages.
     */
    private val invoiceLeftArgument: BigDecimal by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("ManuallyRecordedTransactionEditController.PAYMENT_INVOICE_LEFT") as BigDecimal
    }

    /**
     * Passed unchanged into every manual-payment analytics event sent from saveChanges.
     */
    private val source: Event.ManualPayment.Source by lazy {
        arguments?.getSerializable("ManuallyRecordedTransactionEditController.ARGUMENT_SOURCE") as Event.ManualPayment.Source
    }

    /**
     * Recomputes the totals on every keystroke; it is attached only after invoiceCurrency is set,
     * because paymentAmount and updatePaymentProgressBar both read it.
     */
    private val onTextChangeListener = object : TextChangedListener() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            updatePaymentProgressBar(paymentAmount)
        }
    }

    /*
     * Overridden Methods
     */

    @Inject lateinit var transactionRepository: TransactionRepository

    @Inject lateinit var documentDetailRepository: DocumentDetailRepository

    @Inject lateinit var currencyService: CurrencyService

    @Inject lateinit var dataformattingService: DataFormattingService

    @Inject lateinit var analyticsTrackingService: AnalyticsTrackingService

    override val title: String by lazyString(R.string.payment_new_payment_title)

    /**
     * Injection runs here, before onViewCreated uses the repositories and services.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // dagger 2 injection
        DaggerCreateTransactionComponent
                .builder().brareliaApplicationComponent(appComponent())
                .build()
                .inject(this)

    }

    /**
     * The view from the base class is discarded; this layout is the one returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_create_transaction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialize new model
        modelUnderEdit = CreateTransaction.newPaymentForInvoice(invoiceIdArgument)

        // load the invoice, then set up the form for its currency
        documentDetailRepository.get(DocumentType.Invoice, invoiceIdArgument)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                        onSuccess = { invoice ->
                            invoiceCurrency = invoice?.currencyCode?.let { CurrencyUnit.of(it) }
                                    ?: currencyService.defaultCurrencyUnit

                            requireView().findViewById<TextView>(R.id.paymentDateTextView).setOnClickListener {
                                // paidAt is shifted to the device time zone so the picker opens on
                                // the local calendar day.
                                val date = modelUnderEdit!!.paidAt.withZone(DateTimeZone.getDefault())
                                displayDatePickerDialog(date)
                            }

                            requireView().findViewById<SegmentRadioButton>(R.id.paymentTypeMoney).text = invoiceCurrency.symbol
                            requireView().findViewById<SegmentRadioButton>(R.id.paymentTypePercent).text = dataformattingService.percentSymbol

                            requireView().findViewById<RadioGroup>(R.id.paymentMethodRadioGroup).check(R.id.cash)
                            requireView().findViewById<RadioGroup>(R.id.paymentTypeRadioGroup).check(R.id.paymentTypeMoney)
                            requireView().findViewById<TextView>(R.id.paymentDateTextView).text = dataformattingService.dateFormatter.print(modelUnderEdit!!.paidAt.withZone(DateTimeZone.getDefault()))
                            requireView().findViewById<EditText>(R.id.checkNumberEditText).visibility = View.GONE

                            requireView().findViewById<RadioGroup>(R.id.paymentTypeRadioGroup).setOnCheckedChangeListener { _, checkedId ->
                                when (checkedId) {
                                    // Full payment fills in the outstanding amount and locks the
                                    // field; setText also fires the text listener, so the totals
                                    // update at once.
                                    R.id.paymentTypeFull -> {
                                        requireView().findViewById<EditText>(R.id.paymentAmountEditText).setText(invoiceLeftArgument.toString())
                                        requireView().findViewById<EditText>(R.id.paymentAmountEditText).isFocusableInTouchMode = false
                                        requireView().findViewById<EditText>(R.id.paymentAmountEditText).isEnabled = false
                                    }
                                    // Money and percent clear the field so a number typed under
                                    // one unit is not silently reinterpreted under the other.
                                    R.id.paymentTypeMoney,
                                    R.id.paymentTypePercent -> {
                                        requireView().findViewById<EditText>(R.id.paymentAmountEditText).isFocusableInTouchMode = true
                                        requireView().findViewById<EditText>(R.id.paymentAmountEditText).isEnabled = true
                                        requireView().findViewById<EditText>(R.id.paymentAmountEditText).setText("")
                                    }
                                    else -> throw RuntimeException("View id not found: $checkedId")
                                }
                            }

                            requireView().findViewById<RadioGroup>(R.id.paymentMethodRadioGroup).setOnCheckedChangeListener { _, checkedId ->
                            when (checkedId) {
                            // The check-number field is shown only while the check method is
                            // selected; assembleChanges reads it only in that case as well.
                            R.id.checkRadioButton -> requireView().findViewById<EditText>(R.id.checkNumberEditText).visibility = View.VISIBLE
                            else -> requireView().findViewById<EditText>(R.id.checkNumberEditText).visibility = View.GONE
                            }
                            }

                            updatePaymentProgressBar(BigDecimal.ZERO)
                            requireView().findViewById<EditText>(R.id.paymentAmountEditText).addTextChangedListener(onTextChangeListener)
                        },
                        onError = { error ->
                            errorService.handleApplicationException(activity, error)
                        }
                )

        // This runs straight away and does not wait for the invoice load.
        initFullStoryViews()
    }

    /**
     * Tags the root container with the "fs-unmask" class through the FS library.
     */
    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<RelativeLayout>(R.id.createTransactionContainerView), "fs-unmask")
    }

    override fun saveChanges(successfulSaveContinuation: (Int, Bundle?) -> Unit) {
        // Blocks repeat saves while the put is running; the error handler turns the button back
        // on, while a successful save leaves it disabled.
        savePaymentButton?.isEnabled = false
        val transaction = checkNotNull(modelUnderEdit) { "Cannot have a empty model" }

        // convert the payment date to the default time zone
        transaction.paidAt = transaction.paidAt.withZone(DateTimeZone.getDefault())

        // If the invoice never loaded there is no currency to build the amount from, so the host
        // activity is finished instead of saving.
        if (!this::invoiceCurrency.isInitialized) {
            activity?.finish()
            return
        }

        // Must run before the analytics step below, since that step reads the currency code,
        // amount and method set here.
        assembleChanges()

        // Turns the minor units back into a major amount, e.g. 1500 minor units in a currency with
        // two decimals gives 15.00.
        val totalAmount = Money.ofMinor(CurrencyUnit.of(transaction.currencyCode), transaction.amountCents).amount
        // Only the four known methods send an event; any other method sends none.
        when (transaction.method) {
            Transaction.TransactionMethod.CREDIT_CARD -> analyticsTrackingService.sendEvent(Event.ManualPayment.NewManualPaymentCreditCard(totalAmount, source))
            Transaction.TransactionMethod.CHECK -> analyticsTrackingService.sendEvent(Event.ManualPayment.NewManualPaymentCheck(totalAmount, source))
            Transaction.TransactionMethod.BANK_TRANSFER -> analyticsTrackingService.sendEvent(Event.ManualPayment.NewManualPaymentBankTransfer(totalAmount, source))
            Transaction.TransactionMethod.CASH -> analyticsTrackingService.sendEvent(Event.ManualPayment.NewManualPaymentCash(totalAmount, source))
            else -> {
            }
        }

        // The save runs on the io scheduler and the result is handled on the main thread; the
        // async indicator is visible only while the put is active, and autoDisposable cancels it
        // with the lifecycle.
        transactionRepository.put(transaction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .asyncIndicators(
                        activate = {
                            requireView().findViewById<SmoothProgressBar>(com.valvalio.android.widgets.R.id.async_activity_indicator).visibility = View.VISIBLE
                        },
                        deactivate = {
                            requireView().findViewById<SmoothProgressBar>(com.valvalio.android.widgets.R.id.async_activity_indicator).visibility = View.GONE
                        }
                )
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                        onError = { error ->
                            errorService.handleApplicationException(activity, error)
                            savePaymentButton?.isEnabled = true
                        },
                        onComplete = {
                            val returnBundle = Bundle()
                            returnBundle.putSerializable("ManuallyRecordedTransactionEditController.PAYMENT_RESPONSE_VALUE", currencyService.amountAsMoney(transaction))
                            returnBundle.putBoolean("ManuallyRecordedTransactionEditController.PAYMENT_TRANSACTION_CHANGED", true)

                            successfulSaveContinuation(200, returnBundle)
                        }
                )
    }

    /**
     * Tied to hasDirtyElements, so it changes as the user types into the amount or check-number
     * field.
     */
    override fun isNewEntity(): Boolean =
        !hasDirtyElements()

    /**
     * Payments created here cannot be deleted from this screen; both delete hooks throw if called.
     */
    override fun deleteConfirmationMessage() = throw UnsupportedOperationException()

    override fun deleteEntity(deleteSuccessContinuation: (Int, Bundle?) -> Unit) = throw UnsupportedOperationException()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_edit_attachables, menu)
        // Kept so saveChanges can disable and re-enable the done action; it stays null until the
        // menu has been created.
        savePaymentButton = menu.findItem(R.id.action_done)
    }

    /**
     * Any text in the amount or check-number field counts as a change, even text that does not
     * parse as a number.
     */
    override fun hasChanges(): Boolean = hasDirtyElements()

    override fun discardChanges() {
        // Closes without a result code or bundle.
        closeFragment()
    }

    override fun finish(resultCode: Int, returnArguments: Bundle?) {
        // The keyboard is dismissed first so it does not linger over the screen being returned to.
        forceDismissKeyboard()
        closeFragment(resultCode, returnArguments)
    }

    /*
     * Private Helper methods
     */

    private fun hasDirtyElements(): Boolean {
        return requireView().findViewById<EditText>(R.id.paymentAmountEditText).text.toString().isNotEmpty() ||
                requireView().findViewById<EditText>(R.id.checkNumberEditText).text.toString().isNotEmpty()
    }

    /**
     * Example: total 200, left 150, new 30 gives paid so far 50, lifetime 80, amount due 120, and
     * progress 0.4 × 1000 = 400 of a max of 1000.
     */
    private fun updatePaymentProgressBar(paymentCurrent: BigDecimal?) {
        // A null amount is treated as zero.
        val paymentNew = paymentCurrent ?: BigDecimal.ZERO
        val invoiceTotal = Money.of(invoiceCurrency, invoiceTotalArgument)
        val paymentsSoFar = invoiceTotalArgument.subtract(invoiceLeftArgument)
        val paymentsLifetimeTotal = paymentsSoFar.add(paymentNew)
        val paymentsLifetimeTotalMoney = Money.of(invoiceCurrency, paymentsLifetimeTotal)!!
        // Goes negative when the payments exceed the total, e.g. total 200 and lifetime 250 gives
        // a due amount of -50.
        val amountDue = invoiceTotal.minus(paymentsLifetimeTotal)
        requireView().findViewById<TextView>(R.id.paymentsTotalLabel).text =
                " of ${currencyService.format(invoiceTotal)}"
        requireView().findViewById<TextView>(R.id.paymentsPaidLabel).text =
                currencyService.formatWithFullCurrency(paymentsLifetimeTotalMoney)
        requireView().findViewById<TextView>(R.id.paymentAmountDueLabel).text =
                currencyService.format(amountDue)


        val progressBar = requireView().findViewById<ErrorStateProgressBar>(R.id.paymentsProgress)
        progressBar.max = 1000
        // Overpayment turns the bar to its error state and pins it at full, whatever the size of
        // the excess.
        if (paymentsLifetimeTotal > invoiceTotalArgument) {
            progressBar.setHasError(true)
            progressBar.progress = 1000
        } else {
            progressBar.setHasError(false)
            if (invoiceTotalArgument.notEqualTo(BigDecimal.ZERO)) {
                // The ratio is kept to 8 significant digits and rounded half up before being
                // scaled to the 0–1000 range and rounded to a whole step.
                val decimal = paymentsLifetimeTotal.divide(invoiceTotalArgument, MathContext(8, RoundingMode.HALF_UP)).multiply(BigDecimal(1000))
                progressBar.progress = decimal.setScale(0, RoundingMode.HALF_UP).toInt()
            } else {
                // A zero invoice total would make the division fail, so the bar is shown empty
                // instead.
                progressBar.progress = 0
            }
        }
    }

    private fun assembleChanges() {
        val transaction = checkNotNull(modelUnderEdit) { "Cannot have a empty model" }
        // paymentAmount has already been scaled to the currency's decimal places, which Money.of
        // requires; e.g. 15.00 in a two-decimal currency becomes 1500 minor units.
        val totalMoney = Money.of(invoiceCurrency, paymentAmount)
        transaction.amountCents = totalMoney.amountMinorLong
        transaction.currencyCode = invoiceCurrency.code
        val paymentMethodRadioGroup = requireView().findViewById<RadioGroup>(R.id.paymentMethodRadioGroup)
        // The radio ids map one-to-one to the four transaction methods; any other checked id,
        // including none, throws.
        transaction.method =
            when (paymentMethodRadioGroup.checkedRadioButtonId) {
                R.id.cash -> Transaction.TransactionMethod.CASH
                R.id.creditCard -> Transaction.TransactionMethod.CREDIT_CARD
                R.id.bankTransfer -> Transaction.TransactionMethod.BANK_TRANSFER
                R.id.checkRadioButton -> Transaction.TransactionMethod.CHECK
                else -> throw IllegalStateException("Unexpected payment method")
            }
        // The check number is stored only for the check method and cleared to null for all others,
        // even if text is left in the hidden field.
        transaction.checkNumber =
            when (paymentMethodRadioGroup.checkedRadioButtonId) {
                R.id.checkRadioButton -> requireView().findViewById<EditText>(R.id.checkNumberEditText).text.toString()
                else -> null
            }
    }


    /**
     * Turns the field text into a payment amount according to the selected payment type; empty or
     * unparsable text counts as zero.
     */
    private val paymentAmount: BigDecimal
        get() {
        var value = requireView().findViewById<EditText>(R.id.paymentAmountEditText).text.toString()
            .toBigDecimalOrNull() ?: BigDecimal.ZERO

        when (requireView().findViewById<RadioGroup>(R.id.paymentTypeRadioGroup).checkedRadioButtonId) {
            // Full ignores the typed text and uses the outstanding amount.
            R.id.paymentTypeFull -> value = invoiceLeftArgument
            R.id.paymentTypeMoney -> {
            }

            // Percent is taken of the outstanding amount, not the total: typing 10 with 150 left
            // gives 15, then 15.00 after scaling to two decimals.
            R.id.paymentTypePercent -> value =
                value.divide(BigDecimal(100))
                    .multiply(invoiceLeftArgument)

            else -> throw RuntimeException("Unknown payment type!")
        }

        // Rounds half up to the decimal places of the invoice currency unit.
        return value.setScale(invoiceCurrency.decimalPlaces, RoundingMode.HALF_UP)
    }

    /**
     * Opens the picker on the day of initialDate; the result is applied by displaySelectedDate
     * only when the positive button is pressed.
     */
    fun displayDatePickerDialog(initialDate: DateTime) {
        val initialYear = initialDate.year
        // Joda months run from 1 to 12 while Calendar months run from 0 to 11, hence the minus
        // one.
        val initialMonth = initialDate.monthOfYear - 1
        val initialDay = initialDate.dayOfMonth

        val initialCalendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, initialYear)
            set(Calendar.MONTH, initialMonth)
            set(Calendar.DAY_OF_MONTH, initialDay)
        }

        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(resources.getString(R.string.invoice_selectdate))
            .setSelection(initialCalendar.timeInMillis)
            .setTheme(R.style.Base_ThemeOverlay_Brarelia_Dialog)
            .build()

        datePicker.addOnPositiveButtonClickListener { selection ->
            displaySelectedDate(selection)
        }

        datePicker.addOnDismissListener {
            // keep the soft keyboard hidden after the picker is dismissed
            val window = datePicker.requireActivity().window
            // Applied to the host activity's window, so it also affects input fields focused after
            // the picker has closed.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        datePicker.show(parentFragmentManager, "DatePickerDialog")

    }

    private fun displaySelectedDate(selectedDateInMillis: Long) {

        // Create a calendar instance and set it to UTC time zone to avoid converting user's selection to local time zone.
        val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        // Set the selected date in milliseconds to the UTC calendar
        utcCalendar.timeInMillis = selectedDateInMillis

        // These fields are read in UTC, the same zone the picker selection is measured in, so they
        // give the calendar day the user picked.
        val selectedYear = utcCalendar.get(Calendar.YEAR)
        val selectedMonth = utcCalendar.get(Calendar.MONTH)
        val selectedDay = utcCalendar.get(Calendar.DAY_OF_MONTH)

        // Set time to 00:00 (midnight) in the default time zone.
        val selectedDate = DateTime(selectedYear, selectedMonth + 1, selectedDay, 0, 0)

        // save the selected date to the model under edit and display the selected date
        modelUnderEdit!!.paidAt = selectedDate
        // The stored paidAt is shown as is here, since it was already built in the device's
        // default zone.
        requireView().findViewById<TextView>(R.id.paymentDateTextView).text =
            dataformattingService.dateFormatter.print(modelUnderEdit!!.paidAt)

    }

    companion object {

        /**
         * The bundle should come from getBundleForNewManualTransactionController so the keys match
         * the ones the lazy fields read.
         */
        fun newInstance(args: Bundle): Fragment {
            return CreateTransactionFragment().apply { arguments = args }
        }

        /*
         * Public Methods
         */

        fun getBundleForNewManualTransactionController(invoice: Document, amountOutstanding: BigDecimal, source: Event.ManualPayment.Source): Bundle {
            // The keys written below must match the ones read by the lazy argument fields exactly,
            // or those reads fail on first access.
            val arguments = Bundle()
            log.v("Building arguments bundle.")
            log.v("Document id: ${invoice.id}, total: ${invoice.total}, amountOutstanding: $amountOutstanding.")
            arguments.putLong("ManuallyRecordedTransactionEditController.PAYMENT_NEW_INVOICE_EDIT", invoice.id)
            // The stored total is grandTotal, which may differ from the invoice.total written to
            // the log line above.
            arguments.putSerializable("ManuallyRecordedTransactionEditController.PAYMENT_TOTAL_AMOUNT", invoice.grandTotal)
            arguments.putSerializable("ManuallyRecordedTransactionEditController.PAYMENT_INVOICE_LEFT", amountOutstanding)
            arguments.putSerializable("ManuallyRecordedTransactionEditController.ARGUMENT_SOURCE", source)
            return arguments
        }
    }

}
