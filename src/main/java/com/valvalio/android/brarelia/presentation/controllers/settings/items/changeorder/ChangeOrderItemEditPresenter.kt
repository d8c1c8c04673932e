/*
 * Edits one change order line item, either a new one or a copy of an existing one that is passed
 * to start, which must run first because the working item is lateinit and the new-item flag is
 * lazy. Tax, markup, quantity and rate callbacks change the working item or the stored markup,
 * then schedule a delayed refresh. That refresh pulls the view's fields into the item and
 * recalculates the formatted total. Back, save and delete each hand the working item back, or
 * compare it against the original to decide what to do.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.changeorder

import androidx.fragment.app.FragmentActivity
import com.valvalio.android.changeorders.create.lineitems.ItemSelected
import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem
import com.valvalio.android.brarelia.domain.changeorder.MARKUP_PERCENT_0
import com.valvalio.android.brarelia.domain.changeorder.MARKUP_PERCENT_0_0
import com.valvalio.android.brarelia.domain.changeorder.toCalculatorItemModel
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.presentation.views.formatter.ItemRateFormatter
import com.uber.autodispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.Scheduler
import unnamed.asyncIndicators
import unnamed.subscribeBy
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ChangeOrderItemEditPresenter @Inject constructor(
    private val view: ChangeOrderItemEditContract.View,
    private val itemsTotalCalculator: ItemTotalCalculator,
    private val currencyService: CurrencyService,
    private val itemService: ItemService,
    private val preferenceStore: PreferenceStore,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val errorService: ErrorService,
    private val activity: FragmentActivity,
    private val mainScheduler: Scheduler,
    private val bgScheduler: Scheduler,
    private val currencyCode: String,
    private val userContext: UserContext
) : ChangeOrderItemEditContract.Presenter {

    @Inject
    lateinit var brareliaProUseCase: BrareliaProUseCase

    @Inject
    lateinit var brareliaExperiment: Experiment

    @Inject
    lateinit var analyticsService: AnalyticsTrackingService

    /**
     * Lazy, so it reads originalChangeOrderItem on first access and keeps that answer; start
     * assigns the original before its first isNewItem call, so reading this earlier would fix the
     * wrong value.
     */
    private val isNewItemValue by lazy { originalChangeOrderItem == null }
    private var originalChangeOrderItem: ChangeOrderLineItem? = null
    private var isNegativeChangeOrder: Boolean = false
    /**
     * Assigned only in start and onActivityResult; any callback that reaches it before start
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var changeOrderItem: ChangeOrderLineItem
    private var documentId: Long? = null
    /**
     * Kept apart from the item and passed to the calculator in totalsChanged, so clearing it here
     * is what drops the markup from the displayed total.
     */
    private var appliedMarkup: Markup? = null

    override fun taxRemoved(tax: Tax) {
        changeOrderItem.removeTax(tax)
        updateTotal()
    }

    override fun hasUserSeenNCOTooltip(): Boolean {
        // A delegated local property reads the stored flag under this key, defaulting to false,
        // and is the same key that registerNChangeOrderTooltipSeen sets to true.
        var hasUserSeenNCOTooltip by DelegatedPreference(
            preferenceStore,
            "USER_HAS_SEEN_THE_NEGATIVE_CHANGE_ORDER_TOOLTIP",
            false
        )
        return hasUserSeenNCOTooltip
    }

    override fun registerNChangeOrderTooltipSeen() =
        preferenceStore.setBoolean("USER_HAS_SEEN_THE_NEGATIVE_CHANGE_ORDER_TOOLTIP", true)

    private fun updateTotal() {
        // Emits a single Unit after a 300 ms delay, then moves to mainScheduler so view calls run
        // there; each call schedules its own refresh, so three quick edits produce three
        // refreshes, and autoDisposable cancels any still pending when the lifecycle scope ends.
        Observable.just(Unit)
            .delay(300, TimeUnit.MILLISECONDS)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onError = { error -> errorService.handleHeadlessApplicationException(error) },
                onNext = {
                    view.assembleItemDetails(changeOrderItem)
                    totalsChanged()
                }
            )
    }

    override fun taxAdded(tax: Tax) {
        changeOrderItem.applyTax(tax)
        updateTotal()
    }

    override fun markupAdded(markup: Markup) {
        // The markup is applied to the item and also remembered in appliedMarkup, which is what
        // totalsChanged feeds to the calculator.
        changeOrderItem.applyMarkup(markupAggregate = markup)
        appliedMarkup = markup
        updateTotal()

        sendLineItemMarkupChangeorderAddedBIEvent(markup)
    }

    override fun markupRemoved() {
        // Only the stored markup is cleared here, so the next total is calculated with a null
        // markup.
        appliedMarkup = null
        updateTotal()
    }

    override fun quantityChanged() {
        updateTotal()
    }

    /**
     * This rate is in DECIMAL format (e.g. '1.00'), not CENT format (e.g. '100')
     */
    override fun rateChanged(rate: BigDecimal, isNegativeChangeOrder: Boolean) {
        // The flag is stored before the rate is reformatted and the total refreshed.
        this.isNegativeChangeOrder = isNegativeChangeOrder
        updateRate(rate)
        updateTotal()
    }

    private fun updateRate(decimalValue: BigDecimal) {
        // Both branches round the decimal to money in currencyCode and show it formatted; an
        // invalid rate is first normalized by makeValidRateFormat.
        if (ItemRateFormatter.isValidRateFormat(decimalValue)) {
            view.setRate(
                currencyService.format(
                    itemsTotalCalculator.roundHighPrecisionMoneyAsDecimalToMoney(decimalValue, currencyCode)
                )
            )
        } else {
            val validRate = ItemRateFormatter.makeValidRateFormat(decimalValue)
            view.setRate(
                currencyService.format(
                    itemsTotalCalculator.roundHighPrecisionMoneyAsDecimalToMoney(validRate, currencyCode)
                )
            )
        }
    }

    override fun getRateHint(): String {
        // The hint is zero shown in the same rounded, currency-formatted form as a real rate.
        val rate = BigDecimal.ZERO
        return currencyService.format(
            itemsTotalCalculator.roundHighPrecisionMoneyAsDecimalToMoney(rate, currencyCode)
        )
    }

    private fun fetchTaxes() {
        // Loads taxes on bgScheduler and shows progress while the request runs; the result goes to
        // the view together with the current working item, and failures go to the activity-bound
        // error handler.
        itemService.fetchTaxes()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .asyncIndicators(
                activate = { view.showProgress(true) },
                deactivate = { view.showProgress(false) }
            )
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onError = { error ->
                    errorService.handleApplicationException(
                        activity,
                        error
                    )
                },
                onNext = { taxes -> view.extractTaxes(changeOrderItem, taxes) }
            )
    }

    override fun fetchMarkups() {
        // When the markup feature is off, nothing is fetched and the view's markup section is left
        // untouched.
        if (!brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.LineItemMarkupEnabled)) {
            return
        }

        itemService.fetchMarkups(currencyUnit = currencyService.defaultCurrencyUnit)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onError = { error -> errorService.handleApplicationException(activity, error) },
                onNext = { markups ->
                    view.updateMarkups(markups = markups)
                    view.updateMarkupSection()
                }
            )
    }

    override fun onBackPressed() {
        // hasChanges also copies the view's current field values into the working item before
        // comparing.
        if (hasChanges()) {
            view.showConfirmationDialog()
        } else {
            view.closeActivity()
        }
    }

    override fun start(changeOrderLineItem: ChangeOrderLineItem?, documentId: Long?) {
        this.documentId = documentId
        originalChangeOrderItem = changeOrderLineItem
        appliedMarkup = originalChangeOrderItem?.appliedMarkup
        view.setTitle(isNewItem = isNewItem())
        // The taxes result is delivered through mainScheduler, so when start runs on that thread
        // the callback comes after changeOrderItem is assigned below.
        fetchTaxes()

        // A deep copy keeps edits off the original, which hasChanges later compares against.
        changeOrderItem = if (isNewItem()) ChangeOrderLineItem() else originalChangeOrderItem!!.deepCopy()
        view.showItem(changeOrderItem, isNewItem())
    }

    override fun showNChangeOrderTooltip() {
        view.displayNChangeOrderTooltip()
    }

    /**
     * Compares by equality: a new item counts as changed once it differs from a default
     * ChangeOrderLineItem, so a new item left blank closes without a dialog; an existing item
     * counts as changed once it differs from its original.
     */
    fun hasChanges(): Boolean {
        // Field values still only in the view are pulled in first so that typed but unsubmitted
        // text counts as a change.
        view.assembleItemDetails(changeOrderItem)
        // && binds tighter than ||, so this reads as (new and not default) or (existing and
        // different).
        return originalChangeOrderItem == null && changeOrderItem != ChangeOrderLineItem()
            || originalChangeOrderItem != null && originalChangeOrderItem != changeOrderItem
    }

    override fun onActivityResult(itemSelect: ItemSelected) {
        val id = itemSelect.id
        val name = itemSelect.name
        val notes = itemSelect.notes
        // The picked item replaces id, rate, name and notes; the price is converted to cents with
        // toLong, which drops any fraction, so 12.345 becomes 1234.5 and then 1234.
        changeOrderItem = changeOrderItem.copy(
            id = id,
            rateCents = itemSelect.price.times(BigDecimal(100)).toLong(),
            name = name,
            notes = notes
        )
        view.showItem(changeOrderItem, isNewItem())
    }

    override fun taxSaved(tax: Tax) {
        // The tax is applied first, then the tax list is reloaded so the view receives the list
        // again with the item that now carries the tax.
        changeOrderItem.applyTax(tax)
        fetchTaxes()
        updateTotal()
    }

    override fun deleteConfirmed() {
        // Result code for a deleted item
        view.returnResultToActivity(874, changeOrderItem)
    }

    override fun deletePressed() {
        view.showDeleteConfirmation(changeOrderItem.name)
    }

    override fun dontSaveClicked() {
        view.closeActivity()
    }

    override fun saveChangeOrder(
        rateAmountBlank: Boolean,
        blankItemError: String,
        rateAmountValid: Boolean,
        rateAmountValidError: String,
        itemNameEmptyError: String
    ) {
        // The view's fields are copied into the item before validation so that the name check sees
        // what is on screen.
        view.assembleItemDetails(changeOrderItem)
        val validationResult = validateLineItem(
            rateAmountBlank,
            blankItemError,
            rateAmountValid,
            rateAmountValidError,
            itemNameEmptyError
        )
        if (validationResult.hasErrors) {
            view.showErrorDialog(validationResult.errorMessage)
        } else {
            // Result codes for a newly created item and for an updated item
            val resultCode = if (originalChangeOrderItem == null) {
                873
            } else {
                871
            }
            view.returnResultToActivity(resultCode, changeOrderItem)
        }
    }

    private fun validateLineItem(
        rateAmountBlank: Boolean,
        rateAmountBlankErrorMessage: String,
        rateAmountValid: Boolean,
        rateAmountValidErrorMessage: String,
        itemNameEmptyErrorMessage: String
    ): ValidationNotification {
        // Every check runs independently, so a blank rate, an invalid rate and a blank name can
        // all be reported together; the name check also rejects a name made only of whitespace.
        val validationNotification = ValidationNotification()
        if (rateAmountBlank) {
            validationNotification.addError(rateAmountBlankErrorMessage)
        }
        if (!rateAmountValid) {
            validationNotification.addError(rateAmountValidErrorMessage)
        }
        if (changeOrderItem.name.isBlank()) {
            validationNotification.addError(itemNameEmptyErrorMessage)
        }

        return validationNotification
    }

    fun totalsChanged() {
        // Quantity is always counted, and the markup comes from appliedMarkup rather than the
        // item; the calculated total is formatted through currencyService before it is shown.
        val totalCalculatorItem = changeOrderItem.toCalculatorItemModel()
        view.setTotalPrice(
            currencyService.format(
                itemsTotalCalculator.totalItem(
                    totalCalculatorItem,
                    quantityEnabled = true,
                    appliedMarkup = appliedMarkup,
                    currencyCode = currencyCode
                ).total
            )
        )
    }

    override fun sendLineItemMarkupChangeorderAddedBIEvent(markup: Markup) {
        // A markup counts as a percent markup only when its percent is non-null and equals neither
        // zero constant; otherwise it is reported as a dollar markup using its amount, so a null
        // percent with amount 5 is sent as DOLLAR with value "5".
        val isPercentMarkup = markup.percent != null &&
            markup.percent != MARKUP_PERCENT_0 &&
            markup.percent != MARKUP_PERCENT_0_0

        val markupType = if (isPercentMarkup) Event.MarkupType.PERCENT else Event.MarkupType.DOLLAR
        val markupValue = if (isPercentMarkup) markup.percent else markup.amount
        analyticsService.sendEvent(
            Event.LineItemMarkupBIEvent.LineItemMarkupChangeorderAdded(
                documentId = documentId.toString(),
                markupType = markupType,
                markupValue = markupValue?.toString() ?: "",
                markupName = markup.name,
                userId = userContext.userId.toString(),
                itemName = changeOrderItem.name,
                platform = Event.Platform.ANDROID
            )
        )
    }

    private fun isNewItem() = isNewItemValue
}
