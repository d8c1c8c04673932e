/*
 * Runs the screen for creating or editing one item, acting as the view side of ItemEditContract
 * while the injected presenter holds the logic. onViewCreated builds the Dagger component and
 * injects the fields, then starts the presenter, which calls back into initializeItemEditView, the
 * populate methods and the markup methods to fill ItemEditView. Quantity, rate and tax edits all
 * go through updateTotal, which reads the screen back into an Item and passes it to the presenter.
 * Markup and subscription flows leave through dialogs and activities and return in
 * onActivityResult, where the request code selects the handler.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.edit

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.attachments.Photo
import com.valvalio.android.attachments.PhotosActivity
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.domain.document.LineItem
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragmentV2
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.LineItemMarkupDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkupBottomSheetDialog
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.RemoveMarkupFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.items.ItemsListActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.edit.TaxEditFragment
import com.valvalio.android.brarelia.presentation.views.ItemEditView
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.logging.log
import com.valvalio.android.widgets.R as WidgetsR
import com.uber.autodispose.AutoDispose

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import org.joda.money.CurrencyUnit

import unnamed.asyncIndicators
import unnamed.subscribeBy

/**
 * The injected fields are set only in onViewCreated, so no code may touch them before the view
 * exists.
 */
class ItemEditFragment : BaseEditFragmentV2<Item>(), TaxEditFragment.TaxEditListener, ItemEditContract.View {

    @Inject
    lateinit var errorService: ErrorService

    @Inject
    lateinit var itemService: ItemService

    @Inject
    override lateinit var presenter: ItemEditContract.Presenter

    @Inject
    lateinit var brareliaExperiment: Experiment

    @Inject
    lateinit var currencyService: CurrencyService

    /**
     * Holds the markup action while the feature is blocked, so it can run once the subscription
     * screen returns successfully on request 502.
     */
    var brareliaProBlockedAction: BrareliaProBlockedAction? = null

    private var brareliaProModel: BrareliaProModel? = null

    /**
     * Last markup the presenter reported through updateAppliedMarkup.
     */
    private var appliedMarkup: Markup? = null

    /**
     * Read once from the host activity's intent, not from the fragment arguments. A missing
     * ITEM_ID gives -1, and a missing activity, intent or extras leaves the cached value null.
     */
    private val itemId: Long? by lazy {
        activity?.intent?.extras?.getLong("ITEM_ID", -1)
    }

    override val title: String
        get() = if (isNewEntity()) getString(R.string.item_new_title) else getString(R.string.item_edit_title)

    /**
     * Both null and -1 count as a new item; any other id, such as 42, means an existing item is
     * being edited.
     */
    override fun isNewEntity(): Boolean {
            itemId?.let { return it == -1L }
            return true
        }

    /**
     * The options menu is rebuilt after the indicator changes so it can follow the progress state.
     */
    override fun onHideProgress() {
        requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.GONE
        activity?.invalidateOptionsMenu()
    }

    override fun onShowProgress() {
        requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.VISIBLE
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(2131493091, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every later line reads the injected fields, so injection must finish before
        // presenter.start. The view lifecycle scope is only available once the view exists, which
        // is why this runs here.
        DaggerItemEditComponent
            .builder()
            .appComponent(appComponent())
            .lifecycleScopeProvider(viewLifecycleScopeProvider)
            .view(this)
            .activity(requireActivity())
            .itemId(itemId)
            .isNewEntity(isNewEntity())
            .build()
            .inject(this)

        super.onViewCreated(view, savedInstanceState)
        presenter.start()
        requireView().findViewById<ItemEditView>(R.id.itemEditView)?.apply {
            // The presenter's tax set changes before the total refresh is scheduled, so the
            // delayed preview reads the new state.
            onTaxCheckedListener = { tax, checked ->
                if (checked) {
                    presenter.taxAdded(tax)
                } else {
                    presenter.taxRemoved(tax)
                }
                updateTotal()
            }
            findViewById<Button>(R.id.add_tax).setOnClickListener {
                // The tax details fragment shows the dialog for add tax
                fragmentManager?.let {
                    val newFragment = TaxEditFragment()
                    // Setting this fragment as target lets the dialog reach it as a
                    // TaxEditListener, which leads into onTaxSaved.
                    newFragment.setTargetFragment(this@ItemEditFragment, 1)
                    newFragment.show(it, "tax_edit")
                }
            }
            findViewById<Button>(R.id.pick_item_list).setOnClickListener {
                val intent = Intent(requireContext(), ItemsListActivity::class.java)
                // The extra asks the items list to open in picking mode; the pick is started under
                // request 709.
                intent.putExtra("pick_line_item", true)
                startActivityForResult(intent, 709)
            }
        }

        setUpMarkupView()

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Adds the fs-unmask class to the whole scroll container so FullStory records its
        // contents.
        FS.addClass(requireView().findViewById<ScrollView>(R.id.itemEditContainerView), "fs-unmask")
    }

    private fun setUpMarkupView() {
        // Markup section visibility follows the LineItemMarkupEnabled experiment flag, read once
        // when the view is created.
        showLineItemMarkup(brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.LineItemMarkupEnabled))

        requireView().findViewById<ItemEditView>(R.id.itemEditView)?.apply {
            // Quantity and rate edits both schedule the same delayed total refresh as tax toggles.
            onQtyChangeListener = { updateTotal() }
            onRateChangeListener = { updateTotal() }
        }

        requireView().findViewById<TextView>(R.id.markupButton)?.setOnClickListener {
            // If getBrareliaProDetails() returns null, no branch matches and the click does nothing.
            when (presenter.getBrareliaProDetails()?.getBehavior(BrareliaProFeature.LINE_ITEM_MARKUP)) {
                BrareliaProBehavior.Default -> {
                    // Default behaviour runs the markup action at once.
                    presenter.addOrEditMarkupPressed()
                }
                BrareliaProBehavior.ShowIntro -> {
                    // ShowIntro runs the action immediately and also opens the intro on request
                    // 502; unlike FeatureBlocked, nothing is deferred.
                    presenter.addOrEditMarkupPressed()
                    launchBrareliaProIntro(502)
                }
                // The markup action is held in brareliaProBlockedAction rather than run.
                // onActivityResult replays it once request 502 returns RESULT_OK.
                BrareliaProBehavior.FeatureBlocked -> {
                    // Elite users are offered the elite tier and everyone else the Pro tier.
                    val tier = if (presenter.getBrareliaProDetails().eliteUser)
                        SaasSubscriptionTier.BRARELIA_ELITE else SaasSubscriptionTier.BRARELIA_PRO
                    brareliaProBlockedAction = BrareliaProBlockedAction(tier) { presenter.addOrEditMarkupPressed() }
                    brareliaProBlockedAction = BrareliaProBlockedAction(tier) { presenter.addOrEditMarkupPressed() }
                    launchBrareliaProIntro(502)
                }
                else -> {}
            }
        }
    }

    /**
     * The view's amounts use the default currency of the service passed in by the presenter, not
     * of the injected field.
     */
    override fun initializeItemEditView(currencyService: CurrencyService, quantityEnabled: Boolean, totalsEnabled: Boolean) {
        requireView().findViewById<ItemEditView>(R.id.itemEditView).apply {
            initializeView(currencyService, currencyService.defaultCurrencyUnit, quantityEnabled, totalsEnabled)
        }
    }

    /**
     * Each call posts its own runnable and none are cancelled, so three quick keystrokes produce
     * three totalsChanged calls, each about 300 ms after its keystroke.
     */
    override fun updateTotal() {
        // recompute the totals preview after a short delay on the main thread
        Handler(Looper.getMainLooper()).postDelayed({
            // A runnable can fire after the view is destroyed; the null check drops it, since
            // extractModelDetailsFromView would otherwise throw from requireView.
            if (view != null) presenter.totalsChanged(extractModelDetailsFromView(), false)
        }, 300)
    }

    override fun setTotalPrice(totalText: String) {
        requireView().findViewById<TextView>(R.id.total)?.text = totalText
    }

    override fun onTaxSaved(tax: Tax) {
        // The base class handles the saved tax before the presenter is told about it.
        super.onTaxSaved(tax)
        presenter.onTaxSaved(tax)
    }

    /**
     * A fresh Item is built each time and filled only from the screen, so it carries no state from
     * the loaded entity; the delayed totals preview and validate both work from it.
     */
    override fun extractModelDetailsFromView(): Item {
        val item = Item()

        requireView().findViewById<ItemEditView>(R.id.itemEditView).apply {
            assembleToLineItem(item)
        }
        return item
    }

    protected fun deleteConfirmationMessage(name: String?): String {
        // A null or empty name falls back to the generic item label, so the formatted message
        // never has an empty slot for the name.
        val itemName = if (name.isNullOrEmpty()) getString(R.string.txt_item) else name
        val msg = getString(2131821197)
        return String.format(msg, itemName)
    }

    override fun updateAppliedMarkup(appliedMarkup: Markup?) {
        this.appliedMarkup = appliedMarkup
    }

    fun showLineItemMarkup(show: Boolean) {
        requireView().findViewById<ItemEditView>(R.id.itemEditView)?.showMarkup(show)
    }

    override fun populateItemDetails(item: LineItem, exampleBlankItem: LineItem, prepopulateQuantity: Boolean, prepopulateRate: Boolean, formattingService: DataFormattingService) {
        requireView().findViewById<ItemEditView>(R.id.itemEditView)?.apply {
            extractFromLineItem(item, exampleBlankItem, prepopulateQuantity, prepopulateRate, formattingService)
        }
    }

    override fun populateTaxesView(userTaxes: List<Tax>, appliedTaxes: List<Tax>, formattingService: DataFormattingService) {
        requireView().findViewById<ItemEditView>(R.id.itemEditView)?.apply {
            extractTaxViews(userTaxes, appliedTaxes, formattingService)
        }
    }

    override fun populateMarkupView(appliedMarkup: Markup?, formattingService: DataFormattingService) {
        requireView().findViewById<ItemEditView>(R.id.itemEditView)?.updateMarkupSection(appliedMarkup, formattingService, currencyService)
    }

    /**
     * The two rate checks share one when, so at most one rate error appears: a blank rate skips
     * the validity check. The name check is separate, so a blank rate with an empty name yields
     * two errors.
     */
    override fun validate(modelDetailsFromView: Item): ValidationNotification {
        val results = ValidationNotification()
        when {
            requireView().findViewById<ItemEditView>(R.id.itemEditView).isRateAmountBlank() -> {
                results.addError(getString(R.string.validation_item_rate_blank))
            }
            !requireView().findViewById<ItemEditView>(R.id.itemEditView).isRateAmountValid() -> {
                results.addError(getString(R.string.validation_item_rate_invalid))
            }
        }

        if (modelDetailsFromView.name.isEmpty()) {
            results.addError(getString(R.string.validation_item_invalid_name))
        }

        return results
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Delete is routed to the presenter, and the base handler still runs for every menu item,
        // delete included.
        when (item.itemId) {
            R.id.action_delete -> {
                presenter.deleteButtonPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request 4 returns from the photos screen: the photo count updates the description
            // and the converted images replace the view's photo list.
            4 -> {
                val updatedPhotos: ArrayList<Photo> = PhotosActivity.getResult(data)
                val photoList = with(PhotosData) { updatedPhotos.toImages() }
                requireView().findViewById<ItemEditView>(R.id.itemEditView).updatePhotosDescription(updatedPhotos.size)
                requireView().findViewById<ItemEditView>(R.id.itemEditView)?.photoList = photoList
            }
        }
        // Request 100 comes from the new-markup dialog opened in the bottom sheet's onCreate; only
        // result code 2 saves the returned markup.
        if (requestCode == 100 && resultCode == 2) {
            handleUpdateItemMarkupView(data)
        }
        // Request 102 comes from the remove dialog opened in onDelete; only result code 873 tells
        // the presenter the markup is gone.
        if (requestCode == 102 && resultCode == 873) {
            presenter.markupRemoved()
        }
        // After a successful return from the subscription screen, the Pro details are read again
        // and any deferred markup action runs.
        if (ActivityResult(requestCode, resultCode) == ActivityResult(502, Activity.RESULT_OK)) {
            if (resultCode == Activity.RESULT_OK) {
                brareliaProModel = presenter.getBrareliaProDetails()
                brareliaProBlockedAction?.run { action?.invoke() }
            } else {
                log.e("User didn't subscribe")
            }
        }
    }

    private fun handleUpdateItemMarkupView(data: Intent?) {
        // A missing intent is treated as a programming error and throws. The extra is then cast to
        // Markup, so a missing extra or another Parcelable type also throws.
        if (data == null) {
            throw IllegalStateException(
                "Expected return intent from item markup controller on item markup applied"
            )
        }
        val markup = data.getParcelableExtra<Parcelable>("LINE_ITEM_MARKUP") as Markup
        createNewMarkup(markup)
    }

    override fun showDeleteConfirmationError(name: String?) {
        // Confirming deletes through the presenter; the negative button has no listener, so it
        // only dismisses the dialog.
        AlertDialog.Builder(activity)
            .setMessage(deleteConfirmationMessage(name))
            .setPositiveButton(2131821193) { _, _ -> presenter.deleteEntity() }
            .setNegativeButton(2131821191, null)
            .show()
    }

    override fun showItemMarkupBottomSheet(markupList: List<Markup>?, appliedMarkup: Markup?, currencyUnit: CurrencyUnit, formattingService: DataFormattingService) {
        // onModify refreshes the markup section and registers the chosen markup, but a null choice
        // only refreshes. onCreate and onDelete open dialogs whose results come back on requests
        // 100 and 102 in onActivityResult.
        MarkupBottomSheetDialog(markupList, appliedMarkup, object : MarkupBottomSheetDialog.MarkupBottomSheetActionListener {
            override fun onModify(markup: Markup?) {
                presenter.updateMarkupView(markup)
                markup?.let { presenter.markupAdded(it) }
            }

            override fun onCreate() {
                LineItemMarkupDialogFragment.showAddNewMarkup(this@ItemEditFragment, 100, currencyService.defaultCurrencyUnit)
            }

            override fun onDelete() {
                RemoveMarkupFragment.showRemoveMarkup(this@ItemEditFragment, 102)
            }
        }).show(parentFragmentManager, "item_markups")
    }

    /**
     * Request 501 opens the subscription screen attributed to photos; any other code, such as the
     * 502 used for markup, attributes it to line item markup. Without an activity nothing is
     * launched.
     */
    fun launchBrareliaProIntro(requestCode: Int) {
        activity?.let {
            startActivityForResult(
                if (requestCode == 501) BrareliaProEliteActivity.getIntent(it, Event.SaasSubscriptionEvent.Source.PHOTOS)
                else BrareliaProEliteActivity.getIntent(it, Event.SaasSubscriptionEvent.Source.DOCUMENT_LINE_ITEM_MARKUP),
                requestCode
            )
        }
    }

    /**
     * Saves the markup and shows the progress bar while the save runs, then on the main thread
     * refreshes the markup section and registers the markup returned by the service rather than
     * the one passed in. AutoDispose ties the subscription to lifecycleScopeProvider, and failures
     * go to ErrorService.
     */
    private fun createNewMarkup(markup: Markup) {
        itemService.saveItemMarkup(markup).observeOn(AndroidSchedulers.mainThread())
            .asyncIndicators(
                { requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.VISIBLE },
                { requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.GONE }
            )
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                {
                    presenter.updateMarkupView(it)
                    presenter.markupAdded(it)
                },
                { errorService.handleApplicationException(activity, it) }
            )
    }

    override fun finish() {
        closeFragment(2)
    }

    companion object {
        /**
         * The intent's extras become the fragment arguments, but itemId is read from the host
         * activity's intent, not from these arguments.
         */
        fun newInstance(intent: Intent): Fragment = ItemEditFragment()
            .also { fragment -> fragment.arguments = intent.extras }
    }
}
