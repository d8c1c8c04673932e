/*
 * Drives the screen that creates or edits a change order attached to an invoice, keeping one
 * working ChangeOrder in memory and pushing every edit back to the view with fresh totals. start()
 * seeds the model from a duplicate or a blank order; for an existing id it loads the invoice and
 * then the change order, while for a new one (id -1) it shows the blank data and loads the invoice
 * only to pick up its markup. Totals and the markup dialog read the invoice model, so they need
 * the invoice load to have finished first. Saving sends a copy with absolute rates to create or
 * update, may first ask to clear signatures, and handles an overpaid-invoice error with its own
 * dialog.
 */
package com.valvalio.android.changeorders.create

import androidx.appcompat.app.AppCompatActivity
import com.valvalio.android.changeorders.R
import com.valvalio.android.changeorders.create.markup.ChangeOrderMarkupDialogFragment
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.safeAdd
import com.valvalio.android.brarelia.domain.safeRemove
import com.valvalio.android.brarelia.domain.safeReplace
import com.valvalio.android.brarelia.domain.safeSwap
import com.valvalio.android.brarelia.domain.visibleItems
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem
import com.valvalio.android.brarelia.domain.changeorder.applyMarkup
import com.valvalio.android.brarelia.domain.changeorder.makeRateCentsNegative
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderRepository
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.BaseTotalCalculator
import com.valvalio.android.brarelia.domain.document.ChangeOrderTotalCalculator
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.PercentCalculator
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import com.valvalio.android.brarelia.domain.document.detail.getVisibleDocumentItems
import com.valvalio.android.brarelia.domain.document.detail.markupValue
import com.valvalio.android.brarelia.domain.document.detail.markupType
import com.valvalio.android.brarelia.domain.changeorder.markupValue
import com.valvalio.android.brarelia.domain.changeorder.markupType
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import com.valvalio.android.changeorders.Signature
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.abs
import org.joda.money.CurrencyUnit
import org.joda.money.Money
import org.joda.time.LocalDate
import unnamed.asyncIndicators
import unnamed.subscribeBy

/**
 * documentId names the invoice the change order belongs to; changeOrderId of -1 selects the create
 * path everywhere below; a non-null duplicateChangeOrder becomes the starting model instead of a
 * blank ChangeOrder.
 */
class ChangeOrderEditPresenter @Inject constructor(
    val view: ChangeOrderEditContract.View,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val changeOrderRepository: ChangeOrderRepository,
    private val invoiceDocumentRepository: DocumentDetailRepository,
    @Named("docId") private val documentId: Long,
    private val errorService: IErrorService,
    private val activity: AppCompatActivity,
    private val changeOrderTotalCalculator: ChangeOrderTotalCalculator,
    private val currencyCode: String,
    private val currencyService: CurrencyService,
    @Named("choId") private val changeOrderId: Long,
    val analyticsTrackingService: AnalyticsTrackingService,
    private var duplicateChangeOrder: ChangeOrder?
) : BaseTotalCalculator(currencyService), ChangeOrderEditContract.Presenter {
    /**
     * Rebuilt on every save as a deep copy of the working model with all rates made non-negative;
     * only this copy is sent to the repository.
     */
    private lateinit var absChangeOrderModel: ChangeOrder
    /**
     * Working model; some handlers replace it with a copy() while others mutate its line item list
     * in place.
     */
    private lateinit var changeOrderModel: ChangeOrder
    /**
     * Set only when an invoice fetch succeeds; calculateTotals, the markup dialog,
     * setMarkupValueFromInvoice and the overpaid dialog read it and throw
     * UninitializedPropertyAccessException if they run earlier.
     */
    private lateinit var originalDocumentModel: Document
    /**
     * Invoice markup expressed as a percentage, applied to a new change order when its first line
     * item is added.
     */
    private var markupValueChangeOrder: BigDecimal = BigDecimal.ZERO
    /**
     * The shown code only ever sets this to true, when the invoice has a markup value.
     */
    private var isMarkupAdded = false

    companion object{
        /**
         * Request code handed to the markup dialog.
         */
        const val MARKUP_CODE = 101
    }

    fun setMarkupAdded(isAdded: Boolean){
        isMarkupAdded = isAdded
    }


    private fun loadChangeOrderFromNetwork() {
        // Existing-order path: runs only after the invoice has loaded, so calculateTotals below
        // can read originalDocumentModel.
        changeOrderRepository.get(DocumentType.Invoice, documentId, changeOrderId)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .asyncIndicators({ view.showProgress(true) }, { view.showProgress(false) })
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy({ order ->
                negateNegativeChangeOrderRateCents(order)
                changeOrderModel = order
                // A deep copy serves as the hasChanged baseline, so later in-place edits to the
                // working list do not also change the baseline.
                originalChangeOrderModel = changeOrderModel.deepCopy()
                view.populateData(changeOrderModel)
                calculateTotals()
            }, {
                errorService.handleApplicationException(activity, it)
            })
    }

    private fun negateNegativeChangeOrderRateCents(changeOrder: ChangeOrder) {
        changeOrder.lineItems.forEach {
            if (!it.positive) {
                it.rateCents = it.makeRateCentsNegative()
            }
        }
    }

    override fun showChangeOrderMarkupDialog() {
        // Passes the current markup, the currency resolved from currencyCode, the calculator
        // subtotal (computed without the payment markup arguments) and the invoice payment markup
        // flag.
        ChangeOrderMarkupDialogFragment.show(
            activity,
            MARKUP_CODE,
            changeOrderModel.markupValue,
            changeOrderModel.markupType,
            changeOrderModel.id,
            changeOrderModel.documentId,
            changeOrderModel.documentType,
            currencyService.currencyUnitOrFaultToDefault(currencyCode),
            changeOrderTotalCalculator.totalChangeOrder(changeOrderModel).subtotal.amount,
            originalDocumentModel.paymentMarkupEnabled
        )
    }

    override fun isMarkUpAdded(): Boolean {
        return isMarkupAdded
    }

    /**
     * Chains the invoice load before the change order load, so the invoice is always available
     * when the change order's totals are first computed.
     */
    private fun getOriginalDocumentModel(){
        invoiceDocumentRepository.get(documentType = DocumentType.Invoice, id = documentId)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .asyncIndicators({ view.showProgress(true) }, { view.showProgress(false) })
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy({
                setOriginalDocumentModel(it)
                loadChangeOrderFromNetwork()
            }, {
                errorService.handleApplicationException(activity, it)
            })
    }
    /**
     * New-order path: loads the invoice only for its markup and payment settings, then computes
     * totals for the current model.
     */
    private fun getMarkupFromInvoiceIfAdded(){
        invoiceDocumentRepository.get(documentType = DocumentType.Invoice, id = documentId)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .asyncIndicators({ view.showProgress(true) }, { view.showProgress(false) })
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy({
                setOriginalDocumentModel(it)
                if(it.markupValue != null){
                    setMarkupAdded(true)
                }
                calculateTotals()
            }, {
                errorService.handleApplicationException(activity, it)
            })
    }

    override fun saveChangeOrder(forceUpdate: Boolean) {
        // Deep copy first, so forcing rates positive does not strip the negative signs from the
        // model still being edited.
        absChangeOrderModel =  changeOrderModel.deepCopy()
        makeChangeOrderLineItemRateAbsValue(absChangeOrderModel)
        // Signatures count only from the baseline model, so a signature added during this session
        // does not trigger the prompt.
        val hasSignature = ::originalChangeOrderModel.isInitialized &&
            (originalChangeOrderModel.homeowner.signatureUrl != null || originalChangeOrderModel.contractor.signatureUrl != null)
        // An existing order that changed since loading and carried a signature asks before saving;
        // clearSignaturesAndSave re-enters with forceUpdate true to skip this check.
        if(changeOrderId != -1L && !forceUpdate && hasChanged() && hasSignature){
            view.showSignatureClearDialog()
        } else {
            val action = if (changeOrderId == -1L) {
                changeOrderRepository.create(DocumentType.Invoice, documentId, absChangeOrderModel)
            } else {
                changeOrderRepository.update(DocumentType.Invoice, documentId, changeOrderId, absChangeOrderModel)
            }

            action.subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .asyncIndicators({ view.showProgress(true) }, { view.showProgress(false) })
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy({
                    view.finishActivity()
                    analyticsTrackingService.sendEvent(
                        Event.ChangeOrderBIEvent.ChangeOrderSaved(
                            docId = documentId,
                            documentType = DocumentType.Invoice.toEventPropertyName()
                        )
                    )
                }, {
                    // Recognizes the overpaid case by comparing the mapped error message with the
                    // localized string; any other failure goes to the generic handler.
                    if (errorService.applicationErrorForException(it).message ==
                        activity.resources.getString(R.string.invoice_overpaid_server_error)
                    ) {
                        showInvoiceOverpaidDialog()
                    } else {
                        errorService.handleApplicationException(activity, it)
                    }
                })
        }
    }

    /**
     * Sums price × quantity over the visible items, rounding each item before adding, e.g. 12.50×2
     * and 3.00×1 give 25.00 + 3.00 = 28.00; with no visible items, reduceOrNull yields null and
     * the result is zero in the invoice currency.
     */
    private fun subtotalWithoutMarkup(document: Document): Money {
        return document
            .getVisibleDocumentItems()
            .map { itemSubtotalWithoutMarkup(document, it) }
            .reduceOrNull { a, b -> a.plus(b) } ?: zeroValue(document.currencyCode)
    }

    private fun itemSubtotalWithoutMarkup(document: Document, item: DocumentItem): Money {
        return roundHighPrecisionMoneyAsDecimalToMoney(
            item.price.multiply(item.quantity ?: BigDecimal.ZERO), document.currencyCode
        )
    }

    private fun setOriginalDocumentModel(document: Document) {
        originalDocumentModel = document
    }

    /**
     * Uses ChangeOrder.equals against the baseline; throws if start() has not run.
     */
    override fun hasChanged(): Boolean {
        if(!originalChangeOrderModel.equals(changeOrderModel)){
            return true
        }
        return false
    }

    /**
     * Removes by raw list position; let turns the expression body into a Unit result after
     * refreshing the view and totals.
     */
    override fun lineItemRemoved(position: Int) = changeOrderModel.lineItems.safeRemove(position).let {
        view.sendDataChangesToView(changeOrderModel)
        calculateTotals()
    }

    override fun signatureDataChanged(clientSignature: Signature, userSignature: Signature) {
        // Rebuilds both parties with the signature show flags, so the model is replaced rather
        // than mutated.
        changeOrderModel = changeOrderModel.copy(
            homeowner = changeOrderModel.homeowner.copy(clientSignature.show),
            contractor = changeOrderModel.contractor.copy(userSignature.show))
        view.sendDataChangesToView(changeOrderModel)
    }

    override fun changeOrderDateChanged(changeOrderDate: LocalDate) {
        changeOrderModel = changeOrderModel.copy(changeOrderDate = changeOrderDate)
        view.sendDataChangesToView(changeOrderModel)
    }

    override fun lineItemAdded(item: ChangeOrderLineItem) = changeOrderModel.lineItems.safeAdd(item).let {
        // Existing orders only recompute totals; a new order also copies the invoice markup when
        // this add made the list size exactly one.
        if(changeOrderId != -1L){
            calculateTotals()
        } else {
            // Size 1 means the list was empty before this add; if every item is removed and one is
            // added again, the invoice markup is applied again.
            if (changeOrderModel.lineItems.size == 1) {
                setMarkupValueFromInvoice()
            }
            calculateTotals()
        }
        view.sendDataChangesToView(changeOrderModel)
        analyticsTrackingService.sendEvent(
            Event.ChangeOrderBIEvent.ChangeOrderItemAdded(
                docId = documentId,
                documentType = DocumentType.Invoice.toEventPropertyName()
            )
        )
    }

    private fun setMarkupValueFromInvoice() {
        // Nothing is applied when the invoice has no markup value.
        if(originalDocumentModel.markupValue != null){
            // A fixed invoice markup is converted into a percentage of the invoice subtotal
            // without markup, because the change order always receives a Percentage markup.
            if(originalDocumentModel.markupType!= null && originalDocumentModel.markupType!!.equals(AmountType.Fixed)) {
                var subtotalFromInvoice = subtotalWithoutMarkup(originalDocumentModel)
                val subtotalMoney =
                    Money.of(CurrencyUnit.of(originalDocumentModel.currencyCode), subtotalFromInvoice.amount)
                markupValueChangeOrder = originalDocumentModel.markupValue
                    ?.let { PercentCalculator(subtotalMoney).convert(it, AmountType.Percentage) }
                    ?.toPlainString()?.toBigDecimal()
                    ?: BigDecimal.ZERO
                changeOrderModel.applyMarkup(
                    AmountType.Percentage,
                    markupValueChangeOrder
                )
            } else {
                // Any type other than Fixed, including a null type, has its value used as a
                // percentage as it stands.
                markupValueChangeOrder = originalDocumentModel.markupValue ?: BigDecimal.ZERO
                changeOrderModel.applyMarkup(
                    AmountType.Percentage,
                    markupValueChangeOrder
                )
            }
        }
    }

    override fun lineItemReplaced(item: ChangeOrderLineItem) {
        // Replaces at the index stored on the item itself, not at a position chosen by the caller.
        changeOrderModel.lineItems.safeReplace(item.index, item)
        view.sendDataChangesToView(changeOrderModel)
        calculateTotals()
    }

    /**
     * Only swaps; the view is not refreshed and totals are not recomputed here.
     */
    override fun lineItemMoved(from: Int, to: Int) = changeOrderModel.lineItems.safeSwap(from, to)

    override fun lineItemRemoved(changeOrderLineItem: ChangeOrderLineItem) {
        changeOrderModel.lineItems.safeRemove(changeOrderLineItem.index)
        view.sendDataChangesToView(changeOrderModel)
        calculateTotals()
    }

    /**
     * The position indexes the visible items list.
     */
    override fun lineItemClicked(itemPosition: Int) = view.editLineItem(changeOrderModel.lineItems.visibleItems[itemPosition])

    override fun start() {
        setupOriginalModel()
        // Edits start from the seeded model; for an existing order it is replaced once the network
        // load finishes.
        changeOrderModel = originalChangeOrderModel
        // Sets the calculator currency before any totals are computed.
        changeOrderTotalCalculator.initialize(currencyCode)
        // an id of -1 means a new change order is being created
        if(changeOrderId == -1L){
            view.populateData(changeOrderModel)
            getMarkupFromInvoiceIfAdded()
        } else {
            getOriginalDocumentModel()
        }
    }

    /**
     * Baseline for hasChanged and for the signature check on save.
     */
    private lateinit var originalChangeOrderModel: ChangeOrder

    private fun setupOriginalModel(){
        // A blank ChangeOrder is used when no duplicate was supplied.
        originalChangeOrderModel = duplicateChangeOrder ?: ChangeOrder()
    }

    private fun calculateTotals() {
        // The payment markup settings come from the invoice, not from the change order.
        val paymentEnabled = originalDocumentModel.paymentMarkupEnabled
        val paymentPercent = originalDocumentModel.paymentMarkupPercent
        val totals = changeOrderTotalCalculator.totalChangeOrder(changeOrderModel, paymentEnabled, paymentPercent)
        view.updateTotals(
            subtotal = currencyService.format(totals.subtotal),
            taxTotal = currencyService.format(totals.tax),
            markupTotal = currencyService.format(totals.markup),
            total = currencyService.format(totals.total))
    }

    override fun clearSignaturesAndSave() {
        // forceUpdate true skips the signature-clearing prompt and goes straight to create or
        // update.
        saveChangeOrder(true)
    }

    override fun duplicateChangeOrder() {
        // Passes the result of duplicate() on the current working model to the create screen.
        view.openCreateChangeOrderActivity(changeOrderModel.duplicate())
    }

    override fun recalculateChangeOrderTotals(changeOrder: ChangeOrder) {
        // Takes the passed order as the new working model, then recomputes totals before pushing
        // it to the view.
        this.changeOrderModel = changeOrder
        calculateTotals()
        view.sendDataChangesToView(changeOrderModel)
    }
    private fun makeChangeOrderLineItemRateAbsValue(changeOrderModel: ChangeOrder) {
        changeOrderModel.lineItems.forEach {
            // The null check lets the list hold null entries without failing.
            if (it != null) {
                it.rateCents = abs(it.rateCents)
            }
        }
    }

    override fun getChangeOrder() {
        view.sendDataChangesToView(changeOrderModel)
    }

    private fun showInvoiceOverpaidDialog() {
        // Formats the amounts and removes ".00", e.g. "$1,250.00" becomes "$1,250"; the change
        // order figure is formatted from zero in the screen currency.
        val changeOrderTotalFormated =
            currencyService.format(zeroValue(currencyCode)).replace(".00", "")
        val documentTotalFormatted =
            currencyService.format(
                roundHighPrecisionMoneyAsDecimalToMoney(originalDocumentModel.total, currencyCode)
            ).replace(".00", "")
        view.showInvoiceOverpaidDialog(documentTotalFormatted, changeOrderTotalFormated)

    }
}
