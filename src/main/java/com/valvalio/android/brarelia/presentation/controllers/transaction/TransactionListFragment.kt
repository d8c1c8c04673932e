/*
 * Shows the payment transactions of one invoice, with a progress bar of how much is paid, the
 * money totals, and the switches for taking card or e-check payments. The fragment is the passive
 * side of a presenter. onViewCreated builds the Dagger component from the fragment arguments,
 * injects the fields and starts the presenter, which then calls the View methods here to fill the
 * list, totals and toggles. Taps go back to the presenter, and results of the screens opened from
 * here return through onActivityResult. Whether any transaction changed is kept in
 * transactionsChanged and handed back as the result code when the user goes back.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.transaction.Transaction
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.adapters.TransactionListAdapter
import com.valvalio.android.brarelia.presentation.controllers.document.preview.reminder.PaymentReminderEmailFragment
import com.valvalio.android.brarelia.presentation.controllers.payment.PaymentsToggleOffDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.payment.tutorial.PaymentTutorialFragment
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingsActivity
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.adapters.PaymentMethodView
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.ResourceDecoder
import com.valvalio.android.brarelia.utils.TooltipManager
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.lazyString
import com.valvalio.android.logging.log
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.bottomsheet.PayPalBottomSheetListener
import com.valvalio.android.payments.intro.PayPalIntroActivity
import com.valvalio.android.payments.learnmore.PayPalLearnMoreFragment
import com.valvalio.android.payments.settings.PayPalSettingsActivity
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.valvalio.android.payments.views.PayPalToggleView
import com.valvalio.android.payments.views.WePayOverlayContainer
import com.uber.autodispose.AutoDispose

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import it.sephiroth.android.library.tooltip.Tooltip

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.transaction_list_screen.*
import kotlinx.android.synthetic.main.transaction_list_screen.view.*
import kotlinx.android.synthetic.main.layout_wepay_disabled_container.view.*

import org.joda.money.CurrencyUnit
import org.joda.money.Money

import unnamed.subscribeBy

class TransactionListFragment : Fragment(), TransactionListContract.View, FragmentBackPressed {
    /**
     * Result codes sent back by onBackPressed as ordinals, so Changed is 0 and NotChanged is 1;
     * reordering the constants changes the codes the caller receives.
     */
    enum class Response {
        Changed,
        NotChanged
    }

    private val title: String by lazyString(R.string.paymentTransactionsTitle)
    /**
     * getLong yields 0 when only the key is missing, so the exception is thrown only when the
     * fragment has no arguments at all; it is first read while building the component in
     * onViewCreated.
     */
    private val invoiceId: Long by lazy { arguments?.getLong("invoice_id") ?: throw IllegalStateException("invoiceId cant be null") }
    /**
     * Stays null when the bundle carries no currency code; a code that Joda Money does not know
     * makes CurrencyUnit.of throw on first read.
     */
    private val currencyUnit: CurrencyUnit? by lazy { arguments?.getString("invoice_currency_code")?.let { CurrencyUnit.of(it) } }
    /**
     * As with invoiceId, a missing key gives false and only absent arguments throw.
     */
    private val showPaymentReminderTutorial: Boolean by lazy { arguments?.getBoolean("TransactionListFragment.SHOW_PAYMENT_REMINDER_TUTORUAL") ?: throw IllegalStateException("invoiceId cant be null") }
    /**
     * Read only when the new manual transaction screen is opened, and passed on into its bundle.
     */
    private val source: Event.ManualPayment.Source by lazy { arguments?.getSerializable("manual_payment_source") as Event.ManualPayment.Source }
    @Inject
    lateinit var presenter: TransactionListContract.Presenter

    @Inject
    lateinit var currencyService: CurrencyService

    @Inject
    lateinit var dataformattingService: DataFormattingService

    @Inject
    lateinit var mainScheduler: Scheduler

    @Inject
    lateinit var bgScheduler: Scheduler

    @Inject
    lateinit var settingsService: SettingsService

    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService

    /**
     * Set by the presenter through setPayPalFees; the FAQ link of the toggle reads it, so a tap
     * before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var payPalFeeLabel: PaymentsModel.PaymentMethod.Rate

    /**
     * The hosting context when it implements PayPalBottomSheetListener, set in onAttach and
     * cleared in onDetach; while null, a tap on the overlay only sends the analytics event.
     */
    private var bottomSheetListener: PayPalBottomSheetListener? = null
    private var transactionListAdapter: TransactionListAdapter? = null
    /**
     * The most recent row added by showWePayCcToggle; onActivityResult, showError and
     * showPaymentOffPrompt set its switch, and while it is null those calls change nothing.
     */
    private var paymentsOnboardedView: PaymentMethodView? = null
    /**
     * Read from resources in onViewCreated; it is both the progress animation length and the delay
     * before the reload that follows it.
     */
    private var animationTime: Long = 0
    /**
     * Set by the presenter or by the new-transaction result, and turned into a Response code in
     * onBackPressed.
     */
    private var transactionsChanged = false
    private var brareliaLocale = BrareliaLocale.UnitedStates

    override fun onStart() {
        super.onStart()
        activity?.title = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.transaction_list_screen, container, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to come first, since the presenter and services below are lateinit and
        // unusable until inject runs; the builder receives the values read from the argument
        // bundle.
        DaggerTransactionListComponent.builder()
            .appComponent(appComponent())
            .view(this)
            .invoiceId(invoiceId)
            .invoiceCurrencyUnit(currencyUnit)
            .lifecycleScopeProvider(this.viewLifecycleScopeProvider)
            .activity(requireActivity())
            .showPaymentRemindersTutorial(showPaymentReminderTutorial)
            .build()
            .inject(this)

        // This is asynchronous, so brareliaLocale keeps its default until the settings emit.
        loadUserLocaleFromSettings()
        // A fresh creation forces a network load, while a recreation from saved state passes
        // forceNetwork as false.
        presenter.start(forceNetwork = savedInstanceState == null)

        animationTime = resources.getInteger(R.integer.anim_time).toLong()

        // The adapter and all click handling are only set up while the fragment has an activity.
        activity?.let { context ->
            transactionListAdapter = TransactionListAdapter(context, dataformattingService, currencyService)

            // Zero divider height removes the ListView row separators.
            requireView().transactionListView.dividerHeight = 0
            requireView().transactionListView.adapter = transactionListAdapter

            // Actions without a confirm text run at once; otherwise a dialog shows that text, its
            // positive button reuses the action title, and cancel does nothing.
            transactionListAdapter?.actionClicked = { transaction, actionLink ->
                val actionConfirm = actionLink.confirm
                if (actionConfirm == null) {
                    presenter.invokeBehavior(transaction, actionLink)
                } else {
                    AlertDialog.Builder(context)
                        .setMessage(actionConfirm)
                        .setPositiveButton(actionLink.title) { _, _ ->
                            presenter.invokeBehavior(transaction, actionLink)
                        }
                        .setNegativeButton(R.string.action_cancel) { _, _ ->
                        }.show()
                }
            }

            requireView().errorView.retryButton.setOnClickListener {
                // Taps while a load runs are ignored, so retries never stack up.
                if (!requireView().contentContainer.isLoading) {
                    presenter.start(isNewFragment = true)
                }
            }

            requireView().findViewById<FloatingActionButton>(R.id.newManualTransactionButton).setOnClickListener {
                presenter.onNewManualTransactionClicked()
            }

            requireView().findViewById<ConstraintLayout>(R.id.paymentReminderContainerView)
                .setOnClickListener { presenter.onPaymentReminderClicked() }

            initFullStoryViews()
        }
    }

    /**
     * Waits two seconds, then opens the ratings screen with the payment-recorded source and a
     * prompt title; AutoDispose ends the chain with the fragment lifecycle scope, so the screen
     * does not open after that scope ends.
     */
    override fun openRatingsFlow() {
        Completable.complete()
            .delay(2000, TimeUnit.MILLISECONDS, bgScheduler)
            .observeOn(bgScheduler)
            .subscribeOn(mainScheduler)
            .doOnComplete {
                val title = getString(R.string.rating_prompt_brarelia_helps_win_jobs)
                RatingsActivity.start(this@TransactionListFragment, RatingSource.PAYMENT_RECORDED, title)
            }
            .`as`(AutoDispose.autoDisposable<Any>(this.lifecycleScopeProvider))
            .subscribe()
    }

    override fun enablePaymentsOptIn(enable: Boolean) {
        requireView().paymentsOptInParent.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun showPayPalCcToggle(payable: Boolean) {
        // Both the container and the toggle are made visible before the listener is set, then
        // update puts the toggle in the ENABLED state with the payable flag.
        requireView().paypal_toggle_container.visibility = View.VISIBLE
        requireView().paypal_toggle_view.visibility = View.VISIBLE
        requireView().paypal_toggle_view.initialize(object : PayPalToggleView.Listener {
            override fun onFaqClicked() {
                payPalFeeLabel.localizedLabel.let {
                    // The learn-more sheet gets the fee label, or an empty text when the label is
                    // null.
                    PayPalLearnMoreFragment.newInstance(it ?: "")
                        .showNow(this@TransactionListFragment.parentFragmentManager, "paypal_learn_more")
                }
            }

            override fun onToggleClicked(checked: Boolean) {
                // Until the presenter reports OnBoarded, the switch is forced back off, yet the
                // checked value is still passed to the presenter.
                if (presenter.payPalOnBoard !is PayPalBannerType.OnBoarded) {
                    requireView().paypal_toggle_view.setToggleState(false)
                }
                presenter.onExpressCheckoutPaymentMethodChecked(checked)
            }
        })
        requireView().paypal_toggle_view.update(PayPalToggleView.ToggleState.ENABLED, payable)
    }

    override fun showPaymentReminder(show: Boolean) {
        requireView().paymentReminderContainerView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showPaymentReminderNewBadge(show: Boolean) {
        requireView().paymentReminderNewLabel.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Swaps between the list and its empty view, then replaces the adapter content; it throws if
     * called before onViewCreated has created the adapter.
     */
    override fun updatePaymentsListView(transactions: List<Transaction>) {
        if (transactions.isEmpty()) {
            requireView().transactionListView.visibility = View.GONE
            requireView().transactionListEmpty.visibility = View.VISIBLE
        } else {
            requireView().transactionListView.visibility = View.VISIBLE
            requireView().transactionListEmpty.visibility = View.GONE
        }

        val adapter = checkNotNull(transactionListAdapter) { "Adapter cannot be null" }
        adapter.setPayments(transactions)
        adapter.notifyDataSetChanged()
    }

    private fun initFullStoryViews() {
        // The fs-unmask class tells FullStory to record this container unmasked.
        FS.addClass(requireView().transactionListContainerView, "fs-unmask")
    }

    override fun setPaymentTransactionChanged() {
        transactionsChanged = true
    }

    override fun openTransactionDetail(transaction: Transaction) {
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.TRANSACTION_DETAIL_FRAGMENT,
            TransactionDetailsFragment.arguments(transaction)
        )
    }

    /**
     * Loading is always applied, while error and content only switch a state on; if both are true,
     * Full wins because it is set last, and with neither the previous state stays.
     */
    override fun showLce(loadingVisible: Boolean, contentVisible: Boolean, emptyVisible: Boolean, errorVisible: Boolean) {
        requireView().contentContainer.isLoading = loadingVisible
        if (errorVisible) {
            requireView().contentContainer.remoteOperationState = ContentContainer.ContentState.Error
        }
        if (contentVisible) {
            requireView().contentContainer.remoteOperationState = ContentContainer.ContentState.Full
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Safe cast: the listener is null when the host does not implement it.
        bottomSheetListener = context as? PayPalBottomSheetListener
    }

    override fun onDetach() {
        super.onDetach()
        bottomSheetListener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activityResult = ActivityResult(requestCode, resultCode)
        // Each branch matches one pair of request and result code; any other pair is ignored.
        when (activityResult) {
            // 4004 is the request code used by showNewManualTransactionScreen, with 200 as its
            // success result.
            ActivityResult(4004, 200) -> {
                val newManualRecordedTransactionResponseValue: Money =
                    data!!.getSerializableExtra("ManuallyRecordedTransactionEditController.PAYMENT_RESPONSE_VALUE") as Money
                presenter.onNewTransactionRecorded(newManualRecordedTransactionResponseValue)
                // The flag is overwritten rather than combined, so a result reporting false clears
                // an earlier true.
                transactionsChanged = data
                    .getBooleanExtra("ManuallyRecordedTransactionEditController.PAYMENT_TRANSACTION_CHANGED", false)
            }
            ActivityResult(1, 200) ->
                presenter.onResultPaymentsEnabled()
            // Cancelling for request 1 turns the payments switch back off.
            ActivityResult(1, Activity.RESULT_CANCELED) -> {
                paymentsOnboardedView?.switch?.isChecked = false
            }
        }
    }

    /**
     * Grows the bar by the added share in steps of 1000; for example addTotal 50 and grandTotal
     * 200 give 0.25, times 1000 is 250, so the bar animates from its current value to 250 steps
     * more. grandTotal must be non-zero, as divide throws ArithmeticException on zero.
     */
    override fun animateInvoiceCompleted(addTotal: BigDecimal, grandTotal: BigDecimal, amountPaid: Money) {
        val completionMath = MathContext(8, RoundingMode.HALF_UP)
        val newGrowthAmount = addTotal.divide(grandTotal, completionMath)
            .multiply(BigDecimal(1000))
            .setScale(0, RoundingMode.HALF_UP).toInt()
        val animation = ObjectAnimator.ofInt(paymentsProgress, "progress",
            paymentsProgress.progress + newGrowthAmount)
        // Every frame also rewrites the paid label from the animated fraction.
        animation.addUpdateListener { animationUpdateCallbackToUpdateDollarValue(addTotal, it.animatedFraction, amountPaid) }
        animation.duration = animationTime
        animation.interpolator = AccelerateInterpolator()
        animation.start()
        // After the animation the presenter reloads without forcing the network; the isAdded check
        // skips this if the fragment has gone.
        Handler(Looper.getMainLooper()).postDelayed({ if (this.isAdded) presenter.start(isNewFragment = true, forceNetwork = false) }, animationTime)
    }

    /**
     * Builds a new row on each call and appends it to paymentsOptInParent, so repeated calls add
     * more rows and only the latest is kept in paymentsOnboardedView.
     */
    override fun showWePayCcToggle(paymentMethod: PaymentMethodViewModel, payable: Boolean) {
        context?.let {
            val paymentMethodView = PaymentMethodView(it)
            val titleBase = getString(R.string.process_payments_with_format_arg,
                ResourceDecoder.stringForIdentifier(it, paymentMethod.name.value))
            paymentMethodView.title = titleBase
            // E_CHECK shows only the e_check icon; any other method shows the four card icons.
            val icons = if (paymentMethod.name == NamedPaymentMethod.E_CHECK) cardIconECheck else cardIcon
            paymentMethodView.icons = icons
            // The checked state is set before the listener is attached, so the initial value does
            // not reach the presenter.
            paymentMethodView.switch.isChecked = payable
            paymentMethodView.switch.setOnCheckedChangeListener { _, isChecked ->
                presenter.onCreditCardPaymentMethodChecked(isChecked)
            }
            // Onboarded methods hide the description; others show the rate label.
            if (paymentMethod.isOnBoarded()) {
                paymentMethodView.showDescription(false)
            } else {
                paymentMethodView.description = SpannableString(paymentMethod.rates.localizedLabel)
            }
            val labels = paymentMethod.rates.localizedLabel
            // The tutorial opens only when a rate label exists; with a null label the tap does
            // nothing.
            paymentMethodView.onQuestionMarkClicked = {
                labels?.let { label ->
                    PaymentTutorialFragment.newInstance(showTimeline = true,
                        displayRate = label).showNow(parentFragmentManager, "payment_tutorial")
                }
            }
            requireView().paymentsOptInParent.addView(paymentMethodView)
            paymentsOnboardedView = paymentMethodView
        }
    }

    // Shows the disabled WePay options; tapping the overlay opens the PayPal bottom sheet.
    override fun showWePayDisabledContainer() {
        val wePayContainer = requireView().we_pay_overlay_container.contentContainer
        wePayContainer.visibility = View.VISIBLE
        // Inflated without attaching, so it gets layout params from wePayContainer, then added
        // explicitly; the e-check row inside is hidden.
        val disabledCcContainer = layoutInflater.inflate(R.layout.layout_wepay_disabled_container, wePayContainer, false)
        disabledCcContainer.visibility = View.VISIBLE
        disabledCcContainer.e_check_payment_container.visibility = View.GONE
        wePayContainer.addView(disabledCcContainer)

        // A tap sends the viewed event with the record-payment source, then adds and shows the
        // bottom sheet through the host.
        requireView().we_pay_overlay_container.initialize(object : WePayOverlayContainer.WePayOverlayListener {
            override fun onOverlayClick() {
                analyticsTrackingService.sendEvent(Event.PayPal.PayPalPopupViewed(Event.PayPal.Source.RECORD_PAYMENT))
                bottomSheetListener?.addBottomSheetFragment()
                bottomSheetListener?.showPayPalBottomSheet()

                // 400 ms later, on the main scheduler, the sheet's action header is clicked; the
                // timer is disposed with the lifecycle scope, and errors are only logged.
                Single.timer(400, TimeUnit.MILLISECONDS, bgScheduler)
                    .subscribeOn(bgScheduler)
                    .observeOn(mainScheduler)
                    .`as`(AutoDispose.autoDisposable(this@TransactionListFragment.lifecycleScopeProvider))
                    .subscribeBy({
                        bottomSheetListener?.clickBottomSheetActionHeader()
                    }, {
                        log.e(it.localizedMessage)
                    })
            }
        })
    }

    /**
     * Only onboarding opens the settings screen; false does nothing.
     */
    override fun showPayPalDialog(onBoarding: Boolean) {
        if (onBoarding) {
            val intent = Intent(requireContext(), PayPalSettingsActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Reverts the switch after a failed change: a checked switch means turning on failed, so the
     * onboarding message shows and the switch flips off; an unchecked one shows the offboarding
     * message and flips on.
     */
    override fun showError() {
        paymentsOnboardedView?.switch?.let {
            val toastRes = if (it.isChecked)
                R.string.app_custom_payments_onboarding_failed
            else
                R.string.app_custom_payments_offboarding_failed
            Toast.makeText(context, toastRes, Toast.LENGTH_SHORT).show()
            it.isChecked = !it.isChecked
        }
    }

    override fun onBackPressed() {
        // Closes with 0 when anything changed and 1 otherwise.
        closeFragment(if (transactionsChanged) Response.Changed.ordinal else Response.NotChanged.ordinal)
    }

    /**
     * Request code 4004 routes the result to the first branch of onActivityResult.
     */
    override fun showNewManualTransactionScreen(invoice: Document, amountOutstanding: BigDecimal) {
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.NEW_MANUAL_TRANSACTION_FRAGMENT,
            CreateTransactionFragment.getBundleForNewManualTransactionController(
                invoice, amountOutstanding, source
            ),
            4004
        )
    }

    /**
     * The positive choice reports true and turns the switch back on; the negative choice reports
     * false and leaves the switch as it is.
     */
    override fun showPaymentOffPrompt() {
        context?.let {
            PaymentsToggleOffDialogFragment.newFragment(it)
                .setOnPositiveButtonClickListener {
                    presenter.onPaymentOffPromptClicked(true)
                    paymentsOnboardedView?.switch?.isChecked = true
                }
                .setOnNegativeButtonClickListener { presenter.onPaymentOffPromptClicked(false) }
                .show(parentFragmentManager, null)
        }
    }

    override fun showPaymentReminderTutorial() {
        context?.let {
            // Anchors the tutorial tooltip on the reminder row; showSendPaymentReminderScreen
            // removes it before leaving.
            TooltipManager.createAndShow(
                it,
                requireView().paymentReminderContainerView,
                getString(R.string.payment_reminder_tutorial_tooltip_step3)
            )
        }
    }

    override fun showSendPaymentReminderScreen(invoiceId: Long) {
        // Dismiss the tooltip (if it is possibly visible) before leaving the screen
        Tooltip.removeAll(context)

        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.PAYMENT_REMINDER_FRAGMENT,
            PaymentReminderEmailFragment.argumentsForPaymentReminderEmail(
                invoiceId,
                Event.PaymentReminderSent.Source.TRANSACTION_LIST
            )
        )
    }

    /**
     * Labels change only when total is non-null, but the bar is always updated.
     */
    override fun updateTotals(total: Money?, grandTotal: BigDecimal, outstandingAmount: Money, amountPaid: Money) {
        if (total != null) {
            requireView().paymentsTotalLabel.text = " of ${currencyService.format(total)}"
            requireView().paymentsPaidLabel.text = currencyService.formatWithFullCurrency(amountPaid)
            requireView().paymentAmountDueLabel.text = currencyService.format(outstandingAmount)
        }

        // Progress is in steps of 1000: amountPaid 75 over grandTotal 300 is 0.25, giving 250; a
        // zero grandTotal gives 0 instead of dividing by zero.
        paymentsProgress.max = 1000
        if (grandTotal.compareTo(BigDecimal.ZERO) != 0) {
            val outstandingCompletionMath = MathContext(8, RoundingMode.HALF_UP)
            paymentsProgress.progress = amountPaid.amount.divide(grandTotal, outstandingCompletionMath)
                .multiply(BigDecimal(1000))
                .setScale(0, RoundingMode.HALF_UP).toInt()
        } else {
            paymentsProgress.progress = 0
        }
        // Fully paid means paid equals total and nothing or less than nothing is outstanding; then
        // the add button turns grey and is disabled. compareTo ignores scale, so 100.0 and 100.00
        // count as equal.
        if (total != null && amountPaid.amount.compareTo(total.amount) == 0 && (outstandingAmount.amount.compareTo(BigDecimal.ZERO) == -1 || outstandingAmount.amount.compareTo(BigDecimal.ZERO) == 0)) {
            val context = context
            context?.let {
                requireView().findViewById<FloatingActionButton>(R.id.newManualTransactionButton)
                    .backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.colorLightGrey))
            }
            requireView().findViewById<FloatingActionButton>(R.id.newManualTransactionButton).isEnabled = false
        }

        // Re-enables the add button only when money is still outstanding and the button is
        // currently disabled, restoring the blue tint.
        if (outstandingAmount.amount.compareTo(BigDecimal.ZERO) == 1 && !requireView().findViewById<FloatingActionButton>(R.id.newManualTransactionButton).isEnabled) {
            val context = context
            context?.let {
                requireView().findViewById<FloatingActionButton>(R.id.newManualTransactionButton)
                    .backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.colorFabBlue))
            }
            requireView().findViewById<FloatingActionButton>(R.id.newManualTransactionButton).isEnabled = true
        }
    }

    /**
     * Adds the animated part of the new payment to the paid amount; for example newTotal 50 at
     * fraction 0.4 adds 20, so a paid amount of 100 shows as 120. plus rounds HALF_UP to the
     * currency's decimal places.
     */
    private fun animationUpdateCallbackToUpdateDollarValue(newTotal: BigDecimal, updatedAmount: Float, amountPaid: Money) {
        if (this.isAdded) {
            val newAmountBeingSet = newTotal.multiply(BigDecimal(updatedAmount.toDouble()))
            val completeNewAmount = amountPaid.plus(newAmountBeingSet, RoundingMode.HALF_UP)
            requireView().paymentsPaidLabel.text = currencyService.format(completeNewAmount)
        }
    }

    override fun showActionResponse(title: String, body: String) {
        // The single OK button only closes the dialog.
        AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .show()
    }

    /**
     * Kept for the FAQ link of the toggle.
     */
    override fun setPayPalFees(payPalFeeLabel: PaymentsModel.PaymentMethod.Rate) {
        this.payPalFeeLabel = payPalFeeLabel
    }

    override fun showPayPalIntro(countPayPalCarouselView: Boolean) {
        context?.let {
            PayPalIntroActivity.start(it, false, PaymentSource.ManualPayment, countPayPalCarouselView)
        }
    }

    @SuppressLint("CheckResult")
    private fun loadUserLocaleFromSettings() {
        // firstOrError takes the first settings emission and errors if the stream completes with
        // none; the result arrives on the main thread, is disposed with the lifecycle scope, and
        // errors are logged.
        settingsService.userSettings.firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(this.lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { brareliaLocale = it.localeEnum },
                onError = { log.e(it.localizedMessage) })
    }

    companion object {
        /**
         * Icon names handed to PaymentMethodView for card rows.
         */
        private val cardIcon = listOf("visa", "mastercard", "discover", "american_express")
        private val cardIconECheck = listOf("e_check")

        /**
         * Only sets the bundle; build it with getBundleForTransactionsListFragment so the lazy
         * readers find their keys.
         */
        fun newInstance(args: Bundle): Fragment =
            TransactionListFragment().apply {
                arguments = args
            }

        /**
         * Keys must match the lazy readers above; the currency code is stored only when non-null,
         * so currencyUnit is null otherwise.
         */
        fun getBundleForTransactionsListFragment(invoiceId: Long, invoiceCurrencyCode: String?, showPaymentReminderTutorial: Boolean, source: Event.ManualPayment.Source): Bundle {
            val args = Bundle()
            args.putLong("invoice_id", invoiceId)
            if (invoiceCurrencyCode != null) {
                args.putString("invoice_currency_code", invoiceCurrencyCode)
            }
            args.putBoolean("TransactionListFragment.SHOW_PAYMENT_REMINDER_TUTORUAL", showPaymentReminderTutorial)
            args.putSerializable("manual_payment_source", source)
            return args
        }
    }
}
