/*
 * Edits one change-order line item by wiring the ItemEditView's tax, quantity, rate and
 * sign-toggle callbacks to the presenter, and implementing the contract View methods the presenter
 * calls back, such as showItem, setRate, setTotalPrice, the dialogs and returnResultToActivity.
 * The arguments are the hosting activity's intent extras. The currency code must be among them,
 * because onCreate builds the Dagger component with it before anything is injected. Markups are
 * fetched through the presenter and chosen, created or removed through a bottom sheet; new ones
 * are saved via ItemService off the main thread and then applied to the item. Results from the
 * item picker and the markup dialogs come back through onActivityResult, and both saving and
 * deleting end in the presenter, which then returns the item to the activity or closes it.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.changeorder

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.changeorders.create.lineitems.ItemSelected
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.LineItemMarkupDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkupBottomSheetDialog
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.RemoveMarkupFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.items.ItemsListActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.edit.TaxEditFragment
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.presentation.views.ChangeOrderToggleSwitch
import com.valvalio.android.brarelia.presentation.views.ItemEditView
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.TooltipManager
import com.valvalio.android.widgets.R as WidgetsR
import com.uber.autodispose.AutoDispose

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

import io.reactivex.Completable
import io.reactivex.Scheduler

import it.sephiroth.android.library.tooltip.Tooltip

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.max

import unnamed.asyncIndicators
import unnamed.subscribeBy

class ChangeOrderItemEditFragment : Fragment(), TaxEditFragment.TaxEditListener, ChangeOrderItemEditContract.View,
        FragmentBackPressed {

    /**
     * Argument keys and request codes. Each markup request code is matched in onActivityResult
     * together with its RESULT_ code, so a request only counts when it arrives with that exact
     * result.
     */
    companion object {
        private const val ARG_CURRENCY_CODE = "arg_currency_code"
        private const val ARG_DOCUMENT_ID = "DOCUMENT_ID"
        private const val ARG_CHANGE_ORDER_LINE_ITEM = "change_order_line_item"
        private const val KEY_CHANGE_ORDER_ITEM_EDIT = "change_order_item"
        private const val PICK_LINE_ITEM = "pick_line_item"
        private const val ARG_PICKED_LINE_ITEM = "arg_picked_line_item"
        private const val LINE_ITEM_MARKUP = "LINE_ITEM_MARKUP"
        private const val TAG_ADD_NEW_TAX = "tax_edit"
        private const val REQUEST_TAX_EDIT = 1
        private const val REQUEST_PICK_LINE_ITEM = 709
        private const val REQUEST_CREATE_EDIT_LINE_ITEM_MARKUP = 100
        private const val REQUEST_DELETE_EDIT_LINE_ITEM_MARKUP = 102
        private const val RESULT_MARKUP_SAVED = 2
        private const val RESULT_CONFIRM_REMOVE_MARKUP = 873

        /**
         * Every intent extra becomes a fragment argument. The currency code must be present, or
         * onCreate throws; the document id and line item are optional.
         */
        fun newInstance(intent: Intent): Fragment {
            return ChangeOrderItemEditFragment().apply {
                arguments = intent.extras
            }
        }
    }

    @Inject
    lateinit var presenter: ChangeOrderItemEditContract.Presenter
    @Inject
    lateinit internal var errorService: ErrorService
    @Inject
    lateinit var itemService: ItemService
    /**
     * The main scheduler is used for observeOn so callbacks touch views on the UI thread; the
     * background scheduler is used for subscribeOn and for the tooltip delay.
     */
    @Inject
    lateinit var mainScheduler: Scheduler
    @Inject
    lateinit var bgScheduler: Scheduler
    @Inject
    lateinit var currencyService: CurrencyService
    @Inject
    lateinit var formattingService: DataFormattingService
    /**
     * Feature flags read here gate the markup section and the negative change-order toggle.
     */
    @Inject
    lateinit var brareliaExperiment: Experiment
    /**
     * Caret position in the rate field, saved around each programmatic rewrite of its text in
     * handleFormattedRateText.
     */
    private var itemRateStoredSelection = 0
    private val currencyCode: String? by lazy { arguments?.getString(ARG_CURRENCY_CODE) }
    /**
     * Defaults to -1 when the key is absent. It is null only when the fragment has no arguments at
     * all.
     */
    private val documentId by lazy { arguments?.getLong(ARG_DOCUMENT_ID, -1) }
    /**
     * Stays null until the presenter calls updateMarkups. While it is null, onViewCreated asks the
     * presenter to fetch markups.
     */
    private var markups: List<Markup>? = null
    /**
     * Null means a new item, which onCreateOptionsMenu relies on. It is first read from the
     * arguments and later replaced by whatever the presenter passes to showItem.
     */
    private var changeOrderLineItem: ChangeOrderLineItem? = null
    /**
     * The markup shown in the markup section and handed to the bottom sheet as the current choice.
     * It starts as the item's applied markup.
     */
    private var editedLineItemMarkup: Markup? = null
    /**
     * Created once, on the first call to displayNChangeOrderTooltip, and reused afterwards.
     */
    private var changeOrderTooltip: Tooltip.TooltipView? = null

    override fun showProgress(show: Boolean) {
        async_activity_indicator.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun updateMarkups(markups: List<Markup>?) {
        this.markups = markups
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any @Inject field is touched. `currencyCode!!` throws if the argument is
        // missing.
        DaggerChangeOrderItemEditComponent.builder()
                .appComponent(appComponent())
                .lifecycleScopeProvider(lifecycleScopeProvider)
                .view(this)
                .activity(requireActivity())
                .currencyCode(currencyCode!!)
                .build()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.item_edit_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // The view is initialised with the currency before any listener is attached, so the
        // listeners act on a configured view.
        requireView().itemEditView.initializeView(currencyService, currencyService.defaultCurrencyUnit)

        requireView().itemEditView.onTaxCheckedListener = { tax, isChecked ->
            if (isChecked) {
                presenter.taxAdded(tax)
            } else {
                presenter.taxRemoved(tax)
            }
        }

        requireView().itemEditView.onQtyChangeListener = { qty ->
            presenter.quantityChanged()
        }

        // The presenter receives the rate together with a negative flag, which is simply the
        // opposite of the view's current sign.
        requireView().itemEditView.onRateChangeListener = { rate ->
            presenter.rateChanged(rate, !requireView().itemEditView.positive)
        }

        // Tab 0 means positive. The current rate text is shown again so it reflects the new sign.
        requireView().itemEditView.onChangeOrderToggleClickedListener = { tab ->
            requireView().itemEditView.positive = tab == 0
            requireView().itemEditView.displayChangeOrderValue(requireView().itemEditView.item_rate.text)
        }

        // Read before presenter.start, so the presenter receives the original argument, which is
        // null for a new item.
        changeOrderLineItem = arguments?.getParcelable(ARG_CHANGE_ORDER_LINE_ITEM)
        editedLineItemMarkup = changeOrderLineItem?.appliedMarkup

        presenter.start(changeOrderLineItem, documentId)


        requireView().itemEditView.add_tax.setOnClickListener { view ->
            fragmentManager?.let { fmanager ->
                val taxEditFragment = TaxEditFragment().also { it.setTargetFragment(this, REQUEST_TAX_EDIT) }
                taxEditFragment.show(fmanager, TAG_ADD_NEW_TAX)
            }
        }

        requireView().itemEditView.pick_item_list.setOnClickListener { view ->
            val intent = Intent(requireContext(), ItemsListActivity::class.java)
            // The flag opens the list in picking mode. The picked item returns through
            // onActivityResult under REQUEST_PICK_LINE_ITEM.
            intent.putExtra(PICK_LINE_ITEM, true)
            startActivityForResult(intent, REQUEST_PICK_LINE_ITEM)
        }

        requireView().itemEditView.showChangeOrderViews()
        setUpMarkupButton()
        initFullStoryViews()
        initChangeOrderToggle()
        requireView().itemEditView.showItemRateHint(presenter.getRateHint())

        // A list already set through updateMarkups is kept, so markups are not fetched again.
        if (markups == null) {
            presenter.fetchMarkups()
        }
    }

    /**
     * The save runs on the background scheduler while the progress bar is visible. On success, the
     * markup returned by the service, not the argument, is applied to the item, and the analytics
     * event is sent with the argument. AutoDispose ends the call with the fragment's lifecycle,
     * and errors go to ErrorService.
     */
    private fun createNewMarkup(markup: Markup) {
        itemService.saveItemMarkup(markup)
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .asyncIndicators({ async_activity_indicator.visibility = View.VISIBLE },
                        { async_activity_indicator.visibility = View.GONE })
                .`as`(AutoDispose.autoDisposable<Markup>(lifecycleScopeProvider))
                .subscribeBy(
                        onSuccess = { savedMarkup ->
                            updateMarkupSection(savedMarkup)
                            presenter.sendLineItemMarkupChangeorderAddedBIEvent(markup)
                        },
                        onError = { err -> errorService.handleApplicationException(activity, err) }
                )
    }

    /**
     * Places the tooltip from the toggle's screen position. For example, with the toggle at screen
     * (100, 400) and pivot (50, 20), x = 400 + 20 = 420 and y = 100 + 50 / 2 = 125. The anchor
     * point is Point(125, 420), so y supplies the horizontal coordinate. Nothing happens if the
     * fragment has no context or the toggle is absent.
     */
    override fun displayNChangeOrderTooltip() {
        context?.run {
            requireView().findViewById<ChangeOrderToggleSwitch?>(R.id.change_order_toggle)?.let { changeOrderToggleSwitch ->
                val location = IntArray(2)
                //used to display tooltip exactly next to the switch.

                changeOrderToggleSwitch.getLocationOnScreen(location)
                val x = location[1] + changeOrderToggleSwitch.pivotY
                val y = location[0] + changeOrderToggleSwitch.pivotX / 2

                if (changeOrderTooltip == null) {
                    // Pressing back while the tooltip is shown hides it.
                    changeOrderTooltip = TooltipManager.create(this, Point(y.toInt(), x.toInt()),
                            getString(R.string.negative_change_order_toggle_tooltip), true,
                            onBackPressed = {
                                changeOrderTooltip?.let {
                                    if (it.isShown) {
                                        it.hide()
                                    }
                                }
                            })
                }

                // Waits 500 ms on the background scheduler, then shows the tooltip on the main
                // thread unless it is already shown. The wait is dropped if the fragment's
                // lifecycle ends first.
                Completable.complete()
                        .delay(500, TimeUnit.MILLISECONDS, bgScheduler)
                        .observeOn(mainScheduler)
                        .subscribeOn(bgScheduler)
                        .doOnComplete {
                            changeOrderTooltip?.let {
                                if (!it.isShown) it.show()
                            }
                        }
                        .`as`(AutoDispose.autoDisposable<Any>(this@ChangeOrderItemEditFragment.lifecycleScopeProvider))
                        .subscribe()
            }
        }
    }

    private fun initFullStoryViews() {
        // Adds the FullStory "fs-unmask" class to the scrolling container.
        FS.addClass(requireView().itemEditContainerView, "fs-unmask")
    }

    private fun setUpMarkupButton() {
        // With the markup flag off, the whole markup section is hidden and the button gets no
        // listener.
        if (brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.LineItemMarkupEnabled)) {
            markupButton.setOnClickListener { showLineItemMarkupDialogFragment() }
        } else {
            markupSection.visibility = View.GONE
        }
    }

    /**
     * A null markup keeps the item's current applied markup for display and leaves the item
     * untouched. A non-null markup is applied to the item. Throws when no item has been set.
     */
    override fun updateMarkupSection(markup: Markup?) {
        val item = changeOrderLineItem ?: throw IllegalStateException("Item cannot be null to extract markups")
        editedLineItemMarkup = markup ?: item.appliedMarkup
        markup?.let { item.applyMarkup(it) }
        requireView().itemEditView.updateMarkupSection(editedLineItemMarkup, formattingService, currencyService)
    }

    /**
     * Clears both the displayed markup and the item's markup, then redraws the section empty.
     * Throws when no item has been set.
     */
    private fun removeMarkup() {
        editedLineItemMarkup = null
        val item = changeOrderLineItem ?: throw IllegalStateException("Item cannot be null to extract markups")
        item.removeMarkup()
        requireView().itemEditView.updateMarkupSection(editedLineItemMarkup, formattingService, currencyService)
    }

    private fun showLineItemMarkupDialogFragment() {
        // The sheet receives the available markups and the current one. Modify applies the choice
        // at once and tells the presenter; Create and Delete open dialogs whose results return
        // through onActivityResult.
        MarkupBottomSheetDialog(
                markups,
                editedLineItemMarkup,
                object : MarkupBottomSheetDialog.MarkupBottomSheetActionListener {
                    override fun onModify(markup: Markup?) {
                        updateMarkupSection(markup)
                        markup?.let { presenter.markupAdded(it) }
                    }

                    override fun onCreate() {
                        LineItemMarkupDialogFragment.showAddNewMarkup(this@ChangeOrderItemEditFragment, REQUEST_CREATE_EDIT_LINE_ITEM_MARKUP, currencyService.defaultCurrencyUnit)
                    }

                    override fun onDelete() {
                        RemoveMarkupFragment.showRemoveMarkup(this@ChangeOrderItemEditFragment, REQUEST_DELETE_EDIT_LINE_ITEM_MARKUP)
                    }
                }
        ).show(parentFragmentManager, "item_markups")
    }

    private fun handleMarkupIntent(data: Intent?) {
        // Throws when the markup dialog reports a save without returning an intent. Otherwise the
        // markup is read under LINE_ITEM_MARKUP and saved before it is applied.
        data ?: throw IllegalStateException("Expected return intent from item markup controller on item markup applied")
        val lineItemMarkup: Markup = data.getParcelableExtra(LINE_ITEM_MARKUP)
        createNewMarkup(lineItemMarkup)
    }

    override fun showItem(item: ChangeOrderLineItem, isNewItem: Boolean) {
        changeOrderLineItem = item
        extractItemDetails(item, isNewItem)
    }

    /**
     * The positive button saves with the same validation inputs as the action bar. The negative
     * button tells the presenter not to save and dismisses the dialog.
     */
    override fun showConfirmationDialog() {
        val message = getString(R.string.dialog_save_changes_message)
        val positiveButton = getString(R.string.dialog_save)
        val dialog = MessageDialogFragment.newFragment("", message, positiveButton, getString(R.string.btn_dialog_back))
        dialog.run {
            setOnPositiveButtonClickListener {
                presenter.saveChangeOrder(
                        this@ChangeOrderItemEditFragment.requireView().itemEditView.isRateAmountBlank(),
                        this@ChangeOrderItemEditFragment.getString(R.string.validation_item_rate_blank),
                        this@ChangeOrderItemEditFragment.requireView().itemEditView.isRateAmountValid(),
                        this@ChangeOrderItemEditFragment.getString(R.string.validation_item_rate_invalid),
                        this@ChangeOrderItemEditFragment.getString(R.string.validation_item_invalid_name)
                )
            }
            setOnNegativeButtonClickListener {
                presenter.dontSaveClicked()
                this.dismiss()
            }
            show(this@ChangeOrderItemEditFragment.childFragmentManager, null)
        }
    }

    override fun setTotalPrice(totalText: String) {
        requireView().total.text = totalText
    }

    override fun setRate(rateText: String) {
        handleFormattedRateText(rateText)
    }

    /**
     * Keeps what the user is typing intact when the presenter sends back a formatted rate. A field
     * of "12." with "12.00" gives "12.", so the trailing dot survives. A field holding "." with a
     * rate ending in "0", such as "12.50", gives "12.5". Otherwise every ".00" is dropped, so
     * "5.00" becomes "5".
     */
    private fun handleFormattedRateText(rateText: String) {
        var formattedRate: String = when {
            requireView().item_rate.text.endsWith(".") && rateText.endsWith(".00") -> rateText.replace(".00", ".")
            requireView().item_rate.text.contains(".") && rateText.endsWith("0") -> rateText.dropLast(1)
            else -> rateText.replace(".00", "")
        }
        itemRateStoredSelection = requireView().item_rate.selectionStart
        //find the difference between the current item rate and the new item (before = item_rate.text.length after = formattedRate)
        //if the item is longer/more, the diff < 0. if the item is shorter/less, the diff > 0
        val lengthDiff = formattedRate.length - requireView().item_rate.text.length
        // The caret shifts by the change in length. For example, field "7" with the caret at 1 and
        // rate "7.50" falls to the last branch: "7.50" has 3 more characters, so the caret moves
        // to 4.
        val startedSelection = itemRateStoredSelection + lengthDiff
        // The watcher is detached so setText does not fire the view's textWatcher, and then
        // reattached once the text and caret are set.
        requireView().item_rate.removeTextChangedListener(requireView().itemEditView.textWatcher)
        requireView().item_rate.setText(formattedRate)
        // Clamped at 0 from below. The value cannot exceed the new length, because the old
        // selection is at most the old length.
        requireView().item_rate.setSelection(max(0, startedSelection))
        itemRateStoredSelection = requireView().item_rate.selectionStart
        requireView().item_rate.addTextChangedListener(requireView().itemEditView.textWatcher)
    }

    override fun setTitle(isNewItem: Boolean) {
        when {
            isNewItem -> activity?.setTitle(getString(R.string.title_add_item))
            isNewItem.not() -> activity?.setTitle(getString(R.string.title_edit_item))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The presence of the item chooses the menu, so the add variant is used until an item
        // exists.
        val menuRes = when (changeOrderLineItem) {
            null -> R.menu.menu_action_bar_item_edit_add // item is null when adding a new one
            else -> R.menu.menu_action_bar_item_edit
        }
        inflater.inflate(menuRes, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_bar_save -> {
                // The blank and valid checks and their messages are passed along, and the
                // presenter decides whether the save goes ahead.
                presenter.saveChangeOrder(
                        requireView().itemEditView.isRateAmountBlank(),
                        getString(R.string.validation_item_rate_blank),
                        requireView().itemEditView.isRateAmountValid(),
                        getString(R.string.validation_item_rate_invalid),
                        getString(R.string.validation_item_invalid_name)
                )
            }
            R.id.action_bar_delete -> presenter.deletePressed()
        }
        // Returns the superclass result even for the save and delete items handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onTaxSaved(tax: Tax) {
        super.onTaxSaved(tax)
        presenter.taxSaved(tax)
    }

    override fun returnResultToActivity(resultCode: Int, item: ChangeOrderLineItem) {
        // The item is returned under KEY_CHANGE_ORDER_ITEM_EDIT, and the activity is finished with
        // the given result code.
        val returnIntent = Intent()
        val args = Bundle().apply {
            putParcelable(KEY_CHANGE_ORDER_ITEM_EDIT, item)
        }
        returnIntent.putExtras(args)
        activity?.let {
            it.setResult(resultCode, returnIntent)
            it.finish()
        }
    }

    override fun showErrorDialog(errorMessage: String) {
        AlertDialog.Builder(activity)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.btn_ok_literal, null)
            .show()
    }

    fun deleteConfirmationMessage(name: String): String {
        // Only an empty name is replaced with the no-name text; a name of spaces is kept as it is.
        val itemName = when(name) {
            "" -> getString(R.string.no_name_entity_text_literal)
            else -> name
        }
        return String.format(getString(R.string.dialog_delete_item_message_format), itemName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returns early when the picker gives no data or no picked item. This skips the markup
        // cases below, which use other request codes anyway.
        if(requestCode == REQUEST_PICK_LINE_ITEM) {
            data ?: return
            val selectedLineItem: ItemSelected? = data.getParcelableExtra(ARG_PICKED_LINE_ITEM)
            selectedLineItem ?: return
            presenter.onActivityResult(selectedLineItem)
        }

        // Matches on the request and result codes together. Any other pair, a cancelled dialog for
        // example, is ignored.
        when (ActivityResult(requestCode, resultCode)) {
            ActivityResult(REQUEST_CREATE_EDIT_LINE_ITEM_MARKUP, RESULT_MARKUP_SAVED) -> {
                handleMarkupIntent(data)
            }
            ActivityResult(REQUEST_DELETE_EDIT_LINE_ITEM_MARKUP, RESULT_CONFIRM_REMOVE_MARKUP) -> {
                // The item's markup is removed only if one is being edited, but the presenter is
                // told about the removal either way.
                editedLineItemMarkup?.let { removeMarkup() }
                presenter.markupRemoved()
            }
        }
    }

    private fun extractItemDetails(item: ChangeOrderLineItem, isNewEntity: Boolean) {
        // A blank ChangeOrderLineItem is passed beside the real one, and both flags are true only
        // for an existing item.
        requireView().itemEditView.extractFromLineItem(item, ChangeOrderLineItem(), !isNewEntity, !isNewEntity, formattingService)
    }

    override fun assembleItemDetails(item: ChangeOrderLineItem) = requireView().itemEditView.assembleToLineItem(item)

    override fun extractTaxes(item: ChangeOrderLineItem, userTaxes: List<Tax>) {
        // Draws a view for each of the user's taxes, with the item's applied taxes marked.
        requireView().itemEditView.extractTaxViews(userTaxes, item.appliedTaxes, formattingService)
    }

    override fun showDeleteConfirmation(name: String) {
        val deleteDialogMessage = deleteConfirmationMessage(name)
        // The positive button asks the presenter to delete. The negative button dismisses the
        // dialog and also finishes the activity.
        val dialog = MessageDialogFragment.newFragment("",
                deleteDialogMessage, getString(R.string.dialog_delete), getString(R.string.dialog_button_no))
        dialog.run {
            setOnPositiveButtonClickListener {
                presenter.deleteConfirmed()
                this.dismiss()
            }
            setOnNegativeButtonClickListener {
                this.dismiss()
                this@ChangeOrderItemEditFragment.activity?.finish()
            }
            show(this@ChangeOrderItemEditFragment.childFragmentManager, null)
        }
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    private fun initChangeOrderToggle(){
        // The toggle is shown when negative change orders are enabled, or when an existing item is
        // already negative. With no item, the flag alone decides.
        if (isNegativeChangeOrderEnabled() || changeOrderLineItem?.positive == false) {
            requireView().itemEditView.findViewById<ChangeOrderToggleSwitch>(R.id.change_order_toggle).visibility =
                    View.VISIBLE

            // Runs on every window focus change. Each time it asks the presenter whether the
            // tooltip was seen, and if not, shows it and records it as seen.
            view?.viewTreeObserver?.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (!presenter.hasUserSeenNCOTooltip()) {
                        presenter.showNChangeOrderTooltip()
                        presenter.registerNChangeOrderTooltipSeen()
                    }
                }
            })
        }
    }

    private fun isNegativeChangeOrderEnabled() : Boolean = brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.NegativeChangeOrders)

    /**
     * These getters look the view up on every access through requireView, so they throw before the
     * view is created or after it is destroyed.
     */
    private val async_activity_indicator: SmoothProgressBar
        get() = requireView().findViewById(WidgetsR.id.async_activity_indicator)

    private val markupButton: TextView
        get() = requireView().findViewById(R.id.markupButton)

    private val markupSection: ConstraintLayout
        get() = requireView().findViewById(R.id.markupSection)

    /**
     * Extension properties on View, so they resolve against whatever root they are called on, here
     * always requireView().
     */
    private val View.itemEditView: ItemEditView
        get() = findViewById(R.id.itemEditView)

    private val View.item_rate: EditText
        get() = findViewById(R.id.item_rate)

    private val View.add_tax: Button
        get() = findViewById(R.id.add_tax)

    private val View.pick_item_list: Button
        get() = findViewById(R.id.pick_item_list)

    private val View.itemEditContainerView: ScrollView
        get() = findViewById(R.id.itemEditContainerView)

    private val View.total: TextView
        get() = findViewById(R.id.total)
}
