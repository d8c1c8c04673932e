/*
 * Shows the details of one transaction from an invoice: its amount, an explanation text and a list
 * of detail rows. The fragment arguments, built by arguments() and attached by newInstance, carry
 * the transaction id, the invoice id and the type ordinal. onCreate injects the services.
 * onViewCreated then loads the invoice's transactions on bgScheduler, picks the requested one and
 * an earlier one from its group, and binds them on mainScheduler. buildLineItems turns LineItem
 * descriptions into row views, and the original-transaction row opens another instance of this
 * fragment for that earlier transaction.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.transaction.Transaction
import com.valvalio.android.brarelia.domain.transaction.TransactionRepository
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.views.TransactionDetailsActionRowItemView
import com.valvalio.android.brarelia.presentation.views.TransactionDetailsRowItemView
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.uber.autodispose.AutoDispose

import io.reactivex.Maybe
import io.reactivex.Scheduler

import javax.inject.Inject

import kotlinx.android.synthetic.main.controller_transaction_details.*

import org.joda.time.DateTimeZone

import unnamed.subscribeBy

class TransactionDetailsFragment : Fragment() {
    /**
     * bgScheduler runs the repository load in onViewCreated; mainScheduler receives the results,
     * so the views are updated on that scheduler.
     */
    @Inject
    lateinit var bgScheduler: Scheduler

    @Inject
    lateinit var currencyService: CurrencyService

    @Inject
    lateinit var dataFormattingService: DataFormattingService

    @Inject
    lateinit var errorService: IErrorService

    @Inject
    lateinit var mainScheduler: Scheduler

    @Inject
    lateinit var settingsService: SettingsService

    @Inject
    lateinit var transactionRepository: TransactionRepository

    /**
     * Read lazily from arguments. getString returns null for a missing key, so this throws both
     * when the Bundle is absent and when the key is missing.
     */
    private val transactionId by lazy {
        arguments?.getString(TRANSACTION_ID) ?: throw IllegalStateException("TransactionId shouldn't be null")
    }

    /**
     * getInt returns 0 for a missing key rather than null, so the exception covers only an absent
     * Bundle. The value is a TransactionType ordinal written by arguments().
     */
    private val transactionType by lazy {
        arguments?.getInt(TRANSACTION_TYPE) ?: throw IllegalStateException("TransactionType shouldn't be null")
    }

    /**
     * Likewise getLong yields 0 for a missing key. This id selects the transaction list that
     * onViewCreated loads.
     */
    private val invoiceId by lazy {
        arguments?.getLong(INVOICE_ID) ?: throw IllegalStateException("InvoiceID shouldn't be null")
    }

    /**
     * Maps the stored ordinal back to a heading: REFUND and CHARGEBACK get their own strings, and
     * every other ordinal, including a defaulted 0, shows the payment title.
     */
    private val title: String by lazy {
        when (transactionType) {
            Transaction.TransactionType.REFUND.ordinal -> getString(R.string.transaction_details_refunded)
            Transaction.TransactionType.CHARGEBACK.ordinal -> getString(R.string.transaction_details_chargeback)
            else -> getString(R.string.transaction_details_payment)
        }
    }
    /**
     * The colors are lazy because resources can only be used once the fragment is attached.
     */
    private val refundedTextColor by lazy { ResourcesCompat.getColor(resources, R.color.actionBlue, null) }
    private val chargedBackOrFailedTextColor by lazy {
        ResourcesCompat.getColor(
            resources,
            R.color.statusRed,
            null
        )
    }
    private val normalColor by lazy { ResourcesCompat.getColor(resources, R.color.lightGray, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen here, before onViewCreated reads any @Inject field.
        DaggerTransactionDetailsControllerComponent.builder()
            .brareliaApplicationComponent(appComponent())
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.controller_transaction_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        activity?.setTitle(title)

        // Loads every transaction of the invoice and reduces the list to a pair of the transaction
        // and an earlier member of its group. If transactionId is not in the list, the Maybe is
        // empty and no success callback runs, so the views stay unbound.
        transactionRepository
            .get(invoiceId)
            .flatMapMaybe { transactions ->
                val transaction = transactions.firstOrNull { it.id == transactionId }

                // An earlier transaction of the same group, if there is one
                val originalTransaction = transactions.firstOrNull {
                    // Excludes the transaction itself and requires a strictly earlier createdAt.
                    // firstOrNull returns the first match in repository order, which is not
                    // necessarily the latest of the earlier transactions.
                    it.id != transaction?.id
                        && it.txnGroupId == transaction?.txnGroupId
                        && it.createdAt < transaction?.createdAt!!
                }

                if (transaction != null) {
                    Maybe.just(
                        Pair(
                            transaction,
                            originalTransaction
                        )
                    )
                } else {
                    Maybe.empty()
                }
            }
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(onError = {
                errorService.handleApplicationException(activity, it)
            }, onSuccess = { (transaction, originalTransaction) ->
                amountToChargeInput.setText(currencyService.formatAmount(transaction))

                val messageResId = (if (transaction.type == Transaction.TransactionType.CHARGEBACK) {
                    // Chargeback is checked before FAILED, so a failed chargeback shows the
                    // disclaimer with the user's email rather than the failure explanation.
                    resources.getString(R.string.txn_chargeback_disclaimer, settingsService.userEmail)
                }
                else if (transaction.status == Transaction.TransactionStatus.FAILED) {
                    resources.getString(R.string.txn_failure_explanation)
                }
                else {
                    null
                })

                if (messageResId == null) {
                    explanation_text.visibility = View.GONE
                }
                else {
                    explanation_text.visibility = View.VISIBLE
                    // The text goes through Html.fromHtml, so markup in the string resource is
                    // rendered as styling.
                    explanation_text.text = Html.fromHtml(messageResId)
                }

                amountToChargeInput.setTextColor(
                    if (transaction.status == Transaction.TransactionStatus.FAILED) {
                        // FAILED status wins over type: a failed refund is red, a successful
                        // refund blue, a chargeback red, and anything else light gray.
                        chargedBackOrFailedTextColor
                    }
                    else {
                        when (transaction.type) {
                            Transaction.TransactionType.REFUND -> refundedTextColor
                            Transaction.TransactionType.CHARGEBACK -> chargedBackOrFailedTextColor
                            else -> normalColor
                        }
                    })

                buildLineItems(transaction, originalTransaction)
            })

        // Runs right after subscribing, not after the data arrives; it only tags the container
        // view.
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Adds the "fs-unmask" class to the container through the FS API.
        FS.addClass(transactionDetailsContainerView, "fs-unmask")
    }

    /**
     * Each entry is a LineItem, or null for a row that does not apply. The nulls are dropped
     * later, so the listOf order is the on-screen order.
     */
    private fun buildLineItems(transaction: Transaction, originalTransaction: Transaction?) {
        val lineItems = listOf(
            if (transaction.source == Transaction.TransactionSource.MANUAL) null else LineItem(R.string.transaction_details_service_fee) {
                // Manual transactions get neither the service fee row nor the net receivable row.
                // This binding reads its lambda parameter while the others capture transaction
                // directly; the same object is passed in, so both read the same transaction.
                currencyService.format(
                    currencyService.serviceFeeAsMoney(
                        it
                    )
                )
            },

            if (transaction.source == Transaction.TransactionSource.MANUAL) null else LineItem(R.string.transaction_details_net_receivable) {
                currencyService.format(currencyService.netReceivableAsMoney(transaction))
            },

            if (transaction.payerName == null) null else LineItem(R.string.transaction_details_payer) {
                // This row is left out entirely when payerName is null.
                transaction.payerName
            },

            LineItem(R.string.transaction_details_date) {
                // The date row is always present. A null paidAt gives a null value, which is shown
                // as an empty string.
                transaction.paidAt?.let { dataFormattingService.shortDateFormatter.print(it.withZone(DateTimeZone.getDefault())) }
            },

            if (!transaction.isProcessed) null else LineItem(R.string.transaction_details_time) {
                // The time row appears only for processed transactions. Both the date and time
                // rows convert paidAt to the device's default time zone before formatting.
                transaction.paidAt?.let { dataFormattingService.shortTimeFormatter.print(it.withZone(DateTimeZone.getDefault())) }
            },

            if (originalTransaction == null) null else LineItem(
                titleResId = R.string.transaction_details_original_transaction,
                valueBinding = { "View" },
                action = {
                    BrareliaFullscreenActivity.start(this, FragmentTarget.TRANSACTION_DETAIL_FRAGMENT, arguments(originalTransaction))
                }
            )
        )

        // Cleared first so that a repeated call replaces the rows instead of appending duplicates.
        // This happens even if the context check below returns.
        lineItemList.removeAllViews()

        // With no context, no row views can be created, so the list stays empty.
        val context = context ?: return

        lineItems
            .filterNotNull()
            .map {
                // Rows with an action use the clickable row view and forward the action; the
                // others use the plain view. Example: a manual, unprocessed payment with no payer
                // and no earlier group member yields only the date row.
                if (it.action == null) {
                    TransactionDetailsRowItemView(context)
                        .apply {
                            lineItemName = getString(it.titleResId)
                            lineItemValue = it.valueBinding(transaction) ?: ""
                        }
                } else {
                    TransactionDetailsActionRowItemView(context)
                        .apply {
                            lineItemName = getString(it.titleResId)
                            lineItemValue = it.valueBinding(transaction) ?: ""
                            actionClicked = it.action
                        }
                }
            }
            .forEach {
                lineItemList.addView(it)
            }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.transaction_details, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item closes the fragment, and returning true marks the selection as handled.
        closeFragment()

        return true
    }

    companion object {
        /**
         * Requires a non-null id, since the !! throws otherwise. The type is stored by ordinal,
         * which the title mapping compares against.
         */
        fun arguments(transaction: Transaction): Bundle {
            val bundle = Bundle()
            bundle.putString(TRANSACTION_ID, transaction.id!!)
            bundle.putLong(INVOICE_ID, transaction.invoiceId)
            bundle.putInt(TRANSACTION_TYPE, transaction.type.ordinal)

            return bundle
        }

        fun newInstance(args: Bundle): Fragment {
            val fragment = TransactionDetailsFragment()
            // The arguments are set before the fragment is shown, so the lazy argument properties
            // find them.
            fragment.arguments = args

            return fragment
        }

        /**
         * The keys are prefixed with the class name to avoid clashing with other entries in the
         * same Bundle.
         */
        private const val INVOICE_ID = "TransactionDetailsFragment.INVOICE_ID"
        private const val TRANSACTION_ID = "TransactionDetailsFragment.TRANSACTION_ID"
        private const val TRANSACTION_TYPE = "TransactionDetailsFragment.TRANSACTION_TYPE"
    }
}
