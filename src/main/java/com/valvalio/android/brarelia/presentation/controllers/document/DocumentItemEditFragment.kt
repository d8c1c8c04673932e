/*
 * Edits one document line item. The companion factories pack the edit target, a baseline copy, an
 * example blank item, the currency and the prepopulate flags into arguments, and onViewCreated
 * reads them, fills the item view and wires its listeners. View input reaches the mutable
 * modelUnderEdit through assembleToLineItem, which hasChanges, validate, saveChanges and
 * deleteConfirmationMessage each call first. Taxes and markups are fetched into fields, applied to
 * the item, and each markup change recomputes the total. The photo and markup buttons are gated by
 * the pro model: a blocked action is stored, the intro screen launched, and onActivityResult
 * replays that action after an OK result.
 */
package com.valvalio.android.brarelia.presentation.controllers.document

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.fullstory.FS
import com.jakewharton.rxbinding2.widget.RxTextView
import com.valvalio.android.attachments.PhotosActivity
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator
import com.valvalio.android.brarelia.domain.document.LineItem
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import com.valvalio.android.brarelia.domain.document.detail.getAppliedTaxes
import com.valvalio.android.brarelia.domain.document.detail.applyMarkup
import com.valvalio.android.brarelia.domain.document.detail.applyTax
import com.valvalio.android.brarelia.domain.document.detail.documentId
import com.valvalio.android.brarelia.domain.document.detail.getAppliedMarkup
import com.valvalio.android.brarelia.domain.document.detail.removeMarkup
import com.valvalio.android.brarelia.domain.document.detail.removeTax
import com.valvalio.android.brarelia.domain.document.detail.toCalculatorItemModel
import com.valvalio.android.brarelia.domain.document.detail.updateImages
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.LineItemMarkupDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkupBottomSheetDialog
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.RemoveMarkupFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.tax.TaxEditDialogFragment
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.logging.log
import com.valvalio.android.widgets.R as WidgetsR
import com.uber.autodispose.autoDisposable

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_document_item_edit.*

import org.joda.money.CurrencyUnit

import unnamed.asyncIndicators
import unnamed.subscribeBy

class DocumentItemEditFragment : BaseEditFragment<DocumentItem>() {

  /**
   * Argument keys, plus request and result codes. onActivityResult matches each request code
   * together with its result code as one ActivityResult pair, so values may repeat across pairs;
   * REQUEST_ADD_TAX and RESULT_TAX_CREATED are both 1.
   */
  companion object {
    /**
     * Whether the item being edited is a new item.
     */
    private const val IS_NEW_ITEM = "IS_NEW_ITEM"

    /**
     * The item to edit.
     */
    private const val ARGUMENT_ITEM = "ARGUMENT_ITEM"
    /**
     * Baseline kept in originalItem; hasChanges compares the edited model against it with equals.
     */
    private const val ARGUMENT_ORIGINAL_ITEM = "ARGUMENT_ORIGINAL_ITEM"

    /**
     * Line item whose values are shown as the starting point when the item view is filled in.
     */
    private const val EXAMPLE_BLANK_ITEM = "EXAMPLE_BLANK_ITEM"

    /**
     * Serializable CurrencyUnit used to set up the item view and to fetch markups for that
     * currency.
     */
    private const val CURRENCY = "CURRENCY"

    /**
     * Whether the rate field should be prepopulated when the item view is filled in.
     */
    private const val PREPOPULATE_RATE = "PREPOPULATE_RATE"

    /**
     * Whether the quantity field should keep the item's quantity when the item view is filled in.
     */
    private const val PREPOPULATE_QUANTITY = "PREPOPULATE_QUANTITY"

    /**
     * When absent, the showOptionalSave lazy defaults to true, so only
     * argumentsForEditingDocumentItem can turn the optional save off.
     */
    private const val SHOW_OPTIONAL_LINEITEMS_SAVE = "SHOW_OPTIONAL_LINEITEMS_SAVE"

    /**
     * Passed to TaxEditDialogFragment; paired with RESULT_TAX_CREATED in onActivityResult.
     */
    private const val REQUEST_ADD_TAX = 1

    /**
     * Passed to PhotosActivity; only a RESULT_OK on this code updates the item's images.
     */
    private const val REQUEST_TAKE_PHOTOS = 4

    /**
     * Markup request codes go to the child dialogs shown from the bottom sheet and come back
     * paired with RESULT_MARKUP_CREATED or RESULT_MARKUP_REMOVED.
     */
    private const val REQUEST_MARKUP_CREATED = 100

    private const val REQUEST_MARKUP_REMOVED = 102

    /**
     * Two pro request codes let launchBrareliaProIntro pick a different intro source for photos
     * and markup while onActivityResult handles both the same way.
     */
    private const val REQUEST_BRARELIA_PRO = 501

    private const val REQUEST_BRARELIA_MARKUP_PRO = 502

    /**
     * Result codes sent back by the tax and markup child dialogs; each one is honored only
     * alongside its own request code.
     */
    private const val RESULT_TAX_CREATED = 1

    private const val RESULT_MARKUP_CREATED = 2

    private const val RESULT_MARKUP_REMOVED = 873

    /**
     * Result codes this fragment hands to its own caller on save and delete, independent of the
     * child-dialog codes above.
     */
    private const val RESULT_ITEM_SAVED = 1

    private const val RESULT_ITEM_DELETED = 2

    /**
     * New item from scratch: the same instance serves as edit target, baseline and example blank,
     * and neither rate nor quantity is prepopulated.
     */
    fun argumentsForNewItem(newItem: DocumentItem, currency: CurrencyUnit): Bundle {
      return Bundle().apply {
        // applied to bundle for editing controller use
        putBoolean(IS_NEW_ITEM, true)
        putParcelable(ARGUMENT_ITEM, newItem)
        putParcelable(ARGUMENT_ORIGINAL_ITEM, newItem)
        putParcelable(EXAMPLE_BLANK_ITEM, newItem)
        putBoolean(PREPOPULATE_RATE, false)
        putBoolean(PREPOPULATE_QUANTITY, false)
        putSerializable(CURRENCY, currency)
      }
    }

    /**
     * If selectedItem is non-null it becomes both edit target and baseline, while newItem still
     * supplies the example blank values. The caller decides rate prepopulation; quantity always
     * starts blank.
     */
    fun argumentsForNewDocumentItem(
      prepopulateRate: Boolean,
      selectedItem: DocumentItem?,
      newItem: DocumentItem,
      currency: CurrencyUnit
    ): Bundle {
      return Bundle().apply {
        // applied to bundle for editing controller use
        putBoolean(IS_NEW_ITEM, true)
        putParcelable(ARGUMENT_ITEM, selectedItem ?: newItem)
        putParcelable(ARGUMENT_ORIGINAL_ITEM, selectedItem ?: newItem)
        putParcelable(EXAMPLE_BLANK_ITEM, newItem)
        putBoolean(PREPOPULATE_RATE, prepopulateRate)
        putBoolean(PREPOPULATE_QUANTITY, false)
        putSerializable(CURRENCY, currency)
      }
    }

    /**
     * Existing item: marked not new, rate and quantity both prepopulated, and the caller chooses
     * whether the optional save button may appear.
     */
    fun argumentsForEditingDocumentItem(
      item: DocumentItem,
      exampleBlankItem: LineItem,
      currency: CurrencyUnit,
      shouldShowOptionalSave: Boolean
    ): Bundle {
      return Bundle().apply {
        // applied to bundle for editing controller use
        putBoolean(IS_NEW_ITEM, false)
        putParcelable(ARGUMENT_ITEM, item)
        putParcelable(ARGUMENT_ORIGINAL_ITEM, item)
        putParcelable(EXAMPLE_BLANK_ITEM, exampleBlankItem)
        putBoolean(PREPOPULATE_RATE, true)
        putBoolean(PREPOPULATE_QUANTITY, true)
        putSerializable(CURRENCY, currency)
        putBoolean(SHOW_OPTIONAL_LINEITEMS_SAVE, shouldShowOptionalSave)
      }
    }

    fun newInstance(args: Bundle): DocumentItemEditFragment {
      return DocumentItemEditFragment().apply {
        arguments = args
      }
    }
  }

  @Inject
  lateinit var bgScheduler: Scheduler

  @Inject
  lateinit var mainScheduler: Scheduler

  @Inject
  lateinit var currencyService: CurrencyService

  @Inject
  lateinit var formattingService: DataFormattingService

  @Inject
  lateinit var itemsTotalCalculator: ItemTotalCalculator

  @Inject
  lateinit var itemService: ItemService

  @Inject
  lateinit var settingsService: SettingsService

  @Inject
  lateinit var brareliaProUseCase: BrareliaProUseCase

  @Inject
  lateinit var analyticsService: AnalyticsTrackingService

  @Inject
  lateinit var userContext: UserContext

  @Inject
  lateinit var brareliaExperiment: Experiment

  /**
   * Bare casts on the argument value throw if the key is missing. Every factory sets IS_NEW_ITEM,
   * PREPOPULATE_RATE, PREPOPULATE_QUANTITY and CURRENCY, so they must be built through those
   * factories.
   */
  private val isNewItem: Boolean by lazy(LazyThreadSafetyMode.NONE) {
    arguments?.get(IS_NEW_ITEM) as Boolean
  }

  private val prepopulateRate: Boolean by lazy(LazyThreadSafetyMode.NONE) {
    arguments?.get(PREPOPULATE_RATE) as Boolean
  }

  private val prepopulateQuantity: Boolean by lazy(LazyThreadSafetyMode.NONE) {
    arguments?.get(PREPOPULATE_QUANTITY) as Boolean
  }

  private val showOptionalSave: Boolean by lazy {
    arguments?.getBoolean(SHOW_OPTIONAL_LINEITEMS_SAVE, true) ?: true
  }

  private val currencyUnit: CurrencyUnit by lazy(LazyThreadSafetyMode.NONE) {
    arguments?.get(CURRENCY) as CurrencyUnit
  }

  /**
   * The safe cast plus explicit throw turns a missing or wrong-typed example item into an
   * IllegalArgumentException on first access.
   */
  private val exampleBlankItem: LineItem by lazy {
    arguments?.getParcelable<LineItem>(EXAMPLE_BLANK_ITEM) as? LineItem
        ?: throw IllegalArgumentException("Missing example blank line item")
  }

  /**
   * Defaults for the photo tooltip and picker limit; user settings overwrite them, and they stay
   * in place if loading settings fails.
   */
  private var lineItemPhotosMax: Int = 4
  private var documentPhotoMax: Int = 20

  /**
   * Held as a field rather than read from arguments each time so hasChanges has a direct baseline.
   */
  private var originalItem: DocumentItem? = null
  /**
   * Null until fetched. The fields outlive view recreation within one fragment instance, so
   * onViewCreated re-renders cached taxes and markups instead of fetching again.
   */
  private var markups: List<Markup>? = null
  /**
   * Markup currently shown in the markup section; the bottom sheet opens with it selected, and a
   * removal result is acted on only while it is non-null.
   */
  private var editedLineItemMarkup: Markup? = null

  private var brareliaProModel: BrareliaProModel? = null
  /**
   * Action deferred while the pro intro runs; either pro branch of onActivityResult invokes it
   * after an OK result and then clears it.
   */
  private var brareliaProBlockedAction: BrareliaProBlockedAction? = null

  /**
   * Throws until onViewCreated assigns modelUnderEdit, so no listener or helper may read item
   * before that.
   */
  private val item: DocumentItem
    get() = modelUnderEdit!!

  private var taxes: List<Tax>? = null

  override val title: String
    get() = resources.getString(R.string.item_edit_title)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Uses the same experiment flag that fetchMarkups checks, so a hidden markup section also
    // means markups are never fetched.
    showLineItemMarkup(brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.LineItemMarkupEnabled))

    val item = arguments?.getParcelable<DocumentItem>(ARGUMENT_ITEM) as? DocumentItem
    val originalItem = arguments?.getParcelable<DocumentItem>(ARGUMENT_ORIGINAL_ITEM) as? DocumentItem
    this.originalItem = originalItem

    // getBrareliaProDetails throws if the use case yields null, so this runs, and can fail, before
    // the item argument is checked.
    brareliaProModel = getBrareliaProDetails()

    if (item == null) {
      throw IllegalArgumentException("Failed to initialize, required param is unavailable")
    }

    // Must be set before anything reads item; extractViewFromTaxes and updateMarkupSection both
    // require it.
    modelUnderEdit = item

    // The selection starts as whatever markup the item already has applied.
    editedLineItemMarkup = modelUnderEdit?.getAppliedMarkup()

    val itemView = document_item_edit_item_view
    itemView.initializeView(currencyService, currencyUnit, null, true)

    document_item_edit_item_view.showOptionalSave(showOptionalSave)

    // The apply mutates the model, not just the view input: with prepopulateQuantity false,
    // item.quantity is set to null before the view is filled.
    itemView.extractFromLineItem(
        // if we don't want to pre-populate the quantity, we essentially get a blank input here
        item = item.apply { quantity = if (prepopulateQuantity) quantity else null },
        exampleBlankItem = exampleBlankItem,
        prepopulateQuantity = prepopulateQuantity,
        prepopulateRate = prepopulateRate,
        formattingService = formattingService
    )
    val isLineItemPhotosEnabled = brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.LineItemPhotosEnabled)
    // Each rate change schedules its own one-shot update: after 300 ms it copies the view values
    // into item and recomputes the total on mainScheduler. Several quick changes give several
    // updates rather than one debounced update, and autoDisposable drops any still pending when
    // the lifecycle scope ends.
    document_item_edit_item_view.onRateChangeListener = {
      Observable.just(Unit)
          .delay(300, TimeUnit.MILLISECONDS)
          .subscribeOn(bgScheduler)
          .observeOn(mainScheduler)
          .autoDisposable(lifecycleScopeProvider)
          .subscribeBy(
              onError = { exception ->
                errorService.handleHeadlessApplicationException(exception)
              },
              onNext = {
                document_item_edit_item_view.assembleToLineItem(item)
                updateTotal()
              }
          )
    }

    // Same delayed sync-and-total path as rate changes, triggered by quantity edits.
    document_item_edit_item_view.onQtyChangeListener = {
      Observable.just(Unit)
          .delay(300, TimeUnit.MILLISECONDS)
          .subscribeOn(bgScheduler)
          .observeOn(mainScheduler)
          .autoDisposable(lifecycleScopeProvider)
          .subscribeBy(
              onError = { exception ->
                errorService.handleHeadlessApplicationException(exception)
              },
              onNext = {
                document_item_edit_item_view.assembleToLineItem(item)
                updateTotal()
              }
          )
    }
    document_item_edit_item_view.showLineItemPhotos(isLineItemPhotosEnabled)
    // Toggling a tax changes the model immediately instead of waiting for the next
    // assembleToLineItem.
    document_item_edit_item_view.onTaxCheckedListener = { tax, isChecked ->
      if (isChecked) item.applyTax(tax) else item.removeTax(tax)
    }

    // A created tax comes back through onActivityResult as REQUEST_ADD_TAX with
    // RESULT_TAX_CREATED.
    itemView.findViewById<Button>(R.id.add_tax)
        .setOnClickListener { _ -> TaxEditDialogFragment.show(this, REQUEST_ADD_TAX) }

    setUpMarkupButton()

    // Reads only the first settings emission. On error the default limits remain and the tooltip
    // still gets its text.
    settingsService.userSettings.firstOrError().observeOn(AndroidSchedulers.mainThread())
        .autoDisposable(lifecycleScopeProvider)
        .subscribeBy(
            onSuccess = { userSettings ->
              lineItemPhotosMax = userSettings.lineItemMaxPhotos
              documentPhotoMax = userSettings.documentMaxPhotos
              addLineItemPhotoTooltip.setTooltipText(lineItemPhotosMax, documentPhotoMax)
            },
            onError = { exception ->
              errorService.handleHeadlessApplicationException(exception)
              addLineItemPhotoTooltip.setTooltipText(lineItemPhotosMax, documentPhotoMax)
            }
        )

    if (taxes == null) fetchTaxes() else extractViewFromTaxes()
    if (markups == null) fetchMarkups() else updateMarkupSection()

    // Shows optional save only if the flag allows it and either the stored name is empty or the
    // typed text differs from it after trimming. For example, a stored "Tile" with typed " Tile "
    // maps to false and hides the button. Errors in this stream are swallowed.
    RxTextView.textChanges(item_name)
        .map {
          return@map showOptionalSave && (item.name.isEmpty() || item.name.trim() != item_name.text.toString().trim())
        }
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposable(lifecycleScopeProvider)
        .subscribeBy(
            onNext = { document_item_edit_item_view.showOptionalSave(it) },
            onError = { }
        )

    document_item_edit_item_view.findViewById<TextView>(R.id.addLineItemPhotosButton)
        .setOnClickListener {
          // The analytics event is sent before gating, so clicks are counted even when the feature
          // is blocked.
          analyticsService.sendEvent(
              Event.AddPhotoLineItem.AddLineItemPhotoClicked(
                  item.itemId.toString(),
                  item.documentType.toString()
              )
          )
          // FeatureBlocked defers the photo picker and opens the intro, ShowIntro opens the picker
          // and the intro together, Default opens only the picker, and any other behavior does
          // nothing.
          brareliaProModel?.let {
            when (it.getBehavior(BrareliaProFeature.PHOTOS)) {
              BrareliaProBehavior.FeatureBlocked -> {
                brareliaProBlockedAction =
                    BrareliaProBlockedAction(
                        tier = if (it.eliteUser) {
                          SaasSubscriptionTier.BRARELIA_ELITE
                        } else {
                          SaasSubscriptionTier.BRARELIA_PRO
                        },
                        action = this::showAddPhotoLineItem
                    )
                launchBrareliaProIntro()
              }
              BrareliaProBehavior.ShowIntro -> {
                showAddPhotoLineItem()
                launchBrareliaProIntro()
              }
              BrareliaProBehavior.Default -> showAddPhotoLineItem()
              else -> Unit
            }
          }
        }
    // Adds the "fs-unmask" class to the container view through the FS library.
    initFullStoryViews()
  }

  /**
   * When the markup experiment is off, nothing is fetched and markups stays null, so every view
   * creation checks the flag again. Each emission replaces the cached list and re-renders the
   * section.
   */
  private fun fetchMarkups() {
    if (brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.LineItemMarkupEnabled)) {
      itemService.fetchMarkups(currencyUnit)
          .observeOn(AndroidSchedulers.mainThread())
          .autoDisposable(lifecycleScopeProvider)
          .subscribeBy(
              onError = { exception ->
                errorService.handleApplicationException(activity, exception)
              },
              onNext = {
                markups = it
                updateMarkupSection()
              }
          )
    }
  }

  /**
   * Also called again after a tax is created so the new tax appears in the list. Each emission
   * replaces the cached taxes and rebuilds the tax views.
   */
  private fun fetchTaxes() {
    itemService.fetchTaxes()
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposable(lifecycleScopeProvider)
        .subscribeBy(
            onError = { exception ->
              errorService.handleApplicationException(activity, exception)
            },
            onComplete = { },
            onNext = {
              taxes = it
              extractViewFromTaxes()
            }
        )
  }

  override fun isNewEntity(): Boolean = isNewItem

  /**
   * Injection happens here, before onViewCreated uses any injected service.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    BrareliaApplication.injectorComponent.inject(this)
  }

  /**
   * The super result is discarded; this fragment's own layout is what gets returned.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    return inflater.inflate(R.layout.fragment_document_item_edit, container, false)
  }

  /**
   * Follows the same pro gating as photos but uses REQUEST_BRARELIA_MARKUP_PRO, so the result comes
   * back on the markup branch.
   */
  private fun setUpMarkupButton() {
    markupButton.setOnClickListener {
      brareliaProModel?.let {
        when (it.getBehavior(BrareliaProFeature.LINE_ITEM_MARKUP)) {
          BrareliaProBehavior.FeatureBlocked -> {
            brareliaProBlockedAction =
                BrareliaProBlockedAction(
                    tier = if (it.eliteUser) {
                      SaasSubscriptionTier.BRARELIA_ELITE
                    } else {
                      SaasSubscriptionTier.BRARELIA_PRO
                    },
                    action = this::showLineItemMarkupDialogFragment
                )
            launchBrareliaProIntro(REQUEST_BRARELIA_MARKUP_PRO)
          }
          BrareliaProBehavior.ShowIntro -> {
            showLineItemMarkupDialogFragment()
            launchBrareliaProIntro(REQUEST_BRARELIA_MARKUP_PRO)
          }
          BrareliaProBehavior.Default -> showLineItemMarkupDialogFragment()
          else -> Unit
        }
      }
    }
  }

  /**
   * The bottom sheet opens with the cached markups, which may still be null, and the current
   * selection. Choosing a markup applies it directly, while create and delete open child dialogs
   * whose results arrive in onActivityResult.
   */
  private fun showLineItemMarkupDialogFragment() {
    val itemMarkupFragmentListener = object : MarkupBottomSheetDialog.MarkupBottomSheetActionListener {
      override fun onModify(markup: Markup?) {
        // A null markup makes updateMarkupSection fall back to the item's applied markup, and no
        // analytics event is sent.
        updateMarkupSection(markup)
        markup?.run { sendLineItemMarkupDocumentAddedBIEvent(this) }
      }

      override fun onCreate() {
        LineItemMarkupDialogFragment.showAddNewMarkup(this@DocumentItemEditFragment, REQUEST_MARKUP_CREATED, currencyUnit)
      }

      override fun onDelete() {
        RemoveMarkupFragment.showRemoveMarkup(this@DocumentItemEditFragment, REQUEST_MARKUP_REMOVED)
      }
    }
    MarkupBottomSheetDialog(markups, editedLineItemMarkup, itemMarkupFragmentListener)
        .show(parentFragmentManager, "item_markups")
  }

  /**
   * markupValue carries the fixed amount when one is set and the percent otherwise; the event also
   * takes the item's document id, type and name plus the current user id.
   */
  private fun sendLineItemMarkupDocumentAddedBIEvent(markup: Markup) {
    val markupType = if (markup.amount != null) Event.MarkupType.DOLLAR else Event.MarkupType.DOLLAR
    val markupPercentage = if (markup.amount != null) markup.amount else markup.percent
    analyticsService.sendEvent(
        Event.LineItemMarkupBIEvent.LineItemMarkupDocumentAdded(
            documentId = item.documentId().toString(),
            documentType = item.documentType.toString(),
            markupType = markupType,
            markupValue = markupPercentage.toString(),
            markupName = markup.name,
            userId = userContext.userId.toString(),
            itemName = item.name,
            platform = Event.Platform.ANDROID
        )
    )
  }

  /**
   * Saves the new markup while the async progress bar is visible, then applies the saved markup
   * that the service returns to the item and the view.
   */
  private fun createNewMarkup(markup: Markup) {
    itemService.saveItemMarkup(markup)
            .observeOn(AndroidSchedulers.mainThread())
            .asyncIndicators(
                activate = {
                  view!!.findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator)
                      .visibility = View.VISIBLE
                },
                deactivate = {
                  view!!.findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator)
                      .visibility = View.GONE
                }
            ).autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                    onSuccess = {
                      updateMarkupSection(it)
                    },
                    onError = { exception ->
                      errorService.handleApplicationException(activity, exception)
                    }
            )
  }

  private fun initFullStoryViews() {
    FS.addClass(documentItemEditContainerView, "fs-unmask")
  }

  /**
   * Any request code other than REQUEST_BRARELIA_PRO reports the line item markup source to the intro
   * screen.
   */
  private fun launchBrareliaProIntro(requestCode: Int = REQUEST_BRARELIA_PRO) {
    activity?.let {
      val intent = if (requestCode == REQUEST_BRARELIA_PRO) {
        BrareliaProEliteActivity.getIntent(
            context = it,
            querySource = Event.SaasSubscriptionEvent.Source.LINE_ITEM_PHOTOS
        )
      } else {
        BrareliaProEliteActivity.getIntent(
            context = it,
            querySource = Event.SaasSubscriptionEvent.Source.DOCUMENT_LINE_ITEM_MARKUP
        )
      }
      this.startActivityForResult(intent, requestCode)
    }
  }

  /**
   * Converts the item's current images into photos for the picker and caps selection at
   * lineItemPhotosMax, which user settings may have changed.
   */
  private fun showAddPhotoLineItem() {
    val photos = with(PhotosData) { item.itemImages.toPhotos() }
    PhotosActivity.start(
        this, REQUEST_TAKE_PHOTOS,
        lineItemPhotosMax,
        photos, true
    )
  }

  /**
   * Compares request and result codes as one pair, so a known request with an unexpected result
   * code falls through and is ignored.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    val result = ActivityResult(requestCode, resultCode)
    if (result == ActivityResult(REQUEST_ADD_TAX, RESULT_TAX_CREATED)) {
      val item = checkNotNull(modelUnderEdit) { "item cannot be null when new tax created returns" }
      // If the dialog returned no tax, it returns early and skips the tax refetch.
      val tax = TaxEditDialogFragment.TaxEditResult.get(data) ?: return
      item.applyTax(tax)
      // refresh the taxes
      fetchTaxes()
    } else if (result == ActivityResult(REQUEST_TAKE_PHOTOS, Activity.RESULT_OK)) {
      updateDocumentItemImages(data)
    } else if (result == ActivityResult(REQUEST_BRARELIA_PRO, Activity.RESULT_OK)) {
      if (resultCode == Activity.RESULT_OK) {
        // The pro model is refreshed before the deferred action runs, so later clicks see the new
        // behavior instead of being blocked again.
        brareliaProModel = getBrareliaProDetails()
        brareliaProBlockedAction?.action?.invoke()
      } else {
        log.e("User didn't subscribe")
      }
      brareliaProBlockedAction = null
    } else if (result == ActivityResult(REQUEST_BRARELIA_MARKUP_PRO, Activity.RESULT_OK)) {
      if (resultCode == Activity.RESULT_OK) {
        brareliaProModel = getBrareliaProDetails()
        brareliaProBlockedAction?.action?.invoke()
      } else {
        log.e("User didn't subscribe")
      }
      brareliaProBlockedAction = null
    } else if (result == ActivityResult(REQUEST_MARKUP_CREATED, RESULT_MARKUP_CREATED)) {
      handleMarkupIntent(data)
    } else if (result == ActivityResult(REQUEST_MARKUP_REMOVED, RESULT_MARKUP_REMOVED) && editedLineItemMarkup != null) {
      removeMarkup()
    }
  }

  /**
   * The new markup arrives as a parcelable extra under "LINE_ITEM_MARKUP" and is saved through
   * createNewMarkup before it is applied; a missing intent throws.
   */
  private fun handleMarkupIntent(data: Intent?) {
    if (data == null) {
      throw IllegalStateException("Expected return intent from item markup controller on item markup applied")
    }
    val markup = data.getParcelableExtra<Parcelable>("LINE_ITEM_MARKUP") as Markup
    createNewMarkup(markup)
  }

  /**
   * The picker result replaces the image list: the view gets the photo count and images, and the
   * item gets a freshly converted image list.
   */
  private fun updateDocumentItemImages(data: Intent?) {
    val selectedPhotos = PhotosActivity.getResult(data)
    val images = with(PhotosData) { selectedPhotos.toImages() }
    document_item_edit_item_view.updatePhotosDescription(selectedPhotos.size)
    document_item_edit_item_view.photoList = images
    item.updateImages(with(PhotosData) { selectedPhotos.toImages() })
  }

  override fun onBackPressed() {
    // Dismisses the keyboard before the base class handles back, which may close the fragment.
    forceDismissKeyboard()
    super.onBackPressed()
  }

  /**
   * Syncs view input into item first; the result is then Kotlin's != on DocumentItem, which is
   * equals against the baseline.
   */
  override fun hasChanges(): Boolean {
    document_item_edit_item_view.assembleToLineItem(item)

    return item != originalItem
  }

  /**
   * The blank and invalid rate checks are exclusive, so there is at most one rate error. The name
   * is checked after the sync, so a blank rate and an empty name give two errors.
   */
  override fun validate(): ValidationNotification {
    val notification = ValidationNotification()

    if (document_item_edit_item_view.isRateAmountBlank()) {
      val blankAmountError = getString(R.string.validation_item_rate_blank)
      notification.addError(blankAmountError)
    } else if (!document_item_edit_item_view.isRateAmountValid()) {
      val invalidAmountError = getString(R.string.validation_item_rate_invalid)
      notification.addError(invalidAmountError)
    }

    // we should get one last parse in
    document_item_edit_item_view.assembleToLineItem(item)
    if (item.name.isEmpty()) {
      val blankNameError = getString(R.string.doc_item_edit_name_missing_validation)
      notification.addError(blankNameError)
    }

    return notification
  }

  /**
   * Syncs first so the message uses the typed name, and falls back to the default name string when
   * the name is empty.
   */
  override fun deleteConfirmationMessage(): String {
    document_item_edit_item_view.assembleToLineItem(item)

    val itemName: String = if (item.name.isEmpty()) {
      getString(R.string.doc_item_edit_default_name)
    } else {
      item.name
    }

    return getString(R.string.doc_item_edit_delete_format, itemName)
  }

  /**
   * Persists nothing here; it hands the synced item back as a Bundle under RESULT_ITEM_SAVED for
   * the caller to store.
   */
  override fun saveChanges(successfulSaveContinuation: (Int, Bundle?) -> Unit) {
    // we should get one last parse in
    forceDismissKeyboard()
    document_item_edit_item_view.assembleToLineItem(item)
    successfulSaveContinuation(RESULT_ITEM_SAVED, ItemEditedResponse.createFromItem(item))
  }

  /**
   * Closes the fragment directly with RESULT_ITEM_DELETED and the item bundle.
   */
  override fun deleteEntity(deleteSuccessContinuation: (Int, Bundle?) -> Unit) {
    forceDismissKeyboard()
    closeFragment(RESULT_ITEM_DELETED, ItemEditedResponse.createFromItem(item))
  }

  /**
   * Needs both the model and the fetched taxes; the view checks the taxes the item already has
   * applied.
   */
  private fun extractViewFromTaxes() {
    val item = checkNotNull(modelUnderEdit) { "Item cannot be null to extract taxes" }
    val taxes: List<Tax> = checkNotNull(this.taxes) { "taxes cannot be null to extract taxes" }
    val itemView = document_item_edit_item_view
    itemView.extractTaxViews(taxes, item.getAppliedTaxes(), formattingService)
  }

  /**
   * The total uses quantity and the item's applied markup, then is formatted through
   * currencyService.
   */
  private fun updateTotal() {
    total.text =
        currencyService.format(
            itemsTotalCalculator
                .totalItem(
                    item = item.toCalculatorItemModel(),
                    quantityEnabled = true,
                    appliedMarkup = item.getAppliedMarkup()
                ).total
        )
  }

  /**
   * With no argument, it re-reads the markup from the item without changing it. A non-null markup
   * is first applied to the item. Either way the section and the total are refreshed.
   */
  private fun updateMarkupSection(markup: Markup? = null) {
    val item = checkNotNull(modelUnderEdit) { "Item cannot be null to extract markups" }
    editedLineItemMarkup = markup ?: item.getAppliedMarkup()
    markup?.let { item.applyMarkup(markup) }
    document_item_edit_item_view
        .updateMarkupSection(editedLineItemMarkup, formattingService, currencyService)
    updateTotal()
  }

  /**
   * Clears both the shown selection and the markup on the item, then refreshes the section and the
   * total.
   */
  private fun removeMarkup() {
    editedLineItemMarkup = null
    val item = checkNotNull(modelUnderEdit) { "Item cannot be null to extract markups" }
    item.removeMarkup()
    document_item_edit_item_view
        .updateMarkupSection(editedLineItemMarkup, formattingService, currencyService)
    updateTotal()
  }

  private fun showLineItemMarkup(markupEnabled: Boolean) {
    document_item_edit_item_view.showMarkup(markupEnabled)
  }

  /**
   * Also stores the model in brareliaProModel. Throws if the use case returns null.
   */
  private fun getBrareliaProDetails(): BrareliaProModel = run {
    brareliaProUseCase.getBrareliaProModel().also {
      brareliaProModel = it
    }!!
  }

  /**
   * saveChanges and deleteEntity store the item in a Bundle under "document_item", and callers
   * read it back from the result Intent with the same key. getItemFromResponse yields null when
   * the extra is absent or of another type.
   */
  class ItemEditedResponse {
    companion object {
      fun createFromItem(documentItem: DocumentItem): Bundle {
        return Bundle()
            .apply { putParcelable("document_item", documentItem) }
      }

      fun getItemFromResponse(response: Intent): DocumentItem? {
        return response.getParcelableExtra<Parcelable>("document_item") as? DocumentItem
      }
    }
  }
}
