/*
 * Drives the screen that creates or edits one Item, keeping a single mutable modelUnderEdit from
 * BaseEditPresenter that nearly every method reads or changes. start either builds a fresh item or
 * loads a stored one in the background, and only once the item exists does it fetch the user's
 * taxes and, if the markup feature is on, markups, because both results are matched against that
 * item. View callbacks for taxes and markups change the item and the local applied state, and
 * totalsChanged copies the view's fields into the item before pricing it. Save and delete run on
 * bgScheduler, report on mainScheduler with progress indicators, are disposed with the lifecycle
 * scope and finish the view on success.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.edit

import androidx.fragment.app.FragmentActivity

import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.item.toCalculatorItemModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditPresenter
import com.uber.autodispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Scheduler

import javax.inject.Inject

import unnamed.subscribeBy

/**
 * When isNewEntity is false, itemId must be non-null or start throws IllegalStateException.
 */
class ItemEditPresenter @Inject constructor(
    private val view: ItemEditContract.View,
    activity: FragmentActivity,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val itemsTotalCalculator: ItemTotalCalculator,
    private val currencyService: CurrencyService,
    errorService: ErrorService,
    private val itemId: Long?,
    private val itemService: ItemService,
    private val formattingService: DataFormattingService,
    private val isNewEntity: Boolean,
    private var brareliaExperiment: Experiment
) : BaseEditPresenter<Item>(
    view,
    activity,
    bgScheduler,
    mainScheduler,
    lifecycleScopeProvider,
    errorService
), ItemEditContract.Presenter {
    /**
     * Field-injected, so it must be set before getBrareliaProDetails runs.
     */
    @Inject
    lateinit var brareliaProUseCase: BrareliaProUseCase
    /**
     * Filled only by successful fetches, so a total computed before then sees no taxes or markups.
     */
    private var userTaxes: List<Tax> = mutableListOf()
    private var userMarkups: List<Markup> = mutableListOf()
    /**
     * Local copy of the item's taxes; as a set, adding the same tax twice leaves one entry.
     */
    private val appliedTaxes: MutableSet<Tax> = mutableSetOf()
    /**
     * Null means no markup; this is what the calculator and the markup bottom sheet receive.
     */
    private var appliedMarkup: Markup? = null
    private var brareliaProModel: BrareliaProModel? = null


    /**
     * Adds to the existing set rather than replacing it, then asks the view to refresh its total.
     */
    private fun updateAppliedTaxes(appliedTaxes: List<Tax>) {
        appliedTaxes.forEach { tax -> this.appliedTaxes.add(tax) }
        view.updateTotal()
    }

    private fun updateAppliedMarkup(appliedMarkup: Markup?) {
        this.appliedMarkup = appliedMarkup
        view.updateAppliedMarkup(appliedMarkup)
        view.updateTotal()
    }

    @Inject
    lateinit var settingsService: SettingsService

    /**
     * Removes the tax from both the item and the local set so they stay in step; throws
     * IllegalStateException if no item is loaded yet.
     */
    override fun taxRemoved(tax: Tax) {
        (modelUnderEdit ?: throw IllegalStateException("Item cannot be null to apply/remove tax")).removeTax(tax)
        appliedTaxes.remove(tax)
    }

    override fun taxAdded(tax: Tax) {
        (modelUnderEdit
            ?: throw IllegalStateException("Item cannot be null to apply/remove tax")).applyTax(tax)
        appliedTaxes.add(tax)
    }


    /**
     * Changes only the item; appliedMarkup and the markup view change only through
     * updateMarkupView.
     */
    override fun markupAdded(markup: Markup) {
        (modelUnderEdit ?: throw IllegalStateException("Item cannot be null to apply/remove markup")).applyMarkup(markup)
    }

    /**
     * After clearing the item's markup, updateMarkupView(null) resets appliedMarkup and redraws
     * the markup view and total.
     */
    override fun markupRemoved() {
        (modelUnderEdit ?: throw IllegalStateException("Item cannot be null to apply/remove markup")).removeMarkup()
        updateMarkupView(null)
    }

    /**
     * A new item is created synchronously, so the fetches can match against it at once; an
     * existing item's fetches wait for its load. The view is initialized immediately in both
     * cases.
     */
    override fun start() {
        if (isNewEntity) {
            modelUnderEdit = itemService.newItem()
            fetchTaxes()
            fetchMarkups()
        } else {
            fetchItemForId()
        }
        view.initializeItemEditView(currencyService, false, false)
    }


    private fun fetchItemForId() {
        val itemId = itemId ?: throw IllegalStateException("Item Id cant be null when not a new entity")
        itemService.getItemForEdit(itemId).subscribeOn(bgScheduler).observeOn(mainScheduler)
            .bindProgressIndicators(view).autoDisposable(lifecycleScopeProvider)
            .subscribeBy({ modelUnderEdit = it
                    view.populateItemDetails(it, itemService.newItem(),
                        prepopulateQuantity = !isNewEntity,
                        prepopulateRate = !isNewEntity, formattingService = formattingService)
                    fetchTaxes()
                    fetchMarkups()
                }, { onFailure(it) })

    }

    /**
     * Applies the tax only if an item is loaded, then reloads the list so the saved tax appears
     * with its applied state.
     */
    override fun onTaxSaved(tax: Tax) {
        modelUnderEdit?.applyTax(tax)
        fetchTaxes()
    }

    private fun fetchTaxes() {
        itemService.fetchTaxes().subscribeOn(bgScheduler).observeOn(mainScheduler).bindProgressIndicators(view)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(onError = {
                onFailure(it)
            }) {
                // The item's appliedTaxes picks which loaded taxes it carries; these are merged
                // into the local set before the view shows the full list with them marked.
                userTaxes = it
                val appliedTaxes =
                    (modelUnderEdit ?: throw IllegalStateException("Item cannot be null to assemble details"))
                        .appliedTaxes(userTaxes)
                updateAppliedTaxes(appliedTaxes)
                view.populateTaxesView(userTaxes, appliedTaxes, formattingService)
            }
    }

    private fun fetchMarkups() {
        // With LineItemMarkupEnabled off nothing is fetched and userMarkups stays empty.
        if (brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.LineItemMarkupEnabled)) {
            itemService.fetchMarkups(currencyService.defaultCurrencyUnit).subscribeOn(bgScheduler)
                .observeOn(mainScheduler).bindProgressIndicators(view)
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(onError = {
                    onFailure(it)
                }) {
                    this.userMarkups = it
                    val appliedMarkup =
                        (modelUnderEdit ?: throw IllegalStateException("Item cannot be null to assemble details"))
                            .appliedMarkup(userMarkups)
                    updateAppliedMarkup(appliedMarkup)
                    view.populateMarkupView(appliedMarkup, formattingService)
                }
        }

    }


    /**
     * The view's fields are copied in first so the calculator prices the latest price and
     * quantity; checkNotNull throws if no item is loaded, and the resulting total is formatted by
     * currencyService.
     */
    override fun totalsChanged(modelDetailsFromView: Item, quantityEnabled: Boolean) {
        extractItemDetailAndUpdateOriginal(modelDetailsFromView)
        view.setTotalPrice(
            currencyService.format(
                itemsTotalCalculator.totalItem(
                    checkNotNull(modelUnderEdit).toCalculatorItemModel(userTaxes, userMarkups),
                    quantityEnabled = quantityEnabled,
                    appliedMarkup = appliedMarkup
                ).total
            )
        )
    }

    override fun deleteEntity() {
        modelUnderEdit?.let {
            it.itemMarkup
            itemService.deleteItem(it).subscribeOn(bgScheduler).observeOn(mainScheduler).bindProgressIndicators(view)
                .autoDisposable(lifecycleScopeProvider).subscribeBy({ view.finish() }, {
                    onFailure(it)
                })
        }
    }

    /**
     * With no item loaded, extractItemDetailAndUpdateOriginal throws before the null-safe let
     * below is reached.
     */
    override fun saveChanges(modelDetailsFromView: Item) {
        extractItemDetailAndUpdateOriginal(modelDetailsFromView)
        modelUnderEdit?.let { item ->
            itemService.saveItem(item).subscribeOn(bgScheduler).observeOn(mainScheduler). bindProgressIndicators(view)
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy({
                    view.finish()
                }, { onFailure(it) })
        }
    }

    override fun updateMarkupView(appliedMarkup: Markup?) {
        updateAppliedMarkup(appliedMarkup)
        view.populateMarkupView(appliedMarkup, formattingService)
    }

    /**
     * The comparison is made by itemService.itemHasChanges after the view's fields are merged into
     * the item.
     */
    override fun hasChanges(modelDetailsFromView: Item): Boolean {
        extractItemDetailAndUpdateOriginal(modelDetailsFromView)
        return itemService.itemHasChanges(modelUnderEdit ?: error("Required value was null."))
    }

    /**
     * Copies just these five fields; taxes and markup are left alone because the tax and markup
     * callbacks change them on the item directly.
     */
    private fun extractItemDetailAndUpdateOriginal(modelDetailsFromView: Item) {
        val currentItemDetails = modelUnderEdit
            ?: throw IllegalStateException("Item cannot be null to check for changes")
        currentItemDetails.name = modelDetailsFromView.name
        currentItemDetails.price = modelDetailsFromView.price
        currentItemDetails.quantity = modelDetailsFromView.quantity
        currentItemDetails.notes = modelDetailsFromView.notes
        currentItemDetails.shouldSaveToMasterList = modelDetailsFromView.shouldSaveToMasterList
    }

    override fun deleteButtonPressed() {
        // Passes null as the name when no item is loaded.
        view.showDeleteConfirmationError(modelUnderEdit?.name)
    }

    /**
     * Stores the fetched model in brareliaProModel before returning it.
     */
    override fun getBrareliaProDetails(): BrareliaProModel {
        this.brareliaProModel = brareliaProUseCase.getBrareliaProModel()
        return this.brareliaProModel!!
    }



    /**
     * Offers the currently loaded markups and selection; with the feature off the list is empty.
     */
    override fun addOrEditMarkupPressed(){
        view.showItemMarkupBottomSheet(
            markupList = userMarkups, appliedMarkup = appliedMarkup,
            currencyUnit = currencyService.defaultCurrencyUnit,
            formattingService = formattingService
        )
    }
}
