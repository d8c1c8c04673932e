package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.content.Context
import android.os.Parcelable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.valvalio.android.changeorders.SignatureData
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentEditService
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.controls.tooltip.PaymentsTooltipView
import com.valvalio.android.brarelia.domain.document.DocumentTotal
import com.valvalio.android.brarelia.domain.document.DocumentTotalCalculator
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.financing.FinancingRepository
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit.tooltip.DepositTooltipView
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.tooltip.MarkupTooltipView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ClientData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ContractData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.HomeOwnerFinancingData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.InfoData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemInfoData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.NotesData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PaymentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.SectionedLineItemData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.attachments.AttachmentsPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments.PaymentsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.usecases.SaveDocumentUseCase
import com.valvalio.android.brarelia.presentation.views.adapters.PaymentMethodView
import com.valvalio.android.brarelia.utils.lazyArg
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.ResourceDecoder
import com.valvalio.android.payments.bottomsheet.PayPalBottomSheetListener
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase
import com.valvalio.android.widgets.R as WidgetsR
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.Tooltip as AmountTooltip
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import it.sephiroth.android.library.tooltip.Tooltip
import java.util.EnumMap
import javax.inject.Inject
import javax.inject.Named
import kotlinx.android.parcel.Parcelize
import org.joda.money.CurrencyUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import androidx.appcompat.widget.SwitchCompat
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.SS
import com.uber.autodispose.AutoDispose
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.subscribeBy
import android.os.Bundle
import android.view.ViewGroup
import com.valvalio.android.brarelia.domain.document.detail.depositValue
import com.valvalio.android.brarelia.domain.document.detail.isSigned
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.setThrottledOnClickListener
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit.DepositDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.schedule.PaymentScheduleFragment
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.withSequentialAnimation
import com.valvalio.android.payments.views.PayPalRiskListener
import com.valvalio.android.payments.views.PaymentRiskDialogFragment
import com.uber.autodispose.autoDispose
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_document_edit.*
import kotlinx.android.synthetic.main.layout_pass_transaction_fees.view.pass_payment_fee_switch
import com.valvalio.android.brarelia.controls.tooltip.markup.DeprecateMarkupTooltipView3
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.document.SignatureClearDialog
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.PaymentsPromptBehavior
import com.uber.autodispose.autoDisposable
import android.widget.EditText
import com.brarelia.components.ComponentView
import com.valvalio.android.attachments.AttachmentsActivity
import com.valvalio.android.attachments.PhotosActivity
import com.valvalio.android.brarelia.domain.Address
import com.valvalio.android.brarelia.domain.document.detail.addNewSection
import com.valvalio.android.brarelia.domain.document.detail.addVisibleItem
import com.valvalio.android.brarelia.domain.document.detail.findSectionIndex
import com.valvalio.android.brarelia.domain.document.detail.findVisibleItem
import com.valvalio.android.brarelia.domain.document.detail.client
import com.valvalio.android.brarelia.domain.document.detail.images
import com.valvalio.android.brarelia.domain.document.detail.moveVisibleItem
import com.valvalio.android.brarelia.domain.document.detail.moveVisibleSection
import com.valvalio.android.brarelia.domain.document.detail.removeVisibleItem
import com.valvalio.android.brarelia.domain.document.detail.removeVisibleSection
import com.valvalio.android.brarelia.domain.document.detail.renameVisibleSection
import com.valvalio.android.brarelia.domain.document.detail.replaceVisibleItem
import com.valvalio.android.brarelia.domain.document.detail.updateImages
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.safeAdd
import com.valvalio.android.brarelia.domain.safeRemove
import com.valvalio.android.brarelia.domain.safeReplace
import com.valvalio.android.brarelia.domain.safeSwap
import com.valvalio.android.brarelia.domain.visibleItems
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentContractEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemChanged
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.attachments.AttachmentsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.client.ClientView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.contract.ContractView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.homeownerfinancing.HomeOwnerFinancingView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.LineItemsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.photos.PhotosView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionedLineItemsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SortAndDeleteActionFragment
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroFragment
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.logging.log
import com.valvalio.android.payments.learnmore.PayPalLearnMoreFragment
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalToggleState
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import com.valvalio.android.attachments.Photo
import com.valvalio.android.brarelia.domain.document.detail.DocumentItemSection
import com.valvalio.android.brarelia.domain.document.detail.items
import android.view.Menu
import android.view.MenuInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.fullstory.FS
import com.valvalio.android.brarelia.domain.document.attachment.model.AttachmentMetadata
import com.valvalio.android.brarelia.domain.document.attachment.model.CreateAttachmentItem
import java.util.Locale
import android.annotation.SuppressLint
import android.widget.Toast
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import com.valvalio.android.brarelia.domain.document.detail.applyDeposit
import com.valvalio.android.brarelia.domain.document.detail.applyDiscount
import com.valvalio.android.brarelia.domain.document.detail.applyMarkup
import com.valvalio.android.brarelia.domain.document.detail.applyPaymentSchedule
import com.valvalio.android.brarelia.domain.document.detail.markupValue
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.equals
import com.valvalio.android.brarelia.utils.IntentUtils
import com.valvalio.android.payments.views.PayPalSetupCompleteDialogFragment
import io.reactivex.rxkotlin.subscribeBy
import java.math.BigDecimal
import android.widget.LinearLayout
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BasePresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.info.InfoView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.notes.NotesView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.signatures.SignaturesView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.valvalio.android.brarelia.infrastructure.analytics.Screen
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.payments.views.WePayOverlayContainer
import com.valvalio.android.brarelia.domain.document.detail.discountValue
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.discount.DiscountDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.DisableMarkupSetting
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkUpPassPaymentInfo
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkupDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkupDocumentInfo
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditFragment
import com.valvalio.android.brarelia.presentation.controllers.payment.tutorial.PaymentTutorialFragment
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.document.detail.convertItems
import com.valvalio.android.brarelia.domain.document.detail.depositType
import com.valvalio.android.brarelia.domain.document.detail.discountType
import com.valvalio.android.brarelia.domain.document.detail.markupType
import com.valvalio.android.brarelia.domain.document.detail.paymentSchedule
import com.valvalio.android.brarelia.domain.pro.BrareliaProExtensions
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.DocumentSectionType
import com.valvalio.android.brarelia.presentation.refactoring.items.DocumentItemListFragment
import java.math.RoundingMode
import com.valvalio.android.attachments.AttachmentViewModel
import com.valvalio.android.brarelia.sideEffectOnlySubscribe
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.intro.PayPalIntroActivity
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsData
import io.reactivex.functions.Consumer
import android.widget.ToggleButton
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments.ProcessingFeeDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract.Presenter
import com.valvalio.android.brarelia.presentation.controllers.payment.PaymentsToggleOffDialogFragment
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip.TutorialTooltipView
import com.valvalio.android.brarelia.utils.getHtmlString
import com.valvalio.android.brarelia.utils.TooltipManager
import com.valvalio.android.navigation.HelpCenterCategory
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.payments.settings.PayPalSettingsActivity
import android.widget.CompoundButton
import com.valvalio.android.brarelia.domain.document.detail.isSavedRemotely

/**
 * Serves both as the container that owns the component views (BaseContainerView) and as the
 * DocEditContract.View the injected presenter calls back into. saveChanges, discardChanges,
 * hasChanges and isNewEntity override hooks of BaseEditFragment<Document>.
 */
class DocumentEditFragment :
  BaseEditFragment<Document>(),
  DocumentEditContract.BaseContainerView,
  DocEditContract.View {

  /**
   * Callback pair: one for a completed save, which receives the saved Document, and one for a
   * signature change, which receives an id.
   */
  interface EditListener {
    fun onSaveComplete(document: Document)
    fun onSignatureChanged(id: Long)
  }

  @Inject
  lateinit var estimateRepository: EstimateRepository
  @Inject
  lateinit var settingsService: SettingsService
  @Inject
  lateinit var preferenceStore: PreferenceStore
  /**
   * The PerDocument qualifier selects a second store for flags scoped to one document, such as the
   * address-warning flag keyed by getDocumentPreferenceKey.
   */
  @Inject
  @field:Named("PerDocument")
  lateinit var perDocumentPreferenceStore: PreferenceStore
  @Inject
  lateinit var analyticsTrackingService: AnalyticsTrackingService
  /**
   * Each component presenter below attaches to the view built for it in initComponents and is
   * detached in onDestroyView. attachmentsPresenter is built by hand further down rather than
   * injected.
   */
  @Inject
  lateinit var infoPresenter: DocumentEditContract.BasePresenter<InfoData>
  @Inject
  lateinit var clientPresenter: DocumentEditContract.BasePresenter<ClientData>
  @Inject
  lateinit var contractPresenter: DocumentEditContract.BasePresenter<ContractData>
  @Inject
  lateinit var attachmentsRepository: AttachmentsRepository
  /**
   * Attachment edits reported by AttachmentsView. It is set from DataChanged events, from
   * restoreDraftState and from the saved bundle. When it is non-null after a successful save, its
   * attachmentsToKeep without ids are uploaded and its deleted list is removed remotely.
   */
  private var attachmentsData: AttachmentsData? = null
  @Inject
  lateinit var photosPresenter: DocumentEditContract.BasePresenter<PhotosData>
  @Inject
  lateinit var lineItemsPresenter: DocumentEditContract.BasePresenter<LineItemData>
  @Inject
  lateinit var sectionedLineItemsPresenter: DocumentEditContract.BasePresenter<SectionedLineItemData>
  @Inject
  lateinit var notesPresenter: DocumentEditContract.BasePresenter<NotesData>
  @Inject
  lateinit var paymentsPresenter: DocumentEditContract.BasePresenter<PaymentsData>
  @Inject
  lateinit var signaturesPresenter: DocumentEditContract.BasePresenter<SignatureData>
  @Inject
  lateinit var brareliaProUseCase: BrareliaProUseCase
  @Inject
  lateinit var financingRepository: FinancingRepository
  @Inject
  lateinit var totalsCalculator: DocumentTotalCalculator
  @Inject
  lateinit var formattingService: DataFormattingService
  @Inject
  lateinit var documentEditService: DocumentEditService
  @Inject
  lateinit var saveDocumentUseCase: SaveDocumentUseCase
  @Inject
  lateinit var paymentsProviderService: PaymentsProviderService
  @Inject
  lateinit var homeownerFinancingPresenter:
    DocumentEditContract.BasePresenter<HomeOwnerFinancingData>
  @Inject
  lateinit var sectionsPolicy: SectionsPolicy
  @Inject
  lateinit var getPaymentMethodViewModel: GetPaymentMethodViewModelUseCase
  @Inject
  lateinit var updatePaymentOptionsUseCase: UpdatePaymentOptionsUseCase
  /**
   * Screen-level presenter, started in onViewCreated. Its payPalToggleState and paypalPaymentRate
   * are read here while saving, while building the markup dialog and while setting the payment
   * markup percent, so they must reflect the latest toggle events.
   */
  @Inject
  lateinit var presenter: DocEditContract.Presenter
  /**
   * Action held back while a feature is blocked, together with the tier it needs. onActivityResult
   * runs it when request 501 returns RESULT_OK and clears it on any 501 result, so it runs at most
   * once.
   */
  var brareliaProBlockedAction: BrareliaProBlockedAction? = null
  /**
   * Set in onAttach only when the host activity implements PayPalBottomSheetListener, and cleared
   * in onDetach. The WePay overlay clicks call it through a safe call, so a host without it gets
   * no bottom sheet.
   */
  var bottomSheetListener: PayPalBottomSheetListener? = null
  @Inject
  lateinit var currencyService: CurrencyService

  override val documentType: DocumentType by lazyArg(ARGUMENT_DOCUMENT_TYPE)

  /**
   * Resolves to null both when the argument is missing and when it holds -1, the value
   * baseArguments writes for a document without an id. Example: argumentsForNewDocument writes -1,
   * so documentId is null and isNewEntity is true.
   */
  private val documentId by lazy { arguments?.getLong(ARGUMENT_ESTIMATE_ID, -1)?.takeUnless { it == -1L } }
  /**
   * When true, onViewCreated loads from duplicateParcel, and isNewEntity returns true even though
   * documentId may be set.
   */
  private val duplicate: Boolean by lazyArg(ARGUMENT_DUPLICATE)
  /**
   * Cast to a non-null Document, so reading it throws when the argument is absent. It is read
   * through getDocumentToDuplicate only when duplicate is true, and argumentsForDuplicateDocument
   * writes both values together.
   */
  private val duplicateParcel: Document by lazy { arguments?.getParcelable<Document>(ARGUMENT_DUPLICATE_DOCUMENT) as Document }
  /**
   * List index of the section that the next line item add, replace or remove targets. Section
   * clicks set it through findSectionIndex, and the LineItemChanged handlers reset it to null
   * after applying the change. It survives recreation under SECTION_INDEX_STATE, with -1 meaning
   * unset.
   */
  private var sectionIndex: Int? = null
  /**
   * Passed to SectionsPolicy in initComponents to choose between the sectioned and the flat line
   * item view, and compared in loadComponentData to decide whether pro-only content is stripped.
   */
  internal val documentSectionType: DocumentSectionType by lazyArg(ARGUMENT_SECTION_TYPE)

  /**
   * Outgoing screen events: data changes, activity results, financing toggle states and data
   * availability, also exposed through screenState(). As a PublishRelay it never terminates, and a
   * subscriber receives only events accepted after it subscribed.
   */
  override val screenStateSource: Relay<DocumentEditContract.SS> = PublishRelay.create()
  fun screenState(): Observable<DocumentEditContract.SS> {
    return screenStateSource
  }

  /**
   * Lazy, so isNewEntity is evaluated once, at first access. Example: a duplicate opened for edit
   * reads new_estimate or new_invoice, because duplicate makes isNewEntity true.
   */
  override val title by lazy {
    val estimateResId = documentType.run {
      when (this) {
        DocumentType.Estimate -> when (isNewEntity()) {
          true -> R.string.new_estimate
          false -> R.string.title_estimate
        }
        DocumentType.Invoice -> when (isNewEntity()) {
          true -> R.string.new_invoice
          false -> R.string.title_invoice
        }
      }
    }
    resources.getString(estimateResId)
  }

  override var disposables: CompositeDisposable = CompositeDisposable()
  /**
   * Snapshot used to undo a cancelled markup edit. It is taken at load and again after a markup is
   * applied (10, 2), then read on (10, 3) to restore markupType and markupValue.
   */
  private var unEditedDocument: Document? = null
  /**
   * Marks a save that waits for a payments onboarding result. Request codes 37 to 39 resume the
   * save when this is set, clearing it first so the resumed doSave does not repeat. It is kept
   * across recreation under PENDING_SAVE.
   */
  private var pendingSave = false
  /**
   * Captured in onPrepareOptionsMenu. documentSaveButtonEnabled changes only its icon alpha and
   * does nothing while it is null.
   */
  private var saveDocumentButton: MenuItem? = null

  /**
   * Lazy, so attachmentsData is captured as it stands (null if not yet set) when the presenter is
   * first used. A later assignment never reaches this presenter.
   */
  private val attachmentsPresenter by lazy {
    AttachmentsPresenter(
      this,
      attachmentsRepository,
      attachmentsData,
      viewLifecycleScopeProvider
    )
  }
  /**
   * Subscription state loaded in loadComponentData. While it is null, info changes send no
   * OnDataChanged, initComponents shows the flat line item view, and openPhotoListScreen opens
   * nothing.
   */
  private var brareliaProModel: BrareliaProModel? = null
  /**
   * Caches the first authPassPaymentView result seen by a PaymentsData event with an Enabled
   * toggle, and later Enabled events reuse it. Disabled and Blocked events call
   * authPassPaymentView without updating this cache.
   */
  private var isVisible: Boolean? = null
  /**
   * Latest output of totalsCalculator for the document. It is null until the first load finishes,
   * which is why the markup and discount rows check it before opening dialogs that read totals!!.
   */
  var totals: DocumentTotal? = null
  /**
   * Rate from the latest setPayPalFees call. Its localized label feeds the FAQ dialog, and an
   * empty string is passed while it is null.
   */
  var payPalFeeLabel: PaymentsModel.PaymentMethod.Rate? = null
  /**
   * Both flags are written by authPassPaymentView and passed to the markup dialog in
   * MarkUpPassPaymentInfo. Visible controls whether the pass-fee option appears, and Enabled
   * controls whether it can be switched.
   */
  var isPassProcessingFeeEnabled = false
  var isPassProcessingFeeVisible = false
  @Inject
  lateinit var brareliaExperiment: Experiment

  /**
   * The line item the photo screen is editing: its item position, plus the section list index and
   * item id for sectioned documents. Set in openPhotoListScreen before the photo screen can open,
   * and read in updateLineItemPhotos when result (4, OK) arrives.
   */
  private var itemInfoData: LineItemInfoData? = null
  /**
   * Baseline for hasChanges. loadComponentData stores a deep copy the first time the pro model
   * loads. If restoreDraftState or the bundle set a value earlier, that value is kept.
   */
  private var originalDocument: Document? = null
  /**
   * Becomes true when a PaymentsData event reports an OnBoarded banner, and is passed to
   * authPassPaymentView as setupComplete. createInstance sets it on the instance, not in the
   * arguments or the instance bundle.
   */
  private var userHasBeenFullyOnboardedToPaypal: Boolean = false

  /**
   * Built once by showOrganizeSectionTooltip and reused on later calls.
   */
  private var organizeSectionTooltip: Tooltip.TooltipView? = null

  /**
   * Assigned in initComponents. authPassPaymentView and setPaymentViewProcessingRateCopy throw
   * UninitializedPropertyAccessException if they run before that.
   */
  private lateinit var paymentsView: PaymentsView

  /**
   * True when some payment method has an account payment method id. Written by createInstance,
   * initPaymentsState and showPaymentMethods. It gates the currency check on payment rows and is
   * passed to toggle and prompt-behavior calls.
   */
  private var wePayOnBoarded: Boolean = false

  /**
   * Providers paired with their accounts. Refreshed by initialPopulationOfPaymentOptionDraftState
   * and by onboarding results; createPaymentMethodView reads the account currency code from it.
   */
  private var paymentProvidersAndAccounts = PaymentsProviderListState()
  /**
   * Unsaved on/off state per provider and payment method. Filled from the server at load and
   * changed by toggles and onboarding results. saveEditedDocument turns it into
   * UpdatePaymentOptionsData when no PayPal toggle state exists.
   */
  private var paymentProviderMethodsActivationState =
    PaymentProviderMethodsActivationState()

  /**
   * Lazy, so it freezes wePayOnBoarded as it stands when the first enabled payment row is built,
   * and later changes to wePayOnBoarded do not reach it. Example: if that first row is built while
   * wePayOnBoarded is false, enabled rows built afterwards keep showing the localized rate label.
   */
  private val pricingShouldBeShown: Boolean by lazy { wePayOnBoarded }

  /**
   * Toggles the shared async activity indicator inside this fragment's view; this and
   * onShowProgress both need the view to exist.
   */
  override fun onHideProgress() {
    view!!.findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.GONE
  }

  override fun onShowProgress() {
    view!!.findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.VISIBLE
  }

  /**
   * Builds one switch row for a payment method. The switch starts from the draft map, false when
   * the provider or method has no entry, and gets its listener only after that, so the initial
   * state is not reported as a toggle. The row is disabled when WePay onboarding is done and the
   * account currency differs from the document currency; otherwise it shows or hides the rate
   * text.
   */
  private fun createPaymentMethodView(context: Context, paymentMethod: PaymentMethodViewModel, accountCurrencyCode: String?): PaymentMethodView =
    PaymentMethodView(context).apply {
      title = getString(
        R.string.payment_method_view_title,
        ResourceDecoder.stringForIdentifier(context, paymentMethod.name.value)
      )
      icons =
        when (paymentMethod.name) {
          NamedPaymentMethod.E_CHECK -> cardIconECheck
          else -> cardIcon
        }
      // The method is passed only while wePayOnBoarded is true. With null, showPaymentsTutorial
      // finds no fee label and shows nothing.
      onQuestionMarkClicked = { showPaymentsTutorial(paymentMethod.takeIf { wePayOnBoarded }) }
      val paymentMethodDraftEnabled = paymentProviderMethodsActivationState.paymentMethodAndDraftEnabled[paymentMethod.paymentsProviderName]?.get(paymentMethod.name)
      log.v("--> PP: ${paymentMethod.paymentsProviderName}, PP.PM: ${paymentMethod.name}, PP.PM.state: ${paymentMethodDraftEnabled}")
      switch.isChecked = paymentMethodDraftEnabled ?: false
      var radioSwitchChangeListener =
        PaymentSwitchChangeListener(this.switch, paymentMethod)
      // Each created view adds its listener here; the list is cleared when the rows are rebuilt.
      paymentSwitchChangeListeners.add(radioSwitchChangeListener)
      switch.setOnCheckedChangeListener(radioSwitchChangeListener)
      // A null account code leaves this null, which cannot equal the document's non-null
      // CurrencyUnit, so such a row counts as mismatched. CurrencyUnit.of throws for a code
      // Joda-Money does not know.
      var activeAccountCurrencyCode: CurrencyUnit? = null
      val projectCurrencyUnit: CurrencyUnit =
        currencyService.currencyUnitOrFaultToDefault(document = document)
      if (accountCurrencyCode == null)
        activeAccountCurrencyCode = null
      else {
        activeAccountCurrencyCode = CurrencyUnit.of(accountCurrencyCode)
      }
      // Example: account code CAD on a USD document gives true, so with wePayOnBoarded the row is
      // disabled and the message is formatted with CAD. Equal codes fall through to the enabled
      // branch.
      val projectCurrencyDoesntMatchAccountCurrency =
        (activeAccountCurrencyCode != projectCurrencyUnit)

      // A method can't be chosen when the account currency differs from the document's
      if (wePayOnBoarded && projectCurrencyDoesntMatchAccountCurrency) {
        isEnabled = false
        description = SpannableString(
          this@DocumentEditFragment.resources.getString(R.string.document_payment_methods_cant_be_chosen, accountCurrencyCode)
        )
      } else {
        isEnabled = true
        // When pricingShouldBeShown is true the description is hidden; otherwise the method's
        // localized rate label is shown.
        if (pricingShouldBeShown) {
          showDescription(false)
        } else {
          description = SpannableString(paymentMethod.rates.localizedLabel)
        }
      }
    }

  /**
   * Records the user's draft choice for one WePay method, adding the WEPAY entry when it is absent.
   */
  override fun updateWePayToggleState(paymentMethodName: NamedPaymentMethod, enabled: Boolean) {
    // getOrPut creates the WEPAY EnumMap on first use, so a method can be recorded before any
    // server state exists. wePayMethodEnabled, shouldShowMissingAddressWarning and
    // saveEditedDocument read the result.
    paymentProviderMethodsActivationState.paymentMethodAndDraftEnabled
      .getOrPut(PaymentsProviderName.WEPAY) { EnumMap(NamedPaymentMethod::class.java) }[paymentMethodName] = enabled
    log.v(
      "Payment option draft state for Document ${document.id} is now: %s",
      paymentProviderMethodsActivationState
        .paymentMethodAndDraftEnabled
        .entries.map { "${it.key} -> ${it.value}" }.joinToString(",").let { "[$it]" }
    )
  }

  /**
   * Listeners of the rows currently shown. showPaymentOffPrompt searches it by payment method to
   * switch a row back on.
   */
  private val paymentSwitchChangeListeners = arrayListOf<PaymentSwitchChangeListener>()
  /**
   * Photo limit for line items, taken from user settings in onViewCreated. It stays 0 until that
   * read succeeds.
   */
  private var lineItemPhotosMax = 0
  /**
   * Icon names handed to PaymentMethodView. E_CHECK rows get cardIconECheck, and other methods get
   * this card list.
   */
  private var cardIcon: List<String> =
    listOf(
      "visa",
      "mastercard",
      "discover",
      "american_express"
    )
  private var cardIconECheck: List<String> =
    listOf("e_check")

  /**
   * Order matters: showNextTooltip lets a tooltip show only when none listed before it is visible,
   * so payments outranks markup, which outranks deposit. It is lazy because these views exist only
   * once the view has been created.
   */
  private val queueOfTooltips: List<AmountTooltip> by lazy {
    listOf<AmountTooltip>(
      requireView().findViewById<PaymentsTooltipView>(R.id.paymentsTooltip),
      requireView().findViewById<MarkupTooltipView>(R.id.markupTooltip),
      requireView().findViewById<DepositTooltipView>(R.id.depositTooltip),
    )
  }

  companion object {

    /**
     * Documents whose createdAt is earlier than this UTC instant do not show the
     * pass-processing-fee option. authPassPaymentView checks it last, so it overrides the branches
     * before it.
     */
    private val PASSING_TRANSACTION_FEE_CUTOFF_DATE = DateTime(2022, 8, 3, 0, 0, DateTimeZone.UTC)

    /**
     * Argument keys. baseArguments and onPrepareOptionsMenu spell the same keys as string
     * literals, so a rename here must also be made there.
     */
    private const val ARGUMENT_DOCUMENT_TYPE = "ARGUMENT_DOCUMENT_TYPE"
    private const val ARGUMENT_ESTIMATE_ID = "ARGUMENT_ESTIMATE_ID"
    private const val ARGUMENT_DUPLICATE = "ARGUMENT_DUPLICATE"
    private const val ARGUMENT_DUPLICATE_DOCUMENT = "ARGUMENT_DUPLICATE_DOCUMENT"
    private const val ARGUMENT_SECTION_TYPE = "ARGUMENT_SECTION_TYPE"

    /**
     * Builds the fragment from explicit values. Only the five argument keys go into the bundle,
     * and a null estimateId gives a null documentId. The two onboarding flags are set on the
     * instance, so they are absent from the arguments a recreated fragment receives. No markup
     * type is stored, so the deprecated-markup check in onPrepareOptionsMenu does not run for
     * fragments built here.
     */
    fun createInstance(
      documentType: DocumentType,
      document: Document? = null,
      copy: Boolean,
      sectionMode: DocumentSectionType?,
      isWePayOnboarded: Boolean = false,
      wepayPaymentAccountsLiveData: List<PaymentMethodViewModel>? = null,
      estimateId: Long? = null,
      userHasBeenFullyOnboardedToPaypal: Boolean = false,
    ): DocumentEditFragment {
      val documentEditFragment = DocumentEditFragment().apply {
        arguments = bundleOf(
          ARGUMENT_DOCUMENT_TYPE to documentType,
          ARGUMENT_DUPLICATE to copy,
          ARGUMENT_ESTIMATE_ID to estimateId,
          ARGUMENT_DUPLICATE_DOCUMENT to document,
          ARGUMENT_SECTION_TYPE to sectionMode
        )
        this.userHasBeenFullyOnboardedToPaypal = userHasBeenFullyOnboardedToPaypal
        wePayOnBoarded = isWePayOnboarded
      }

      return documentEditFragment
    }

    /**
     * Target request code for SortAndDeleteActionFragment. Its result reaches onActivityResult and
     * is forwarded on screenStateSource with no further handling here.
     */
    private const val REQUEST_CODE_SORT_AND_DELETE = 1993
    /**
     * Container for the financing intro transaction; the payment schedule is added to
     * R.id.container instead.
     */
    private val CONTAINER: Int = com.zopim.android.sdk.R.id.container

        /**
         * Request code for the risk dialog opened from the risk banner. The end of
         * onActivityResult checks it for a CTA click.
         */
        const val PAYPAL_RISK_REQUEST_CODE = 1857

        // Request codes for intent results
        private const val PHOTO_CAPTURE_RESULT = 4
        /**
         * Request code for the upgrade screen. onActivityResult matches it as the literal 501,
         * which launchBrareliaProEliteIntro and openUpgradeScreen also use.
         */
        private const val BRARELIA_PRO_ELITE_UNLOCK = 501

        /**
         * Instance-state keys. onCreate reads several of them as literals, so these values and
         * those literals must stay equal.
         */
        private const val DOC_HASCHANGES = "document_saved_state"
        private const val DOC_HASCHANGES_ORIGINAL = "original_document_saved_state"
        private const val SUBSCRIPTION_DATA_STATE = "brarelia_model_state"
        private const val ATTACHMENT_STATE = "attachments_state"
        private const val SECTION_INDEX_STATE = "sections_state"
        private const val PAYMENT_METHOD_STATE = "payment_method_state"
        private const val PAYMENT_PROVIDER_METHOD_ACTIVATION_STATE = "payment_activation_state"
        private const val PENDING_SAVE = "pending_save"

        /**
         * Shared argument bundle. A null document gives id -1 (read back as no id), duplicate
         * false and no duplicate parcel, and the document is stored as the duplicate parcel only
         * when its duplicate flag is true. The markup type is stored for onPrepareOptionsMenu, and
         * DocumentSectionType.from picks the section mode.
         */
        private fun baseArguments(document: Document? = null, documentType: DocumentType): Bundle = Bundle().apply {
            putSerializable("ARGUMENT_DOCUMENT_TYPE", documentType)
            putLong("ARGUMENT_ESTIMATE_ID", document?.id ?: -1)
            putBoolean("ARGUMENT_DUPLICATE", document?.duplicate ?: false)
            putSerializable(
                "ARGUMENT_DOCUMENT_MARKUP_TYPE", document?.markupType
            )
            putParcelable("ARGUMENT_DUPLICATE_DOCUMENT", document.takeIf { it?.duplicate == true })
            putSerializable("ARGUMENT_SECTION_TYPE", DocumentSectionType.from(document))
        }

        fun argumentsForNewDocument(documentType: DocumentType): Bundle {
            return baseArguments(documentType = documentType)
        }

        fun argumentsForEditDocument(document: Document): Bundle {
            // check throws IllegalStateException for a document that is not saved remotely, before
            // any bundle is built.
            check(document.isSavedRemotely()) { "Cannot edit unsaved document" }

            return baseArguments(document, document.documentType)
        }

        fun argumentsForDuplicateDocument(document: Document): Bundle {
            check(document.isSavedRemotely()) { "Cannot duplicate an unsaved document" }

            // The copy keeps the id, so documentId is set, but duplicate = true makes
            // baseArguments store it as the duplicate parcel and makes isNewEntity return true.
            return baseArguments(document.copy(duplicate = true), document.documentType)
        }

        /**
         * Wraps a bundle from one of the argument builders; unlike createInstance, nothing else is
         * set on the instance.
         */
        fun newInstance(args: Bundle): DocumentEditFragment = DocumentEditFragment().apply {
            arguments = args
        }
  }
    /**
     * Loads a document from any source. On the io scheduler it sets modelUnderEdit, totals and the
     * unEditedDocument snapshot, turns off the discard-save option for a deprecated fixed markup,
     * and fills the payment draft state. Back on the main thread, success loads component data and
     * payment details; an error goes to errorService and neither runs. For estimates with the
     * Financing feature on, it also fetches the financing state separately.
     */
    private fun doLoad(operation: Single<Document>) {
        // first we setup data in a non-ui bound way
        val loadCompletable: Completable = operation
            .doOnSuccess {
                // These steps run on the io scheduler set below, before anything touches the
                // views.
                modelUnderEdit = it
                totals = totalsCalculator.totalDocument(it)
                unEditedDocument = it.copy()

                if (isExistingDocWithDeprecatedFixedMarkup(it.markupType)) {
                    // Sets the inherited onDiscardChangesPositiveButtonEnabled to false; the
                    // markup-applied result (10, 2) sets it back to true.
                    discardChangesSaveAllowed(false)
                }
            }
            .flatMapCompletable {
                // this.document reads modelUnderEdit!!, which the step above has just set.
                initialPopulationOfPaymentOptionDraftState(
                    this.document
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        loadCompletable
            .`as`(AutoDispose.autoDisposable<Any>(viewLifecycleScopeProvider))
            .subscribeBy({
                errorService.handleApplicationException(
                    activity,
                    it
                )
            }, {
                // Runs only after the draft payment state has been filled, so rows built once
                // payment methods load can read it.
                loadComponentData()
                extractNonDraftDetails()
            })

        // Estimates
        if (documentType == DocumentType.Estimate && brareliaExperiment
                .isEnabled(BrareliaFeature.Financing)
        ) {
            // A duplicate counts as new, so it takes the default state. Otherwise isNewEntity is
            // false only when documentId is non-null, which makes the !! below hold.
            val observable = if (this.isNewEntity()) {
                // Is New Entity, grab the default financing state
                financingRepository.defaultFinancingState
            } else {
                // existing entity, grab from the estimate
                estimateRepository.getFinancingState(this.documentId!!).toObservable()
            }
            // Errors are swallowed, so the switch keeps whatever state it had.
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<Boolean>(viewLifecycleScopeProvider))
                .subscribeBy(onError = { }, onNext = { enabled ->
                    // detach the listener before pushing the new state
                    requireView().findViewById<SwitchCompat>(R.id.homeownerFinancingSwitch)
                        .setOnCheckedChangeListener(null)
                    screenStateSource.accept(
                        SS.OnCheckedChange(
                            enabled
                        )
                    )
                })
        }
    }

    /**
     * Order matters: injection must come before presenter.start and before anything reads an
     * injected field. A restored model reloads component data; otherwise the load source is chosen
     * from the arguments. Click listeners, the financing row, the risk banner and tutorial
     * tooltips are then wired.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val component = BrareliaApplication.injectorComponent
            .documentEditComponentBuilder()
            .view(this)
            .containerView(this)
            .lifecycleScopeProvider(viewLifecycleScopeProvider)
            .build()
        component.inject(this)
        // Passes true only on a first creation, so the presenter can tell a fresh start from a
        // recreation.
        presenter.start(savedInstanceState == null)

        onContainerViewCreated(view as ViewGroup)

        // onCreate restored the document from the bundle, so component data is rebuilt directly
        // without calling doLoad.
        if (savedInstanceState != null && modelUnderEdit != null) {
            loadComponentData()
        }

        // Handle tooltips half a second after the view is created
        Observable.just(Unit).delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(viewLifecycleScopeProvider)
            .subscribeBy(onError = {
                errorService.handleHeadlessApplicationException(it)
            }, onNext = {
                    // Tooltips are skipped while the tutorial is showing
                    if (!showTutorial) {
                        handleTooltips()
                    }
                })

        // Only the first settings emission is used. On error, the same source is read again by
        // blocking.
        settingsService.userSettings
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycleScopeProvider)
            .subscribeBy(onSuccess = {
                lineItemPhotosMax = it.lineItemMaxPhotos
            }, onError = {
                lineItemPhotosMax = this.settingsService.userSettings.firstOrError().blockingGet().lineItemMaxPhotos
            })

        // Picks the load source. Example: arguments from argumentsForEditDocument for a saved
        // document with id 42 give duplicate false and documentId 42, so getDocumentForEdit runs;
        // argumentsForNewDocument gives a null documentId and getNewDocument.
        modelUnderEdit?.let {
            extractNonDraftDetails()
        } ?: kotlin.run {
            if (duplicate) {
                log.d("duplicateDocumentForEdit")
                doLoad(documentEditService.duplicateDocumentForEdit(getDocumentToDuplicate()))
            } else if (documentId == null) {
                log.d("getNewDocumentOfTypeForEdit")
                doLoad(documentEditService.getNewDocument(documentType))
            } else {
                doLoad(documentEditService.getDocumentForEdit(documentType, documentId!!))
            }
        }

        // The markup dialog reads totals!!.subtotal, so taps before the first load are ignored.
        markupRow.setOnClickListener {
            if (totals != null) {
                showMarkupDialog()
            }
        }

        markupQuestionView.setOnClickListener { showMarkupInfoDialog() }

        // Needs both the document and totals, because the discount dialog reads both.
        discountRow.setOnClickListener {
            if (modelUnderEdit != null && totals != null) {
                showDiscountDialog()
            }
        }
        // The deprecation tooltip's button opens the markup dialog, which converts the fixed
        // markup to a percent and hides this tooltip.
        deprecatedMarkupTooltip.apply {
            setActionButtonEnabled(true)
            setCustomTooltipText(getString(R.string.markup_deprecation_tooltip_text_3))
            setOnActionButtonClickListener {
                showMarkupDialog()
            }
        }

        // Request code 12: result (12, 2) applies the returned deposit and (12, 1) clears it.
        // totals!! assumes the load has finished, since only modelUnderEdit is checked.
        depositRowValue.setOnClickListener {
            modelUnderEdit?.let {
                depositTooltip.hide()
                DepositDialogFragment.show(
                    this,
                    12,
                    document.depositValue,
                    document.depositType,
                    document.id,
                    document.documentType,
                    currencyService.currencyUnitOrFaultToDefault(document),
                    totals!!.total.amount
                )

                analyticsTrackingService.sendEvent(
                    Event.DepositDialogOpened(
                        documentId,
                        document.documentType.toEventPropertyName()
                    )
                )
            }
        }

        // Hides this fragment and adds the schedule fragment on the back stack with request code
        // 15; a (15, 2) result applies the returned schedule.
        paymentScheduleRowValue.setThrottledOnClickListener {
            val paymentScheduleFragment = PaymentScheduleFragment.newInstance(
                totals!!.total,
                document
            )
            paymentScheduleFragment.setTargetFragment(this, 15)
            parentFragmentManager.beginTransaction()
                .withSequentialAnimation()
                .hide(this)
                .add(R.id.container, paymentScheduleFragment)
                .addToBackStack(null)
                .commit()
            analyticsTrackingService.sendEvent(
                Event.PaymentScheduleClicked(
                    documentId,
                    document.documentType.toEventPropertyName()
                )
            )
        }

        // The financing row shows only for estimates with the Financing feature on, the same
        // condition under which doLoad fetches the financing state.
        val shouldShowFinancing = documentType == DocumentType.Estimate &&
            brareliaExperiment.isEnabled(BrareliaFeature.Financing)
        homeownerFinancingRow.visibility =
            if (shouldShowFinancing) android.view.View.VISIBLE else android.view.View.GONE

        // A banner tap opens the risk dialog with PAYPAL_RISK_REQUEST_CODE and notifies the
        // presenter.
        risk_flag_payments_view.initialize(object : PayPalRiskListener {
            override fun onBannerClick() {
                PaymentRiskDialogFragment.show(
                    this@DocumentEditFragment,
                    PAYPAL_RISK_REQUEST_CODE
                )
                presenter.onPayPalRiskBannerShown()
            }
        })

        // Shows the onboarding tooltip for steps 5 to 7 when the view is rebuilt; other step
        // values show none.
        if (showTutorial) {
            when (tutorialStep) {
                5 -> showTutorialToolTip5()
                6 -> showTutorialToolTip6()
                7 -> showTutorialToolTip7()
            }
        }

        initFullStoryViews()
    }

    /**
     * True when the warning has not been seen for this document, some provider has CREDIT_CARD
     * enabled in the draft map, both the billing and service address lines are blank, and the
     * document is unsigned. Example: card enabled, both address1 fields empty, unsigned, first
     * save gives true; once showMissingAddressWarning marks it seen, it gives false.
     */
    private fun shouldShowMissingAddressWarning() =
        if (!hasSeenAddressWarning) {
            paymentProviderMethodsActivationState.paymentMethodAndDraftEnabled
                .values.any { paymentStates ->
                paymentStates.any { paymentState ->
                    paymentState.key == NamedPaymentMethod.CREDIT_CARD && paymentState.value
                }
            } &&
                (
                    document.billingAddress.address1.isBlank() &&
                        document.serviceAddress.address1.isBlank()
                    ) &&
                !document.isSigned()
        } else {
            false
        }
    /**
     * Runs the save after three gates, in this order. A deprecated fixed markup shows its tooltip
     * and stops. A signed document with changes asks through SignatureClearDialog (request 8)
     * unless wasSignatureChecked is true. Then checkPaymentsPromptAction may show a prompt and
     * stop. Dialog answers call doSave again with wasSignatureChecked true, so the signature gate
     * is passed on re-entry.
     */
    private fun doSave(wasSignatureChecked: Boolean, paymentsPromptBehavior: PaymentsPromptBehavior) {

        val markupType = document.markupType
        val isExistingDocWithDeprecatedFixedMarkup = isExistingDocWithDeprecatedFixedMarkup(markupType)
        if (isExistingDocWithDeprecatedFixedMarkup) {
            val deprecateMarkupTooltipView3 = requireView().findViewById<DeprecateMarkupTooltipView3>(
                R.id.deprecatedMarkupTooltip)
            if (deprecateMarkupTooltipView3.visibility != android.view.View.VISIBLE) {
                deprecateMarkupTooltipView3.show()
            }
            return
        }
        // Show dialog to allow user to clear signatures, if a document is signed.
        val signedAndHasChanges = hasChanges() && document.isSigned()
        if (signedAndHasChanges && !wasSignatureChecked) {
            log.v(
                "Asking user if they're willing to showSwitched their signatures ahead of saving changes to a document.")
            SignatureClearDialog.show(this, 8)
            return
        }
        val docToSave = document
        val promptPaymentsAction = checkPaymentsPromptAction(paymentsPromptBehavior, wasSignatureChecked, docToSave)
        if (promptPaymentsAction) {
            return
        }
        // Runs on the io scheduler and returns on the main thread, with progress indicators bound
        // for the duration and the subscription tied to the view lifecycle.
        saveEditedDocument(docToSave, paymentsPromptBehavior)
            .flatMap { savedDocument ->
                // Finishing the "send document" onboarding step moves the tutorial on and applies a credit.
                if (showTutorial &&
                    tutorialStep == 7) {
                    preferenceStore.setInt("show_onboarding_tutorial_step",
                                           8)
                    // The saved document is passed on once the credit is applied. If applyCredit
                    // fails, the chain fails and finishEditing is not called.
                    saveDocumentUseCase.applyCredit().flatMap {
                        Single.just(savedDocument)
                    }
                } else {
                    Single.just(savedDocument)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindProgressIndicators(this)
            .autoDisposable(viewLifecycleScopeProvider)
            .subscribeBy(
                onSuccess = {
                    presenter.registerPaymentPromptAcknowledged()
                    finishEditing(it)
                },
                onError = {
                    errorService.handleApplicationException(activity, it)
                })

    }

    /**
     * Recomputes wePayOnBoarded from the method list: true when some method has an account payment
     * method id. Failures are only logged, and the previous value stays.
     */
    private fun initPaymentsState() {
        getPaymentMethodViewModel.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(viewLifecycleScopeProvider)
            .subscribeBy(
                onSuccess = {
                    wePayOnBoarded = it.any { account ->
                        account.accountPaymentMethodId != null
                    }
                },
                onError = {
                    log.e("Failed to initialize payments state! $it")
                })
    }

  // Handles the user interactions from the document edit components: applies data
  // changes to the document and runs the click actions for each component view.
  override fun onUserInteraction(componentView: ComponentView<DocumentEditContract.UI>, userInteraction: DocumentEditContract.UI) {
    // Totals are recomputed before the event is applied. Branches that change amounts call
    // recalculateTotals again afterwards, so the labels match the new data.
    recalculateTotals()
    // With no document loaded or no context, the event is dropped here.
    if (modelUnderEdit == null) return
    val context = context ?: return
    // Component views must be BaseView instances; any other view fails this cast.
    val view = componentView as DocumentEditContract.BaseView<*>
    when (userInteraction) {
      is DocumentEditContract.UI.DataChanged<*> -> {
        when (val data = userInteraction.data) {
          is NotesData -> modelUnderEdit = modelUnderEdit?.copy(notes = data.value)
          is ClientData -> {
            // When the client differs, it is saved to the master list in the background, with
            // failures only logged, and its contact fields and address are copied onto the
            // document as billing data. The service address is replaced either way, with an empty
            // Address when the view gives none.
            val (client, address) = data
            // If the client has changed, save it if necessary
            if (document.client != client) {
              documentEditService.saveClientToMasterListIfNecessary(client)
                .observeOn(Schedulers.io())
                .autoDisposable(viewLifecycleScopeProvider)
                .subscribeBy(onError = {
                  log.e("Failed to save client changes!")
                })

              modelUnderEdit = modelUnderEdit?.copy(
                email = client.email,
                name = client.name,
                phone1 = client.phone1,
                phone2 = client.phone2,
                clientNotes = client.notes,
                billingAddress = client.address.copy()
              )
            }

            // Always save client address on document
            modelUnderEdit = modelUnderEdit?.copy(serviceAddress = address ?: Address())
          }
          is AttachmentsData -> attachmentsData = data
          is PhotosData -> {
            // updateImages changes the document in place rather than replacing modelUnderEdit.
            document.updateImages(with(PhotosData) { data.photos.toImages() })
          }
          is ContractData -> {
            val (contractName, contractBody) = data
            modelUnderEdit = modelUnderEdit?.copy(
              contractName = contractName.value,
              contractBody = contractBody.value
            )
          }
          is SignatureData -> {
            val (clientSignature, userSignature) = data
            modelUnderEdit = modelUnderEdit?.copy(showHomeOwnerSignature = clientSignature.show, showContractorSignature = userSignature.show)
          }
          is InfoData -> {
            // Destructuring follows InfoData's component order, so these names must line up with
            // its declaration order.
            val (docNumber,
              issuedAt,
              documentDate,
              daysToPay,
              poNumber
            ) = data
            modelUnderEdit = modelUnderEdit?.copy(
              docId = docNumber,
              issuedAt = issuedAt,
              documentDate = documentDate,
              daysToPay = daysToPay,
              purchaseOrderNumber = poNumber
            )
            // Emitted only once a BrareliaProModel is known. Before that, info changes update the
            // model without notifying the screen.
            brareliaProModel?.let { screenStateSource.accept(DocumentEditContract.SS.OnDataChanged(document, it)) }
          }
          is LineItemChanged -> {
            // ADD waits for the master list save before inserting, so the item appears only on
            // success; REPLACE and REMOVE apply at once. In a sectioned document, each mode needs
            // sectionIndex set by an earlier section click, because sectionIndex!! throws
            // otherwise, and resets it once the change is applied.
            val itemChanged = data.itemChanged
            when (data.mode) {
              LineItemChanged.Mode.ADD -> {
                // Save separately (local or remote list) from attached list
                documentEditService.saveItemToMasterListIfNecessary(itemChanged)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .bindProgressIndicators(this)
                  .autoDisposable(viewLifecycleScopeProvider)
                  .subscribeBy(onSuccess = {
                    if (document.sections == null) {
                      (document.items as MutableList<DocumentItem>).safeAdd(itemChanged)
                    } else {
                      // sectionIndex is a list index from findSectionIndex, so it addresses the
                      // sections list directly rather than by visible position.
                      document.sections?.get(sectionIndex!!)?.let { section ->
                        section.addVisibleItem(itemChanged)
                        sectionIndex = null
                      }
                    }

                    analyticsTrackingService.sendEvent(
                      Event.LineItemAdded(itemChanged.shouldSaveToMasterList, !itemChanged.isSavedRemotely()))
                    screenStateSource.accept(DocumentEditContract.SS.OnDataChanged(document))
                    recalculateTotals()
                  }, onError = {
                    errorService.handleApplicationException(activity, it)
                  })
              }
              LineItemChanged.Mode.REPLACE -> {
                // A null sections list means a flat document; items are then changed by list
                // position through the MutableList cast.
                if (document.sections == null) {
                  (document.items as MutableList<DocumentItem>).safeReplace(itemChanged.index, itemChanged)
                } else {
                  document.sections?.get(sectionIndex!!)?.let { section ->
                    section.replaceVisibleItem(itemChanged)
                    sectionIndex = null
                  }
                }
                screenStateSource.accept(DocumentEditContract.SS.OnDataChanged(document))
                recalculateTotals()
              }
              LineItemChanged.Mode.REMOVE -> {
                if (document.sections == null) {
                  (document.items as MutableList<DocumentItem>).safeRemove(itemChanged.index)
                } else {
                  document.sections?.get(sectionIndex!!)?.let { section ->
                    section.removeVisibleItem(itemChanged.index)
                    sectionIndex = null
                  }
                }
                screenStateSource.accept(DocumentEditContract.SS.OnDataChanged(document))
                recalculateTotals()
              }
            }
          }
          is LineItemData -> {
            // Flat-list moves and deletes mutate document.items in place, and no OnDataChanged is
            // sent for them.
            when (val viewData = data.viewData) {
              is LineItemData.ViewData.ItemMove -> {
                val items = document.items
                items.safeSwap(viewData.from, viewData.to)
                recalculateTotals()
              }
              is LineItemData.ViewData.ItemDeleted -> {
                (document.items as MutableList<DocumentItem>).safeRemove(viewData.itemPosition)
                recalculateTotals()
              }
              null -> Unit
            }
          }
          is SectionedLineItemData -> {
            // Section edits need a sectioned document; a null list throws IllegalStateException.
            val sections = document.sections ?: throw IllegalStateException("Sections cannot be null on data change!")
            when (val viewData = data.viewData) {
              is SectionedLineItemData.ViewData.SectionRename -> {
                log.v("Sections renamed")
                (sections as MutableList<DocumentItemSection>).renameVisibleSection(viewData.sectionPosition, viewData.name)
              }
              is SectionedLineItemData.ViewData.SectionMove -> {
                log.v("Sections Moved ${viewData.from} -> ${viewData.to}")
                (sections as MutableList<DocumentItemSection>).moveVisibleSection(viewData.from, viewData.to)
              }
              is SectionedLineItemData.ViewData.ItemMove -> {
                log.v("Sections Item Moved ${viewData.from} -> ${viewData.to}")
                sections[viewData.sectionPosition].let { it.moveVisibleItem(viewData.from, viewData.to) }
              }
              is SectionedLineItemData.ViewData.SectionDeleted -> {
                log.v("Sections Deleted ${viewData.sectionPosition}")
                (sections as MutableList<DocumentItemSection>).removeVisibleSection(viewData.sectionPosition)
                recalculateTotals()
              }
              is SectionedLineItemData.ViewData.ItemDeleted -> {
                log.v("Sections Item Deleted")
                sections[viewData.sectionPosition].let { it.removeVisibleItem(viewData.itemPosition) }
                recalculateTotals()
              }
              null -> log.e("got null on Sections ChangeData!")
            }
          }
          is HomeOwnerFinancingData -> {
            // The financing toggle goes straight to the presenter, and the document is not changed
            // here.
            presenter.onFinancingToggleChanged(data.checked)
          }
          is PaymentsData -> {
            presenter.onPayPalStateChanged(data)

            // Once an OnBoarded banner has been seen, later authPassPaymentView calls treat PayPal
            // setup as complete.
            if (data.bannerType is PayPalBannerType.OnBoarded) {
              userHasBeenFullyOnboardedToPaypal = true
            }

            when (val toggleState = data.toggleState) {
              is PayPalToggleState.Enabled -> {
                // The first Enabled event computes and caches visibility, and later ones reuse it.
                // Example: if the first check returns false, paymentFeeChecked is not copied into
                // the model on later Enabled events, even after onboarding completes.
                val isVisible = isVisible ?: authPassPaymentView(userHasBeenFullyOnboardedToPaypal).also { this.isVisible = it }
                if (isVisible) {
                  modelUnderEdit = modelUnderEdit?.copy(
                    paymentMarkupEnabled = toggleState.paymentFeeChecked,
                  )

                  // Runs only when the payment view passed the check, after paymentMarkupEnabled
                  // has been copied into the model.
                  activatePaymentMarkupPercent()
                }
              }
              is PayPalToggleState.Disabled -> {
                authPassPaymentView(userHasBeenFullyOnboardedToPaypal)
              }
              is PayPalToggleState.Blocked -> {
                authPassPaymentView(userHasBeenFullyOnboardedToPaypal)
              }
              null -> Unit
            }
          }
          else -> log.e("Unhandled DataChanged event on baseView: $view")
        }
      }
      is DocumentEditContract.UI.OnClick<*> -> {
        // Built as a lambda so handleProEvent can run it now, run it and also open the upgrade
        // screen, or hold it in brareliaProBlockedAction.
        val clickAction: () -> Unit = { when(view) {
          is ClientView -> {
            // During the tutorial, opening the client screen also moves the tutorial to step 6.
            showEditClient()

            if (showTutorial) {
              preferenceStore.setInt("show_onboarding_tutorial_step", 6)
              showTutorialToolTip6()
            }
          }
          is AttachmentsView -> {
            analyticsTrackingService.sendEvent(
              Event.AttachmentEvent.AddClicked(
                Event.AttachmentEvent.Source.DOCUMENT_EDIT,
                documentType.toEventPropertyName(),
                documentId
              )
            )
            // Opened with request code 1947, and the attachments currently kept are handed over as
            // an ArrayList. A missing documentId is passed as -1.
            val attachmentsData = userInteraction.data as AttachmentsData
            AttachmentsActivity.start(
              documentId ?: -1,
              documentType.toEventPropertyName(),
              this,
              1947,
              10,
              26214400L,
              AttachmentsRepository.ALLOWABLE_ATTACHMENTS,
              ArrayList(attachmentsData.attachmentsToKeep)
            )
          }
          is PhotosView -> {
            // Request code 3; here that result is only forwarded on screenStateSource. The photo
            // limit comes from the click data, not from lineItemPhotosMax.
            PhotosActivity.start(
              this,
              3,
              (userInteraction.data as PhotosData).maxPhotoCount,
              with(PhotosData) { document.images.toPhotos() },
              isLineItemPhoto = false
            )
          }
          is ContractView -> {
            // A document that already has a contract opens it for editing; one without a contract
            // opens the contract list. Both use request code 7.
            if (document.contractName.isNotEmpty()) {
              val bundle = DocumentContractEditFragment.getBundleForDocumentContract(
                document.contractName,
                document.contractBody
              )
              BrareliaFullscreenActivity.start(
                this,
                FragmentTarget.DOCUMENT_CONTRACT_EDIT_FRAGMENT,
                bundle,
                7
              )
            } else {
              BrareliaFullscreenActivity.start(
                this,
                FragmentTarget.DOCUMENT_CONTRACT_LIST_FRAGMENT,
                null,
                7
              )
            }
          }
          is LineItemsView -> {
            val data = userInteraction.data as LineItemData
            when (val clickData = data.clickData) {
              LineItemData.ClickData.NewItemClick -> {
                // Adding an item during the tutorial moves it to step 7 before the presenter picks
                // the add screen.
                if (showTutorial) {
                  preferenceStore.setInt("show_onboarding_tutorial_step", 7)
                  showTutorialToolTip7()
                }
                presenter.onAddNewItemClicked()
              }
              is LineItemData.ClickData.ItemClick -> {
                // The lookup accepts the carried id or the index, and the first visible item that
                // satisfies either wins. Example: itemId null and position 2 match the visible
                // item whose index is 2. first throws NoSuchElementException when nothing matches.
                val (itemId, itemPosition) = clickData
                val item = document.items.visibleItems
                  .first { (itemId != null && itemId == it.id) || it.index == itemPosition }

                val bundle = DocumentItemEditFragment.argumentsForEditingDocumentItem(
                  item,
                  documentEditService.createNewDocItemForDocument(document.documentType),
                  currencyService.currencyUnitOrFaultToDefault(document),
                  shouldShowOptionalSave = false
                )
                // Request code 5; its result is forwarded on screenStateSource.
                BrareliaFullscreenActivity.start(
                  this,
                  FragmentTarget.DOCUMENT_ITEM_EDIT_FRAGMENT,
                  bundle,
                  5
                )
              }
              is LineItemData.ClickData.IconClick -> {
                val (itemId, itemPosition) = clickData
                val item = document.items.visibleItems
                  .first { (itemId != null && itemId == it.id) || it.index == itemPosition }

                openPhotoListScreen(item, LineItemInfoData(itemPosition))
              }
              null -> log.e("Invalid Item Click")
            }
          }
          is SectionedLineItemsView -> {
            when (val clickData = (userInteraction.data as SectionedLineItemData).clickData) {
              SectionedLineItemData.ClickData.OrganizeSectionClick -> {
                // Adds the sort-and-delete fragment without a back stack entry, targeting this
                // fragment with REQUEST_CODE_SORT_AND_DELETE.
                parentFragmentManager.beginTransaction()
                  .add(SortAndDeleteActionFragment.newInstance().apply {
                    setTargetFragment(this@DocumentEditFragment, REQUEST_CODE_SORT_AND_DELETE)
                  }, "sort_and_delete_section")
                  .commit()
              }
              SectionedLineItemData.ClickData.NewSectionClick -> {
                log.v("New Section clicked")
                (document.sections!! as MutableList<DocumentItemSection>).addNewSection()

                // The new section is appended through the MutableList cast first, so the count
                // reported to the presenter already includes it if it is visible.
                presenter.newSectionAdded(
                  isNewDocument = documentId == null,
                  visibleSectionsCount = document.sections!!.visibleItems.size,
                )
              }
              SectionedLineItemData.ClickData.SectionNameClick -> {
                // Moves the focus away from the notes field
                val notesEditText = requireView().findViewById<EditText>(R.id.notesEditText)
                if (notesEditText.hasFocus()) {
                  notesEditText.clearFocus()
                }
                // Focus moves to focus_view, so no text field keeps it.
                requireView().findViewById<View>(R.id.focus_view).requestFocus()
              }
              is SectionedLineItemData.ClickData.NewItemClick -> {
                log.v("Section New Item clicked")
                // Records which section the coming LineItemChanged should go to; the presenter
                // then opens the add flow.
                sectionIndex = (document.sections!! as MutableList<DocumentItemSection>).findSectionIndex(clickData.sectionPosition)
                presenter.onAddNewItemClicked()
              }
              is SectionedLineItemData.ClickData.ItemClick -> {
                log.v("Section Item clicked")
                sectionIndex = (document.sections!! as MutableList<DocumentItemSection>).findSectionIndex(clickData.sectionPosition)
                // findVisibleItem resolves the item by id and visible position within that
                // section.
                val item = document.sections!![sectionIndex!!].findVisibleItem(clickData.itemId, clickData.itemPosition)
                val bundle = DocumentItemEditFragment.argumentsForEditingDocumentItem(
                  item,
                  documentEditService.createNewDocItemForDocument(document.documentType),
                  currencyService.currencyUnitOrFaultToDefault(document),
                  shouldShowOptionalSave = false
                )
                BrareliaFullscreenActivity.start(
                  this,
                  FragmentTarget.DOCUMENT_ITEM_EDIT_FRAGMENT,
                  bundle,
                  5
                )
              }
              is SectionedLineItemData.ClickData.IconClick -> {
                log.v("Photo Icon clicked for Section line item")
                sectionIndex = (document.sections!! as MutableList<DocumentItemSection>).findSectionIndex(clickData.sectionPosition)
                val item = document.sections!![sectionIndex!!].findVisibleItem(clickData.itemId, clickData.itemPosition)
                // Carries the section index and item id so updateLineItemPhotos can find the item
                // again when the photos come back.
                openPhotoListScreen(item, LineItemInfoData(clickData.itemPosition, sectionIndex, clickData.itemId))
              }
              null -> log.e("Invalid Section Click")
            }
          }
          is PaymentsView -> {
            val data = userInteraction.data as PaymentsData
            when (data.clickEvent) {
              PaymentsData.ClickEvent.FaqClick -> {
                // Uses the stored fee label, or an empty string before setPayPalFees has run.
                PayPalLearnMoreFragment.newInstance(payPalFeeLabel?.localizedLabel.orEmpty())
                  .showNow(parentFragmentManager, "paypal_learn_more")
              }
              PaymentsData.ClickEvent.CardClicked -> presenter.onPayPalCardClicked(data.bannerType)
              is PaymentsData.ClickEvent.ToggleClicked -> {
                // toggleState!! requires ToggleClicked events to carry a toggle state.
                presenter.onPayPalToggleChanged(data.toggleState!!)
                recalculateTotals()
              }
              is PaymentsData.ClickEvent.PaymentsToggleClicked -> {
                recalculateTotals()
                presenter.onPaymentsFeeToggleChanged(data.toggleState!!)
              }
              is PaymentsData.ClickEvent.PaymentsFaqClick -> {
                presenter.onPaymentsFeeFaqClicked()
              }
              null -> Unit
            }
          }
          is HomeOwnerFinancingView -> {
            analyticsTrackingService.sendEvent(Event.HomeownerFinancingToggleHelp())
            // Hides this fragment and adds the financing intro on the back stack, so back returns
            // here.
            parentFragmentManager.beginTransaction()
              .withSequentialAnimation()
              // Pause current controller
              .hide(this@DocumentEditFragment)
              // Add child Controller
              .add(CONTAINER, HomeownerFinancingIntroFragment.newInstance(true))
              .addToBackStack(null)
              .commit()
          }
          else -> log.e("Unhandled OnClick event on baseView: $view")
        }}

        // Only photo, contract and attachment views map to an upgrade source; for other views
        // nothing starts. Request code 501 routes the result to the blocked-action handling in
        // onActivityResult.
        val openUpgradeScreen = {
          val trackedViewSource = when (view) {
            is PhotosView -> Event.SaasSubscriptionEvent.Source.PHOTOS
            is ContractView -> Event.SaasSubscriptionEvent.Source.CONTRACT
            is AttachmentsView -> Event.SaasSubscriptionEvent.Source.ATTACHMENTS
            else -> null
          }
          trackedViewSource?.let { startActivityForResult(BrareliaProEliteActivity.getIntent(context, it, documentType), 501) }

          Unit
        }

        // Default runs the action at once. ShowIntro runs it and also opens the upgrade screen.
        // FeatureBlocked stores it with the tier it needs instead of running it. Any other
        // behavior does nothing.
        val handleProEvent = {
          when (userInteraction.brareliaProBehavior) {
            BrareliaProBehavior.Default -> clickAction()
            BrareliaProBehavior.ShowIntro -> {
              clickAction()
              openUpgradeScreen()
            }
            BrareliaProBehavior.FeatureBlocked -> {
              // Elite features need the elite tier and the rest need the pro tier. The stored
              // action runs after 501 returns RESULT_OK.
              val tier = if (view.brareliaProFeature.elite) SaasSubscriptionTier.BRARELIA_ELITE else SaasSubscriptionTier.BRARELIA_PRO
              brareliaProBlockedAction = BrareliaProBlockedAction(tier, clickAction)
              openUpgradeScreen()
            }
            else -> {
            }
          }
        }
        handleProEvent()
      }
    }
  }
    /**
     * Returns the duplicate parcel. Reading it without that argument throws, so call it only when
     * duplicate is true.
     */
    private fun getDocumentToDuplicate(): Document {
        return duplicateParcel
    }

    //endregion

    private fun updateLineItemPhotos(photosIntent: Intent?) {
        // Applies photos returned from the photo screen to the item in itemInfoData, then emits a
        // (4, RESULT_OK) result carrying the item as document_item. A null intent gives an empty
        // list, which replaces the item's images with none. Sectioned items are looked up by
        // section and by id or position; flat items by index.
        val data = Intent()
        val photos: ArrayList<Photo> = if (photosIntent == null) ArrayList() else PhotosActivity.getResult(photosIntent)

        when {
            itemInfoData?.sectionPosition != null -> {
                itemInfoData?.sectionPosition?.let { sectionPosition ->
                    val nullableItem = itemInfoData?.itemPosition?.let { itemPosition ->
                        (document.sections as MutableList<DocumentItemSection>)[sectionPosition]
                            .findVisibleItem(itemInfoData?.itemId, itemPosition)
                    }

                    when (nullableItem) {
                        null -> Unit
                        else -> nullableItem.updateImages(with(PhotosData) { photos.toImages() })
                    }

                    data.putExtra("document_item", nullableItem)
                    // Sets sectionIndex so a following section item change targets this section.
                    sectionIndex = sectionPosition
                }
            }
            else -> {
                // first throws NoSuchElementException when no visible item has the stored
                // position.
                val itemIndex = document.items.visibleItems.first { visibleItem -> visibleItem.index == itemInfoData?.itemPosition }
                itemIndex.updateImages(with(PhotosData) { photos.toImages() })
                data.putExtra("document_item", itemIndex)
            }
        }

        // Request code 4 carries the edited line item back to the screen.
        val result = DocumentEditContract.SS.OnActivityResult(4, Activity.RESULT_OK, data)
        screenStateSource.accept(result)
    }

    /**
     * A tooltip is offered only while none earlier in the queue is visible. Example: with
     * paymentsTooltip visible, markup and deposit are skipped; if none is visible and markup's
     * showIfNeeded makes it visible, deposit sees that in the same pass and is skipped.
     */
    private fun showNextTooltip() {
        queueOfTooltips.forEach { tooltip ->
            if (queueOfTooltips.subList(0, queueOfTooltips.indexOf(tooltip)).none { (it as View).visibility == View.VISIBLE }) {
                tooltip.showIfNeeded()
            }
        }
    }

    /**
     * The key is built from document type and number, so it needs a loaded document and is shared
     * by documents with the same type and number.
     */
    private val hasSeenAddressWarning: Boolean
        get() = perDocumentPreferenceStore
            .getBoolean("HAS_SEEN_ADDRESS_WARNING_DIALOG_FOR_${getDocumentPreferenceKey()}", false) ?: false

    private fun setHasSeenAddressWarning(value: Boolean) {
        perDocumentPreferenceStore
            .setBoolean("HAS_SEEN_ADDRESS_WARNING_DIALOG_FOR_${getDocumentPreferenceKey()}", value)
    }

    /**
     * Throws NullPointerException while no document is loaded. Code that may run earlier checks
     * modelUnderEdit first, and discardChanges catches the exception.
     */
    override val document: Document
        get() = modelUnderEdit!!

    /**
     * Onboarding tutorial flags. A missing stored value reads as false and step -1, which matches
     * none of the step branches.
     */
    private val showTutorial: Boolean
        get() = preferenceStore.getBoolean("show_onboarding_tutorial", false) ?: false

    private val tutorialStep: Int
        get() = preferenceStore.getInt("show_onboarding_tutorial_step", -1) ?: -1

    /**
     * Restores state before the view exists, so onViewCreated can see a restored modelUnderEdit
     * and skip doLoad. sectionIndex and pendingSave are restored later, in onViewStateRestored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (savedInstanceState
            ?.getParcelable<Parcelable>("attachments_state") as? AttachmentsData)
                ?.let { this.attachmentsData = it }

        (savedInstanceState
            ?.getParcelable<Parcelable>("document_saved_state") as? Document)
            ?.let { this.modelUnderEdit = it }

        (savedInstanceState
            ?.getParcelable<Parcelable>("original_document_saved_state") as? Document)
            ?.let { this.originalDocument = it }

        (savedInstanceState
            ?.getParcelable<Parcelable>("brarelia_model_state") as? BrareliaProModel)
            ?.let { this.brareliaProModel = it }

        // A missing or mistyped entry falls back to an empty state rather than null.
        this.paymentProvidersAndAccounts =
            savedInstanceState?.getParcelable<Parcelable>("payment_method_state") as?
                    PaymentsProviderListState ?: PaymentsProviderListState()

        this.paymentProviderMethodsActivationState =
            savedInstanceState?.getParcelable<Parcelable>("payment_activation_state") as?
                    PaymentProviderMethodsActivationState ?: PaymentProviderMethodsActivationState()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(2131492993, container, false)
    }

  /**
   * Attachments without an id are new: each becomes a create request from its type name
   * (lowercased in the default locale), name, size and remote URL, and is uploaded; deleted ones
   * are removed. attachmentsData must be non-null, and every new attachment needs a remoteUrl
   * because of the !!.
   */
  private fun updateAttachmentsForTheDocument(doc: Document) {
    attachmentsData!!.attachmentsToKeep
      .filter { it.id == null }
      .map {
        CreateAttachmentItem(
          metadata = AttachmentMetadata(it.type.name.lowercase(Locale.getDefault()), it.name, it.size),
          url = it.remoteUrl!!
        )
      }
      .let {
        uploadAttachments(it, doc)
      }

    deleteAttachments(attachmentsData!!.deletedAttachmentViewModels, doc)
  }
  /**
   * Decides whether the pass-processing-fee option shows, sets both flags and returns the visible
   * flag. With ShowProcessingFeeToggle off, an existing document follows its saved
   * paymentMarkupEnabled. With it on, a completed setup shows the option, enabled when a PayPal
   * toggle state exists, and an incomplete setup disables it. An enabled WePay method and a
   * pre-cutoff createdAt then clear visibility. Example: flag on, setup complete, no WePay,
   * created after the cutoff returns true.
   */
  private fun authPassPaymentView(setupComplete: Boolean): Boolean {
    if (!isProcessFeeToggleEnabled) {
      if (isNewEntity()) {
        paymentsView.showPassPaymentFeeView(false)
        isPassProcessingFeeVisible = false
        isPassProcessingFeeEnabled = false
      } else {
        if (modelUnderEdit?.paymentMarkupEnabled == true) {
          paymentsView.showPassPaymentFeeView(true)
          isPassProcessingFeeVisible = true
          isPassProcessingFeeEnabled = true
        } else if (modelUnderEdit?.paymentMarkupEnabled == false) {
          paymentsView.showPassPaymentFeeView(false)
          isPassProcessingFeeVisible = false
          isPassProcessingFeeEnabled = false
        } else {
          paymentsView.showPassPaymentFeeView(false)
          isPassProcessingFeeVisible = false
          isPassProcessingFeeEnabled = false
        }
      }
    } else if (setupComplete) {
      paymentsView.showPassPaymentFeeView(true)
      isPassProcessingFeeVisible = true
      isPassProcessingFeeEnabled = presenter.payPalToggleState != null
    } else {
      isPassProcessingFeeVisible = true
      isPassProcessingFeeEnabled = false
      paymentsView.disablePassPaymentFee()
    }

    if (wePayMethodEnabled()) {
      // Only the flag is cleared here; the view itself stays as the branches above left it.
      isPassProcessingFeeVisible = false
    }

    // Documents created before the cutoff date don't show the fee option.
    modelUnderEdit?.createdAt?.let {
      if (it.isBefore(PASSING_TRANSACTION_FEE_CUTOFF_DATE)) {
        isPassProcessingFeeVisible = false
        paymentsView.showPassPaymentFeeView(false)
      }
    }

    return isPassProcessingFeeVisible
  }

  /**
   * Adds the fs-unmask class to the document container through the FS API.
   */
  private fun initFullStoryViews() {
    FS.addClass(view?.findViewById<FrameLayout>(R.id.documentEditContainerView), "fs-unmask")
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    bottomSheetListener = context as? PayPalBottomSheetListener
  }

  /**
   * Resolves the string resource to a URL and delegates to the String overload.
   */
  override fun showExternalBrowser(@StringRes url: Int) {
    val url = getString(url)
    showExternalBrowser(url)
  }

  override fun onDetach() {
    super.onDetach()
    bottomSheetListener = null
  }

  /**
   * Inflates the menu that holds saveDocumentButton; onPrepareOptionsMenu keeps a reference to
   * that item.
   */
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_documentedit, menu)
  }

  // The document's own save button runs the base class's save, as action_done does elsewhere.
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.saveDocumentButton && modelUnderEdit != null) saveButtonPressed()
    // The base class still receives every item, including the save button.
    return super.onOptionsItemSelected(item)
  }

    /**
     * Every result is first forwarded on screenStateSource. Then request 501 finishes an upgrade,
     * codes 37 to 39 handle payments onboarding and return early, and the remaining request/result
     * pairs apply markup, discount, deposit, schedule, photos, signatures and payment prompts. The
     * risk dialog check runs last.
     */
    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        screenStateSource.accept(DocumentEditContract.SS.OnActivityResult(requestCode, resultCode, data))

        // On a successful upgrade the pro model is reloaded before the stored action runs, so the
        // action sees the new tier; the action is cleared either way.
        if (requestCode == 501) {
            if (resultCode == Activity.RESULT_OK) {
                loadComponentData(true)
                brareliaProBlockedAction?.action?.invoke()
            } else {
                log.e("User didn't subscribe")
            }
            brareliaProBlockedAction = null
        }

        // Payment methods whose toggles follow the payments onboarding result
        when (requestCode) {
            // Example: request 38 with result 201 turns CREDIT_CARD on in the WePay draft map,
            // then either resumes the pending save or reloads providers and methods and opens the
            // email app.
            37 -> listOf(NamedPaymentMethod.E_CHECK, NamedPaymentMethod.CREDIT_CARD)
            38 -> listOf(NamedPaymentMethod.CREDIT_CARD)
            39 -> listOf(NamedPaymentMethod.E_CHECK)
            else -> null
        }?.let { paymentsToggleViewKeys ->
            val onActivityResultAction = {
                pendingSave = false
                doSave(true, PaymentsPromptBehavior.Nothing)
            }
            // 200 does the same as 201 without opening the email app, and a cancel only resumes a
            // pending save. Other result codes leave the draft map untouched.
            when (resultCode) {
                201 -> {
                    paymentsToggleViewKeys.forEach {
                        updateWePayToggleState(it, true)
                    }
                    if (pendingSave) {
                        onActivityResultAction()
                    } else {
                        // Refreshed provider accounts are stored before
                        // presenter.loadPaymentMethods is called.
                        retrievePaymentsProvidersAndAccounts().observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy(
                                        onError = {
                                            errorService.handleApplicationException(activity, it)
                                        },
                                        onSuccess = {
                                            paymentProvidersAndAccounts.paymentsProviders = it
                                            presenter.loadPaymentMethods()
                                            openEmailApp()
                                        }
                                )
                    }
                }
                200 -> {
                    paymentsToggleViewKeys.forEach {
                        updateWePayToggleState(it, true)
                    }
                    if (pendingSave) {
                        onActivityResultAction()
                    } else {
                        retrievePaymentsProvidersAndAccounts().observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy(
                                        onError = {
                                            errorService.handleApplicationException(activity, it)
                                        },
                                        onSuccess = {
                                            paymentProvidersAndAccounts.paymentsProviders = it
                                            presenter.loadPaymentMethods()
                                        }
                                )
                    }
                }
                Activity.RESULT_CANCELED -> {
                    if (pendingSave) {
                        onActivityResultAction()
                    }
                }
            }
            // Onboarding results skip the pair matching below, including the risk check.
            return
        }

        val activityResult = ActivityResult(requestCode, resultCode)

        // ActivityResult compares request and result codes as a pair, and the chain takes the
        // first matching branch.
        if (activityResult == ActivityResult(4993,
                        PayPalSetupCompleteDialogFragment.Response.CTA_CLICKED.ordinal)) {
            presenter.payPalSetupCompletedCtaClicked()
        } else if (activityResult == ActivityResult(2, 1)) {
            // The discount dialog reported a removal, so the discount is cleared.
            document.applyDiscount(null)
            recalculateTotals()
        } else if (activityResult == ActivityResult(4, Activity.RESULT_OK)) {
            // (4, RESULT_OK) is handled as a photo result for the item in itemInfoData.
            updateLineItemPhotos(data)
        } else if (activityResult == ActivityResult(10, 2)) {
            // Markup applied (10, 2). The intent is required, and a missing one throws. The save
            // icon and the discard-save option are turned back on, the fee switches follow the
            // returned flag, and unEditedDocument becomes the baseline for a later cancel.
            if (data == null) throw IllegalStateException("Expected return intent from markup controller on markup applied")

            val amountType = data.getSerializableExtra("RETURN_AMOUNT_TYPE_KEY") as AmountType
            val amountValue = data.getSerializableExtra("RETURN_VALUE_KEY") as BigDecimal

            discardChangesSaveAllowed(true)
            documentSaveButtonEnabled(true)

            document.applyMarkup(amountType, amountValue)

            val isProcessingFeeEnabled = data.getSerializableExtra("RETURN_PROCESSING_FEE_KEY") as Boolean
            if (isProcessingFeeEnabled) {
                // The PayPal toggle is set only when the flag is true, while the pass-fee switch
                // follows the flag in both directions.
                paypal_toggle_view.setToggleState(isProcessingFeeEnabled)
            }
            pass_payment_fee_view.pass_payment_fee_switch.isChecked = isProcessingFeeEnabled

            recalculateTotals()

            this.unEditedDocument = document.copy()
        } else if (activityResult == ActivityResult(10, 3)) {
            // Markup dialog cancelled (10, 3): the markup type and value from the last snapshot
            // are put back.
            document.applyMarkup(this.unEditedDocument?.markupType, this.unEditedDocument?.markupValue)

            recalculateTotals()
        } else if (activityResult == ActivityResult(11, 4)) {
            // (11, 4) from the markup info dialog reopens the markup dialog.
            showMarkupDialog()
        } else if (activityResult == ActivityResult(10, 1)) {
            // Markup removed (10, 1): the fee switches follow the returned flag and the markup is
            // cleared.
            if (data == null) throw IllegalStateException("Expected return intent from markup controller on markup applied")

            val isProcessingFeeEnabled = data.getSerializableExtra("RETURN_PROCESSING_FEE_KEY") as Boolean
            if (isProcessingFeeEnabled) {
                paypal_toggle_view.setToggleState(isProcessingFeeEnabled)
            }

            pass_payment_fee_view.pass_payment_fee_switch.isChecked = isProcessingFeeEnabled

            document.applyMarkup(null)
            recalculateTotals()
        } else if (activityResult == ActivityResult(12, 2)) {
            if (data == null) throw IllegalStateException("Expected return intent from markup controller on markup applied")

            val amountType = data.getSerializableExtra("RETURN_AMOUNT_TYPE_KEY") as AmountType
            val amountValue = data.getSerializableExtra("RETURN_VALUE_KEY") as BigDecimal
            // Deposit applied (12, 2) with the returned type and value; (12, 1) below clears the
            // deposit from the payment schedule when one exists.
            document.applyDeposit(amountType, amountValue)
            recalculateTotals()
        } else if (activityResult == ActivityResult(12, 1)) {
            document.paymentSchedule?.apply {
                clearDeposit()
            }
            recalculateTotals()
        } else if (activityResult == ActivityResult(15, 2)) {
            if (data == null) throw IllegalStateException("Expected return intent from schedule fragment")
            // Schedule applied (15, 2). The analytics event is sent only when the schedule is not
            // empty or zero.
            val updatedPaymentSchedule = data.getSerializableExtra("paymentSchedule") as PaymentSchedule

            document.applyPaymentSchedule(updatedPaymentSchedule)
            if (!updatedPaymentSchedule.isEmptyOrZero()) {
                analyticsTrackingService.sendEvent(Event.PaymentScheduleAdded(
                        docId = this.documentId,
                        documentType = document.documentType.toEventPropertyName()))
            }
            recalculateTotals()
        } else if (activityResult == ActivityResult(2, 2)) {
            if (data == null) throw IllegalStateException("Expected return intent from discount controller on discount applied")

            // Discount applied (2, 2) with the returned type and value.
            val amountType = data.getSerializableExtra("RETURN_AMOUNT_TYPE_KEY") as AmountType
            val amountValue = data.getSerializableExtra("RETURN_VALUE_KEY") as BigDecimal
            document.applyDiscount(amountType, amountValue)
            recalculateTotals()
        } else if (activityResult == (8 equals SignatureClearDialog.Response.Duplicate)) {
            // The duplicate answer asks the presenter for usage-limit info; showUserUsageLimitInfo
            // then chooses between the upgrade screen and duplicating.
            presenter.getUserUsageLimitInfo()
        } else if (activityResult == (8 equals SignatureClearDialog.Response.Clear)) {
            // Drop the signature before saving
            modelUnderEdit = modelUnderEdit?.copy(contractorSignatureUrl = null, homeOwnerSignatureUrl = null)
            // The save uses the copy without the signatures.
            doSave(true, PaymentsPromptBehavior.Nothing)
        } else if (activityResult == (13 equals PaymentsOnOffDialogFragment.Response.TurnOn)) {
            // Payments prompt answers: TurnOn saves with TurnOnAll and No saves with Nothing. Both
            // skip the signature gate.
            doSave(true, PaymentsPromptBehavior.TurnOnAll)
        } else if (activityResult == (13 equals PaymentsOnOffDialogFragment.Response.No)) {
            doSave(true, PaymentsPromptBehavior.Nothing)
        }

        // The risk dialog's CTA click is matched by the response's ordinal, used as the result
        // code.
        if (requestCode == PAYPAL_RISK_REQUEST_CODE) {
            if (resultCode == PaymentRiskDialogFragment.Response.CTA_CLICKED.ordinal) {
                presenter.onPayPalRiskDialogCtaClicked()
            }
        }
    }

    /**
     * Opens an email chooser. When none can be built, a toast asks for an email app and nothing
     * starts. The return inside apply leaves openEmailApp, because apply is inline.
     */
    private fun openEmailApp() {
        context?.apply {
            val title = this.getString(R.string.payments_opt_in_open_email)
            val intent = IntentUtils.getEmailChooserIntent(this, title)
            if (intent == null) {
                Toast.makeText(this, this@DocumentEditFragment.getString(R.string.please_install_a_valid_email_app_and_try_again), Toast.LENGTH_LONG).show()
                return
            }
            startActivity(intent)
        }
    }
    /**
     * Creates the component views over their layout containers and attaches each to its presenter,
     * returning them in the order built here. Several share notesAndMoreContainer, and the two
     * line item views share lineItemsContainer. Reading attachmentsPresenter here creates it,
     * capturing attachmentsData as it stands.
     */
    override fun initComponents(container: ViewGroup): List<ComponentView<DocumentEditContract.UI>> {
        val componentViews: MutableList<ComponentView<DocumentEditContract.UI>> = mutableListOf()

        ClientView(requireView().findViewById<LinearLayout>(R.id.clientContainer)).apply {
            clientPresenter.attachView(this)
            componentViews.add(this)
        }

        NotesView(requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer)).apply {
            notesPresenter.attachView(this)
            componentViews.add(this)
        }

        PhotosView(requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer)).apply {
            photosPresenter.attachView(this)
            componentViews.add(this)
        }

        AttachmentsView(requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer)).apply {
            attachmentsPresenter.attachView(this)
            componentViews.add(this)
        }

        ContractView(requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer)).apply {
            contractPresenter.attachView(this)
            componentViews.add(this)
        }

        SignaturesView(requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer)).apply {
            signaturesPresenter.attachView(this)
            componentViews.add(this)
        }

        InfoView(
            container = requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer),
            fragmentManager = parentFragmentManager,
            context = requireContext()
        ).apply {
            infoPresenter.attachView(this)
            componentViews.add(this)
        }

        // With no BrareliaProModel yet, this falls back to false, so the plain LineItemsView is the
        // enabled one.
        val shouldUseSectionedListView = brareliaProModel?.let {
            // Example: with a pro model for which showSections returns true,
            // SectionedLineItemsView starts visible and LineItemsView hidden.
            sectionsPolicy.showSections(documentSectionType = documentSectionType, brareliaProModel = it)
        } ?: false

        // Both line item views share lineItemsContainer. Their visibleByDefault flags are
        // opposites, so exactly one is shown.
        SectionedLineItemsView(
            container = requireView().findViewById<LinearLayout>(R.id.lineItemsContainer),
            currencyService = currencyService,
            visibleByDefault = shouldUseSectionedListView
        ).apply {
            sectionedLineItemsPresenter.attachView(this)
            componentViews.add(this)
        }

        LineItemsView(
            container = requireView().findViewById<LinearLayout>(R.id.lineItemsContainer),
            currencyService = currencyService,
            visibleByDefault = !shouldUseSectionedListView
        ).apply {
            lineItemsPresenter.attachView(this)
            componentViews.add(this)
        }

        // Kept in a field because authPassPaymentView and the rate copy update it outside
        // component events.
        paymentsView = PaymentsView(requireView().findViewById<LinearLayout>(R.id.pay_pal_container))
        paymentsPresenter.attachView(paymentsView)
        componentViews.add(paymentsView)

        HomeOwnerFinancingView(requireView().findViewById<LinearLayout>(R.id.homeownerFinancingRow)).apply {
            homeownerFinancingPresenter.attachView(this)
            componentViews.add(this)
        }

        return componentViews
    }

    /**
     * Experiment flags are read on each access, so a flag change takes effect at the next call.
     */
    private val isProcessFeeToggleEnabled: Boolean
        get() = brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.ShowProcessingFeeToggle)

    private val isDocumentAmountMarkupDisabled: Boolean
        get() = brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.AmountMarkupDisabled)

    /**
     * True when some WePay method is enabled in the draft map; false when there is no WEPAY entry.
     * Example: {WEPAY: {CREDIT_CARD: false, E_CHECK: true}} gives true.
     */
    private fun wePayMethodEnabled(): Boolean {
        return paymentProviderMethodsActivationState.paymentMethodAndDraftEnabled.get(PaymentsProviderName.WEPAY)
            ?.any { it.value }
            ?: false
    }

    /**
     * Stores itemInfoData, then acts on the photo feature's pro behavior: Default opens the photo
     * screen, ShowIntro opens it plus the upgrade intro, and FeatureBlocked stores the action and
     * opens only the intro.
     */
    private fun openPhotoListScreen(
        item: DocumentItem,
        data: LineItemInfoData
    ) {
        itemInfoData = data
        // When brareliaProModel is null, getBehavior is never called and no branch matches, so
        // nothing opens; itemInfoData is still stored above.
        when (brareliaProModel?.getBehavior(BrareliaProFeature.PHOTOS)) {
            BrareliaProBehavior.Default -> {
                showAddPhotoLineItem(item)
            }
            BrareliaProBehavior.ShowIntro -> {
                showAddPhotoLineItem(item)
                launchBrareliaProIntro()
            }
            BrareliaProBehavior.FeatureBlocked -> {
                // brareliaProModel is non-null here, since a null model could not have produced
                // FeatureBlocked through the safe call above.
                val tier = if (brareliaProModel!!.eliteUser) {
                    SaasSubscriptionTier.BRARELIA_ELITE
                } else {
                    SaasSubscriptionTier.BRARELIA_PRO
                }
                // The photo screen is not opened now. The required tier and the action to run for
                // a pro user are recorded in brareliaProBlockedAction instead.
                brareliaProBlockedAction = BrareliaProBlockedAction(
                    tier = tier,
                    action = { showAddPhotoLineItem(item) }
                )
                launchBrareliaProIntro()
            }
            null -> Unit
        }
    }

    /**
     * Detaches every presenter from the views built in initComponents. Touching the lazy
     * attachmentsPresenter here creates it if initComponents never ran.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onContainerViewDestroyed()
        attachmentsPresenter.detachView()

        // All presenters are detached
        clientPresenter.detachView()
        contractPresenter.detachView()
        infoPresenter.detachView()
        notesPresenter.detachView()
        photosPresenter.detachView()
        signaturesPresenter.detachView()
        lineItemsPresenter.detachView()
        sectionedLineItemsPresenter.detachView()
        paymentsPresenter.detachView()
        homeownerFinancingPresenter.detachView()
    }

    /**
     * Starts the photo screen with request code 4 and the settings-based limit; the result reaches
     * updateLineItemPhotos through onActivityResult.
     */
    private fun showAddPhotoLineItem(item: DocumentItem) {
        val photos = with(PhotosData) { item.itemImages.toPhotos() }
        PhotosActivity.start(
            this, PHOTO_CAPTURE_RESULT,
            lineItemPhotosMax, photos, true
        )
    }

    /**
     * Request 501 makes the result run brareliaProBlockedAction when the user upgrades. Skipped
     * when the fragment has no activity.
     */
    private fun launchBrareliaProIntro() {
        activity?.let {
            startActivityForResult(
                BrareliaProEliteActivity.getIntent(it, Event.SaasSubscriptionEvent.Source.PHOTOS),
                BRARELIA_PRO_ELITE_UNLOCK
            )
        }
    }

    // ===============================================================

    // ================= Ui Init ==================

    private fun handleTooltips() {
        // Sets up the payments tooltip for the document type, then links dismissals. subList(0,
        // size - 2) on the three-entry queue covers only the payments tooltip, so only its
        // dismissal triggers showNextTooltip.
        requireView().findViewById<PaymentsTooltipView>(R.id.paymentsTooltip).setDocumentType(documentType == DocumentType.Invoice)
        requireView().findViewById<PaymentsTooltipView>(R.id.paymentsTooltip).onMainButtonClickListener = { showPaymentsTutorial(null) }
        requireView().findViewById<PaymentsTooltipView>(R.id.paymentsTooltip).showIfNeeded()

        queueOfTooltips.subList(0, queueOfTooltips.size - 2).forEach { tooltip ->
            tooltip.setOnDismissListener {
                showNextTooltip()
            }
        }
        showNextTooltip()
    }

    /**
     * Deletion is not offered from this screen; both hooks throw UnsupportedOperationException
     * when called.
     */
    override fun deleteConfirmationMessage(): String = throw UnsupportedOperationException("Cannot delete from Document Edit")
    override fun deleteEntity(deleteSuccessContinuation: (statusCode: Int, data: Bundle?) -> Unit) = throw UnsupportedOperationException("Cannot delete from Document Edit")

    /**
     * Duplicates count as new even when they carry an id.
     */
    override fun isNewEntity(): Boolean = duplicate || documentId == null

    /**
     * Without an original copy, any loaded document counts as changed; otherwise Document equality
     * decides. Example: before loadComponentData sets originalDocument, a freshly loaded document
     * already reports true.
     */
    override fun hasChanges() = originalDocument?.let { it != document } ?: (modelUnderEdit != null)

    /**
     * Asks the presenter for the payments prompt, based on onboarding and the WePay draft state,
     * then starts doSave with the signature gate active. Completion is reported through
     * finishEditing.
     */
    override fun saveChanges(successfulSaveContinuation: (statusCode: Int, data: Bundle?) -> Unit) {
        doSave(
            false,
            presenter.getPaymentPromptBehavior(wePayOnBoarded, wePayMethodEnabled())
        )
    }

    override fun discardChanges() {
        // The presenter hears about the discard before the fragment closes.
        presenter.onChangesDiscarded()

        // getDocumentPreferenceKey reads the document, which throws NullPointerException when none
        // is loaded; that case is logged and the close still happens.
        try {
            perDocumentPreferenceStore.removeStoredValue("HAS_SEEN_ADDRESS_WARNING_FOR_${getDocumentPreferenceKey()}")
        } catch (ex: NullPointerException) {
            log.e("Document is not ready, just disregard address warning.")
        }

        closeFragment()
    }

    /**
     * Recomputes WePay onboarding and asks the presenter to load payment methods.
     */
    private fun extractNonDraftDetails() {
        initPaymentsState()
        presenter.loadPaymentMethods()
    }

    /**
     * The markup type comes only from baseArguments. For an existing document with a deprecated
     * fixed markup, the save icon is dimmed and the deprecation tooltip is shown as soon as the
     * menu is prepared.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        saveDocumentButton = menu.findItem(R.id.saveDocumentButton)
        if (arguments?.getSerializable("ARGUMENT_DOCUMENT_MARKUP_TYPE")?.let { isExistingDocWithDeprecatedFixedMarkup(it as AmountType) } == true) {
            documentSaveButtonEnabled(false)
            requireView().run { findViewById<DeprecateMarkupTooltipView3>(R.id.deprecatedMarkupTooltip).show() }
        }
    }

    /**
     * Only the icon alpha changes and the item stays clickable; doSave's own deprecated-markup
     * check is what stops the save.
     */
    private fun documentSaveButtonEnabled(isEnabled: Boolean){
        if (isEnabled){
           saveDocumentButton?.icon?.alpha = resources.getInteger(R.integer.enabled_menu_item_alpha)
        } else {
            saveDocumentButton?.icon?.alpha = resources.getInteger(R.integer.disabled_menu_item_alpha)
        }
    }

    /**
     * Three layouts. With the overlay and WePay processing not stopped, toggles are built under
     * the overlay and rebuilt in we_pay_container after a tap. With the overlay and processing
     * stopped, a static WePay layout shows under the overlay. Without the overlay, toggles go
     * straight into we_pay_container. A screen view event is sent in each case.
     */
    override fun showPaymentMethods(paymentMethods: List<PaymentMethodViewModel>, showWePayOverlay: Boolean) {
        // Rebuilds the rows from scratch: old views and their listeners are dropped before new
        // rows are added, and wePayOnBoarded is recomputed from the list.
        val showWePayToggles: (ViewGroup) -> Unit = { container ->
            requireView().findViewById<AppCompatImageView>(R.id.markupQuestionView).isVisible = paymentMethods.isNotEmpty()
            container.visibility = View.VISIBLE
            wePayOnBoarded = paymentMethods.any { method -> method.accountPaymentMethodId != null }

            requireView().findViewById<AppCompatImageView>(R.id.markupQuestionView).isVisible = paymentMethods.isNotEmpty()
            container.removeAllViews()
            paymentSwitchChangeListeners.clear()

            context?.let { context ->
                paymentMethods.forEach { method ->
                    val currencyCode = paymentProvidersAndAccounts.paymentsProviders.firstOrNull {
                        // Account currency for the row's provider. It is null when the provider is
                        // not in the stored list, and the row treats that as a mismatch.
                        it.paymentsProvider.name == method.paymentsProviderName
                    }?.account?.currencyCode

                    val methodView = createPaymentMethodView(context, method, currencyCode)
                    container.addView(methodView)

                    // Every row but the last gets a divider; the last one gets it only when the
                    // financing row is shown and there is no WePay overlay.
                    if (paymentMethods.last() != method || (requireView().findViewById<LinearLayout>(R.id.homeownerFinancingRow).isVisible && !showWePayOverlay)) {
                        container.addView(LayoutInflater.from(context).inflate(R.layout.view_document_payment_methods_divider, container, false))
                    }
                }
            }
        }

        val showWePayLayout: (ViewGroup) -> Unit = {
            it.visibility = View.VISIBLE
            val wePayView = layoutInflater.inflate(R.layout.payment_types_we_pay, it, false).apply {
                visibility = View.VISIBLE
            }
            it.addView(wePayView)
        }

        // StopWepayProcessingAndroid decides whether working toggles or only the static WePay
        // layout sit under the overlay.
        if (showWePayOverlay && !brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.StopWepayProcessingAndroid)) {
            requireView().findViewById<WePayOverlayContainer>(R.id.we_pay_overlay_container).apply {
                showWePayToggles(contentContainer)
                initialize(object : WePayOverlayContainer.WePayOverlayListener {
                    override fun onOverlayClick() {
                        presenter.onWePayOverlayClicked()
                        bottomSheetListener?.addBottomSheetFragment()
                        requireView().run { findViewById<View>(R.id.we_pay_overlay_container).visibility = View.GONE }
                        val container = requireView().run { findViewById<LinearLayout>(R.id.we_pay_container) }
                        showWePayToggles(container)
                    }
                })
            }
        } else if (showWePayOverlay) {
            requireView().findViewById<WePayOverlayContainer>(R.id.we_pay_overlay_container).apply {
                showWePayLayout(contentContainer)
                initialize(object : WePayOverlayContainer.WePayOverlayListener {
                    override fun onOverlayClick() {
                        presenter.onWePayOverlayClicked()
                        bottomSheetListener?.addBottomSheetFragment()
                    }
                })
            }
        } else {
            val container = requireView().run { findViewById<LinearLayout>(R.id.we_pay_container) }
            showWePayToggles(container)
        }

        val screen: Screen = when (documentType) {
            DocumentType.Invoice -> Screen.InvoicePaymentToggleView(documentId)
            DocumentType.Estimate -> Screen.EstimatePaymentToggleView(documentId)
        }

        analyticsTrackingService.sendScreen(screen)
    }

    /**
     * Picks the fee percent: the document's own paymentMarkupPercent first, then the presenter's
     * variable fee, then zero. It is stored only while paymentMarkupEnabled is true, otherwise
     * null. Example: no stored percent, presenter rate 2.9 and enabled gives 2.9; disabled gives
     * null. Totals are recomputed after.
     */
    private fun activatePaymentMarkupPercent() {
        val fixedFeePercent: BigDecimal? = when {
            modelUnderEdit?.paymentMarkupPercent != null -> modelUnderEdit?.paymentMarkupPercent
            presenter.paypalPaymentRate != null -> presenter.paypalPaymentRate?.variableFeePercent
            else -> BigDecimal.ZERO
        }

        val markupPercent = if (document.paymentMarkupEnabled) fixedFeePercent else null
        modelUnderEdit = modelUnderEdit?.copy(paymentMarkupPercent = markupPercent)
        recalculateTotals()
    }

    override fun showError(throwable: Throwable) {
        errorService.handleApplicationException(activity, throwable)
    }

    /**
     * focus_view takes focus and the keyboard is closed at start; onResume and onPause do the
     * same.
     */
    override fun onStart() {
        super.onStart()
        requireView().findViewById<View>(R.id.focus_view).requestFocus()
        forceDismissKeyboard()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<View>(R.id.focus_view).requestFocus()
        forceDismissKeyboard()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<View>(R.id.focus_view).requestFocus()
        forceDismissKeyboard()
    }
    /**
     * Writes the restorable state. The presenter gets the document, original and attachments only
     * when there are unsaved changes. Nullable values are written only when present, while the
     * payment maps and pendingSave are written every time.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val attachmentsData = this.attachmentsData
        val originalDocument = this.originalDocument
        if (modelUnderEdit != null && hasChanges()) {
            presenter.onSavedInstanceState(modelUnderEdit!!, originalDocument, attachmentsData)
        }
        if (attachmentsData != null) {
            outState.putParcelable(ATTACHMENT_STATE, attachmentsData)
        }
        if (modelUnderEdit != null) {
            outState.putParcelable(DOC_HASCHANGES, modelUnderEdit)
        }
        if (originalDocument != null) {
            outState.putParcelable(DOC_HASCHANGES_ORIGINAL, originalDocument)
        }
        if (brareliaProModel != null) {
            outState.putParcelable(SUBSCRIPTION_DATA_STATE, brareliaProModel)
        }
        if (sectionIndex != null) {
            outState.putInt(SECTION_INDEX_STATE, sectionIndex!!)
        }

        outState.putParcelable(PAYMENT_METHOD_STATE, paymentProvidersAndAccounts)
        outState.putParcelable(
            PAYMENT_PROVIDER_METHOD_ACTIVATION_STATE, paymentProviderMethodsActivationState
        )

        outState.putBoolean(PENDING_SAVE, pendingSave)
    }

    /**
     * Reads the same keys again after the view state is restored. sectionIndex uses -1 as the
     * missing marker, and a missing pendingSave reads as false.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.run {
            (this.getParcelable(ATTACHMENT_STATE) as? AttachmentsData)?.let {
                attachmentsData = it
            }
            (this.getParcelable(DOC_HASCHANGES) as? Document)?.let {
                modelUnderEdit = it
            }
            (this.getParcelable(DOC_HASCHANGES_ORIGINAL) as? Document)?.let {
                originalDocument = it
            }
            (this.getParcelable(SUBSCRIPTION_DATA_STATE) as? BrareliaProModel)?.let {
                brareliaProModel = it
            }
            if (getInt(SECTION_INDEX_STATE, -1) != -1) {
                sectionIndex = getInt(SECTION_INDEX_STATE)
            }

            paymentProvidersAndAccounts = this.getParcelable(PAYMENT_METHOD_STATE) as? PaymentsProviderListState
                ?: PaymentsProviderListState()

            paymentProviderMethodsActivationState =
                this.getParcelable(PAYMENT_PROVIDER_METHOD_ACTIVATION_STATE) as? PaymentProviderMethodsActivationState
                    ?: PaymentProviderMethodsActivationState()

            pendingSave = this.getBoolean(PENDING_SAVE)
        }
    }

    /**
     * Opens the markup dialog with request code 10. A deprecated fixed markup is first converted
     * to a percent and its tooltip hidden. The two calls differ only in the resource id passed
     * last to MarkupDocumentInfo, chosen by whether a PayPal toggle state exists. totals!! assumes
     * the document has been totalled.
     */
    private fun showMarkupDialog() {
        if (modelUnderEdit == null) {
            return
        }
        if (isExistingDocWithDeprecatedFixedMarkup(document.markupType)) {
            // convert the deprecated fixed markup to a percentage
            totalsCalculator.convertFixedMarkupToPercent(document)
            // and auto-dismiss our deprecation warning
            val deprecatedTooltip = requireView().findViewById<DeprecateMarkupTooltipView3>(
                R.id.deprecatedMarkupTooltip
            )
            deprecatedTooltip.hide()
        }

        if (presenter.payPalToggleState != null) {
            MarkupDialogFragment.show(
                this,
                10,
                MarkupDocumentInfo(
                    document.markupValue,
                    document.markupType,
                    document.id,
                    document.documentType,
                    currencyService.currencyUnitOrFaultToDefault(document),
                    totals!!.subtotal.amount,
                    2131824087
                ),
                MarkUpPassPaymentInfo(
                    isPassProcessingFeeVisible,
                    isPassProcessingFeeEnabled,
                    presenter.payPalToggleState?.paymentFeeChecked ?: false
                ),
                shouldDisableAmountMarkup(document.markupType)
            )
        } else {
            MarkupDialogFragment.show(
                this,
                10,
                MarkupDocumentInfo(
                    document.markupValue,
                    document.markupType,
                    document.id,
                    document.documentType,
                    currencyService.currencyUnitOrFaultToDefault(document),
                    totals!!.subtotal.amount,
                    2131823853
                ),
                MarkUpPassPaymentInfo(
                    isPassProcessingFeeVisible,
                    isPassProcessingFeeEnabled,
                    presenter.payPalToggleState?.paymentFeeChecked ?: false
                ),
                shouldDisableAmountMarkup(document.markupType)
            )
        }

        analyticsTrackingService.sendEvent(
            Event.MarkupDialogOpened(
                docId = documentId,
                documentType = document.documentType.toEventPropertyName()
            )
        )
    }

    /**
     * This yields four outcomes. If amount markup is not disabled, both flags are false. A new
     * entity gets the first sheet and tooltip, and this check comes before the amount type. An
     * existing Fixed markup gets the second sheet and tooltip. Any other existing type only
     * hides the amount markup.
     */
    private fun shouldDisableAmountMarkup(amountType: AmountType?): DisableMarkupSetting {
        var disableAmountMarkup = DisableMarkupSetting(hideAmountMarkup = false, showTooltip = false)
        if (isDocumentAmountMarkupDisabled) {
            disableAmountMarkup = if (isNewEntity()) {
                DisableMarkupSetting(
                    hideAmountMarkup = true,
                    showTooltip = true,
                    tooltipText = getString(2131823849),
                    tooltipType = DisableMarkupSetting.TooltipType.TooltipType1
                )
            } else if (amountType == AmountType.Fixed) {
                DisableMarkupSetting(
                    hideAmountMarkup = true,
                    showTooltip = true,
                    tooltipText = getString(2131823850),
                    tooltipType = DisableMarkupSetting.TooltipType.TooltipType2
                )
            } else {
                DisableMarkupSetting(hideAmountMarkup = true, showTooltip = false)
            }
        }
        return disableAmountMarkup
    }

    /**
     * Request code 11; with no PayPal rate, both fee arguments are null. A (11, 4) result reopens
     * the markup dialog.
     */
    private fun showMarkupInfoDialog() {
        val feeRate: BigDecimal? = presenter.paypalPaymentRate?.variableFeePercent
        val centFees: Int? = presenter.paypalPaymentRate?.fixedFeeCents
        MarkupInfoDialogFragment.newInstance(feeRate?.toDouble(), centFees).apply {
            setTargetFragment(this@DocumentEditFragment, 11)
            show(parentFragmentManager, null)
        }
    }

    /**
     * Request code 2 passes the current discount and the subtotal; (2, 2) applies the returned
     * discount and (2, 1) removes it.
     */
    private fun showDiscountDialog() {
        DiscountDialogFragment.show(
            this,
            2,
            document.discountValue,
            document.discountType,
            document.id,
            document.documentType,
            currencyService.currencyUnitOrFaultToDefault(document),
            totals!!.subtotal.amount
        )
    }

    /**
     * Shows the tutorial only when a fee label exists. The badge is true for PAYPAL, false for
     * WEPAY and null for other providers. Example: a null method, as sent from the payments
     * tooltip, gives a null label and no dialog.
     */
    private fun showPaymentsTutorial(method: PaymentMethodViewModel?) {
        val showBadge = method?.paymentsProviderName?.let {
            when (it) {
                PaymentsProviderName.PAYPAL -> true
                PaymentsProviderName.WEPAY -> false
                else -> null
            }
        }
        val feeLabel = method?.rates?.localizedLabel
        feeLabel?.let {
            PaymentTutorialFragment
                .newInstance(showBadge, feeLabel)
                .showNow(parentFragmentManager, "payments_tutorial")
        }
    }

    /**
     * Request code 6. The missing-address warning passes focusAddress true to open the client
     * screen at the address.
     */
    private fun showEditClient(focusAddress: Boolean = false) {
        val args = DocumentClientEditFragment.argumentsForEditingClient(
            document.client,
            document.serviceAddress,
            wePayOnBoarded,
            getDocumentPreferenceKey(),
            focusAddress
        )
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.DOCUMENT_CLIENT_EDIT_FRAGMENT,
            args,
            6
        )
    }

    /**
     * Recomputes totals from the document and refreshes the labels: subtotal, tax, total with
     * currency code, the discount shown negated, markup through getMarkupText, deposit, and
     * whether a non-empty schedule exists. Example: a discount of 10.00 is formatted as -10.00,
     * and no discount type shows the no-discount text. Needs a loaded document and a view.
     */
    private fun recalculateTotals() {
        totals = totalsCalculator.totalDocument(document)
        subtotalAmountLabel.text = currencyService.format(totals!!.subtotal)
        taxAmountLabel.text = currencyService.format(totals!!.tax)
        totalLabel.text = "${getString(R.string.document_fragment_total_core_currency_string, currencyService.currencyUnitOrFaultToDefault(document).code)}"
        totalAmountLabel.text = currencyService.format(totals!!.total)

        discountText.text = document.discountType?.let {
            currencyService.format(totals!!.discount.multipliedBy(BigDecimal.ONE.negate(), RoundingMode.HALF_UP))
        } ?: getString(R.string.document_fragment_no_discount)

        modelUnderEdit?.let {
            getMarkupText(it, totals!!)
        }

        depositRowValue.text = document.depositType?.let {
            currencyService.format(totals!!.deposit)
        } ?: getString(R.string.document_fragment_no_deposit)

        val paymentSchedule = document.paymentSchedule
        paymentScheduleRowValue.text = if (paymentSchedule == null || paymentSchedule.isEmptyOrZero()) {
            getString(R.string.document_fragment_no_payment_schedule_selected)
        } else {
            getString(R.string.document_fragment_payment_schedule_selected)
        }
    }

    /**
     * With payment markup off, the amount shows only when a markup type is set, otherwise the
     * tap-to-add text; with it on, the amount shows regardless of markup type.
     */
    fun getMarkupText(document: Document, totals: DocumentTotal) {
        if (!document.paymentMarkupEnabled) {
            markupText.text =
                document.markupType?.let {
                    currencyService.format(totals.markup)
                } ?: getString(R.string.document_fragment_tap_to_add)
        } else {
            markupText.text =
                currencyService.format(totals.markup)
        }
    }

    /**
     * Creates a blank item for the document type and opens the editor with request code 4; nothing
     * happens without a document.
     */
    override fun showNewItemScreen() {
        modelUnderEdit?.let {
            val newItem = documentEditService.createNewDocItemForDocument(it.documentType)
            val bundle =
                DocumentItemEditFragment.argumentsForNewItem(
                    newItem,
                    currencyService.currencyUnitOrFaultToDefault(it)
                )
            BrareliaFullscreenActivity.start(
                this,
                FragmentTarget.DOCUMENT_ITEM_EDIT_FRAGMENT,
                bundle,
                4
            )
        }
    }

    /**
     * Opens the item list with request code 4 and the document currency.
     */
    override fun showItemListScreen() {
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.DOCUMENT_ITEM_LIST_FRAGMENT,
            DocumentItemListFragment.argumentsForNewItem(
                documentType,
                currencyService.currencyUnitOrFaultToDefault(document)
            ),
            4
        )
    }

    /**
     * Proceeding calls onSectionsToggleClicked with false and true; cancelling sets the sections
     * switch back on. The dialog cannot be dismissed without a choice.
     */
    override fun showDisableSectionsWarning() {
        context?.let { context ->
            MaterialAlertDialogBuilder(context)
                .setTitle(null)
                .setMessage(R.string.disable_sections_warning)
                .setPositiveButton(R.string.disable_sections_proceed) { _: DialogInterface?, _: Int ->
                    presenter.onSectionsToggleClicked(document, false, true)
                }
                .setNegativeButton(R.string.disable_sections_cancel) { _, _ ->
                    // The tag tells the toggle listener to ignore this programmatic change
                    requireView().findViewById<SwitchCompat>(R.id.sections_toggle).run {
                        tag = "disregard"
                        isChecked = true
                        tag = null
                    }
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Replaces the document wholesale and announces it with the current pro model, which may be
     * null.
     */
    override fun updateModelUnderEdit(document: Document) {
        modelUnderEdit = document
        screenStateSource.accept(SS.OnDataChanged(document, brareliaProModel))
    }

    /**
     * Maps the provider list to provider/account pairs through ProviderListToAccounts.
     */
    private fun retrievePaymentsProvidersAndAccounts(): Single<List<PaymentsProviderAndAccount>> =
        paymentsProviderService.paymentProviders.flatMap(ProviderListToAccounts(this))

    /**
     * True when AmountMarkupDisabled is on, the document is not new and its markup type is Fixed.
     * Example: an existing document with a Fixed markup under that flag gives true; a new document
     * or any other markup type gives false.
     */
    private fun isExistingDocWithDeprecatedFixedMarkup(markupType: AmountType?) =
        shouldDisableAmountMarkup(markupType).run {
            hideAmountMarkup && showTooltip && !isNewEntity() && markupType == AmountType.Fixed
        }

    /**
     * Sets the inherited flag for the discard dialog's save option.
     */
    private fun discardChangesSaveAllowed(value: Boolean) {
        onDiscardChangesPositiveButtonEnabled = value
    }

    /**
     * Uses the same upgrade request code, 501, as the other launchers, with a caller-chosen
     * source; nothing starts without a context.
     */
    private fun launchBrareliaProEliteIntro(querySource: Event.SaasSubscriptionEvent.Source) {
        context?.let { context ->
            startActivityForResult(
                BrareliaProEliteActivity.getIntent(context, querySource),
                501
            )
        }
    }

    /**
     * Loads a saved draft: attachments are replaced, the original copy is kept only when the draft
     * has one, and the document goes through doLoad like any other source.
     */
    override fun restoreDraftState(draftDocumentModel: DraftDocumentModel) {
        attachmentsData = draftDocumentModel.attachmentsData
        draftDocumentModel.originalDocument?.let { originalDocument = it }
        doLoad(Single.just(draftDocumentModel.documentUnderEdit))
    }

    /**
     * Fetches the pro model when it is missing or on reload. It strips sections and pro-only
     * contract and photo content from new or duplicated documents the user's tier does not cover,
     * and announces OnDataAvailable except on reload. The original copy for hasChanges is taken
     * here, once. With a cached model and no reload, it only re-announces.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun loadComponentData(reload: Boolean = false) {
        // Sends a viewed event for each document pro feature that currently shows a badge and maps
        // to an event source.
        val trackFeaturesViewed = { model: BrareliaProModel ->
            model.proFeatures
                .keys.toList()
                .filter { it.isDocumentFeature }
                .filter { model.shouldShowBadge(it) }
                .forEach {
                    with(BrareliaProExtensions) { it.toEventSource() }?.let {
                        val event =
                            Event.BrareliaProEvent.SaasFeatureViewed(
                                NamedBillingFeature.BrareliaPro.value,
                                it,
                                documentType.toEventPropertyName()
                            )

                        if (it == Event.SaasSubscriptionEvent.Source.ATTACHMENTS) {
                            analyticsTrackingService.sendEvent(event)
                        } else {
                            analyticsTrackingService.sendEvent(event)
                        }
                    }
                }
        }

        // Clears the document's contract and photos when those features still show a pro badge.
        val applyProBadges = { brareliaProModel: BrareliaProModel ->
            if (brareliaProModel.shouldShowBadge(BrareliaProFeature.CONTRACTS)) {
                modelUnderEdit = modelUnderEdit?.copy(
                    contractName = "",
                    contractBody = ""
                )
            }

            if (brareliaProModel.shouldShowBadge(BrareliaProFeature.PHOTOS)) {
                document.updateImages(null)
            }
        }

        // convertItems(false) replaces modelUnderEdit for documents that have sections.
        val convertItemsIfSections = {
            if (document.sections != null) {
                modelUnderEdit = document.convertItems(false)
            }
        }

        val proModelHandler = ProModelLoadedHandler(this)

        if (this.brareliaProModel == null || reload) {
            // Read synchronously on the calling thread.
            val brareliaProModel = brareliaProUseCase.getBrareliaProModel()
            this.brareliaProModel = brareliaProModel
            proModelHandler.invoke(brareliaProModel)

            if (documentSectionType == DocumentSectionType.NEW_DOCUMENT ||
                documentSectionType == DocumentSectionType.DUPLICATE_DOCUMENT
            ) {
                // Sections need the elite tier or its grace period; contract and photos need a
                // subscription or the pro grace period.
                if (!brareliaProModel.eliteUser && !brareliaProModel.withinGracePeriod(SaasSubscriptionTier.BRARELIA_ELITE)) {
                    convertItemsIfSections()
                }
                if (!brareliaProModel.userSubscribed && !brareliaProModel.withinGracePeriod(SaasSubscriptionTier.BRARELIA_PRO)) {
                    applyProBadges(brareliaProModel)
                }
            }

            // On reload the announcement is skipped; the 501 handler reloads this way and then
            // runs the stored action.
            if (!reload) {
                trackFeaturesViewed(brareliaProModel)
                screenStateSource.accept(SS.OnDataAvailable(document, brareliaProModel))
            }

            // The original copy is taken after any stripping above, so stripped content does not
            // count as a change.
            if (originalDocument == null) {
                originalDocument = document.deepCopy()
            }
        } else {
            brareliaProModel?.let {
                trackFeaturesViewed(it)
                screenStateSource.accept(SS.OnDataAvailable(document, it))
            }
        }
    }
    /**
     * Fetches providers and then the document's per-method payable flags, stores the providers,
     * and records each flag under its provider's name in the draft map, creating a provider map
     * when absent and keeping entries already there. Example: a flag (CREDIT_CARD, true) whose
     * provider id matches WEPAY adds WEPAY → {CREDIT_CARD: true}. A flag whose provider is not
     * found is dropped.
     */
    private fun initialPopulationOfPaymentOptionDraftState(document: Document): Completable {
        return retrievePaymentsProvidersAndAccounts().flatMap { paymentsProviders ->
            getPaymentMethodViewModel.executeForDocument(document.id, document.documentType, document.currencyCode)
                    .map { paymentMethodMappedToPayableStatus -> paymentsProviders to paymentMethodMappedToPayableStatus }
        }.map { (result, flags) ->

            paymentProvidersAndAccounts.paymentsProviders = result

            flags.forEach { (paymentMethod, enabled) ->
                result.firstOrNull { it.paymentsProvider!!.id == paymentMethod.paymentProviderId }?.paymentsProvider?.name?.let { providerName ->
                    paymentProviderMethodsActivationState
                            .paymentMethodAndDraftEnabled
                            .let { draftState ->
                                val map: EnumMap<NamedPaymentMethod, Boolean> = draftState[providerName] ?: EnumMap(NamedPaymentMethod::class.java)
                                map[paymentMethod.name] = enabled
                                draftState[providerName] = map
                            }
                }
            }

        }.ignoreElement()

    }

    /**
     * Returns true when it has shown something and the save must stop. Ask opens the on/off dialog
     * (request 13), whose answers call doSave again. OnBoard(false) continues without the address
     * check, and OnBoard(true) opens the PayPal intro when the presenter has a source. Other
     * behaviors show the missing-address warning when due. TurnOnAll on an estimate also sets
     * existing draft entries to true in the background and lets the save go on.
     */
    private fun checkPaymentsPromptAction(paymentsPromptBehavior: PaymentsPromptBehavior, wasSignatureChecked: Boolean, doc: Document): Boolean {
        when (paymentsPromptBehavior) {
            PaymentsPromptBehavior.Ask -> {
                //show modal and ask
                PaymentsOnOffDialogFragment.show(this, 13)
                return true
            }
            // Branches compare by equality, so OnBoard(false) and OnBoard(true) are told apart by
            // their argument.
            PaymentsPromptBehavior.OnBoard(false) -> {
                return false
            }
            PaymentsPromptBehavior.OnBoard(true) -> {
                // With no opt-in source this branch ends without returning, so the TurnOnAll check
                // below runs and the save continues.
                val source = presenter.getPaymentsPromptOptInSource(documentType)

                //Onboard to paypal
                source?.let {
                    showPayPalOnboardingDialog(it, true)
                    return true
                }

            }

            else -> if (shouldShowMissingAddressWarning()) {
                // Cancelling the warning retries the same save; the warning was marked seen first,
                // so the retry passes this check.
                showMissingAddressWarning { doSave(wasSignatureChecked, paymentsPromptBehavior) }
                return true
            }

        }

        // Turning on all payment options for an Estimate enables every known payment method
        if(paymentsPromptBehavior == PaymentsPromptBehavior.TurnOnAll && doc.documentType == DocumentType.Estimate){
            // Only methods already present in a provider map are switched on. This runs in its own
            // subscription that the save does not wait for; saveEditedDocument forces TurnOnAll
            // options to true itself.
            getPaymentMethodViewModel.execute().flatMapCompletable { paymentMethods ->
                Completable.fromAction {
                    paymentProviderMethodsActivationState.paymentMethodAndDraftEnabled.values.forEach { methods ->
                        paymentMethods.forEach { method ->
                            if (methods.containsKey(method.name)) {
                                methods[method.name] = true
                            }
                        }
                    }
                }
            }.sideEffectOnlySubscribe(errorService)
        }

        return false
    }

    /**
     * Starts the intro through the activity on this fragment's behalf, so its result reaches
     * onActivityResult here, sharing request 13 with the on/off dialog.
     */
    private fun showPayPalOnboardingDialog(paymentsPromptOptInSource: PaymentSource, countPayPalCarouselView: Boolean) {
        // 13 is the request code of the payments intro
        requireActivity().startActivityFromFragment(this, PayPalIntroActivity.getIntent(requireContext(), false, paymentsPromptOptInSource, countPayPalCarouselView), 13)
    }

    /**
     * Builds the payment option updates, then saves. With a PayPal toggle state, one
     * EXPRESS_CHECKOUT update comes from it. Otherwise draft entries are matched to known methods
     * by name and provider id, and TurnOnAll forces each matched option to true. Example: draft
     * {WEPAY: {E_CHECK: false}} with a matching method gives one update with false, or true under
     * TurnOnAll; an entry without a match is left out.
     */
    internal fun saveEditedDocument(document: Document, paymentsPromptBehavior: PaymentsPromptBehavior = PaymentsPromptBehavior.Nothing): Single<Document> {
        val paypalToggleState = presenter.payPalToggleState
        val source: Single<List<UpdatePaymentOptionsData>>
        if (paypalToggleState != null) {
            source = Single.just(listOf(
                    UpdatePaymentOptionsData(
                            paypalToggleState.checked,
                            paypalToggleState.methodId,
                            paypalToggleState.providerId,
                            NamedPaymentMethod.EXPRESS_CHECKOUT
                    )
            ))
        } else {
            source = paymentsProviderService.paymentProviders.flatMap { paymentsProviders ->
                val providerMap = paymentsProviders.associateBy { it.name }
                val options = LinkedHashMap<PaymentMethodViewModel, Boolean>()
                // Read by blocking on the thread that runs the provider step; a failure becomes an
                // empty list, which yields no options.
                val paymentMethods = getPaymentMethodViewModel.execute().onErrorReturn { emptyList() }.blockingGet()
                for ((provider, activeMethods) in paymentProviderMethodsActivationState.paymentMethodAndDraftEnabled) {
                    val methodProvider = providerMap[provider]
                    for ((method, enabled) in activeMethods) {
                        paymentMethods.firstOrNull { it.name == method && methodProvider != null && it.paymentProviderId == methodProvider.id }?.let {
                            options[it] = if (paymentsPromptBehavior == PaymentsPromptBehavior.TurnOnAll) true else enabled
                        }
                    }
                }

                Single.just(options.map { UpdatePaymentOptionsData(it.value, it.key.accountPaymentMethodId, it.key.paymentProviderId, it.key.name) })
            }
        }

        // After a successful save, attachments are synced, a sections event reports the count of
        // live sections, and the presenter receives the id, type and duplicate flag.
        return source.flatMap(SaveDocumentFunction(document, this)).doOnSuccess(object : Consumer<Document> {
            override fun accept(document: Document) {
                //update attachments after the doc is successfully saved
                if (attachmentsData != null) {
                    updateAttachmentsForTheDocument(document)
                }

                val sections = document.sections
                if (sections?.isNotEmpty() == true) {
                    val docId = document.id
                    val docType = document.documentType.toEventPropertyName()
                    // Counts sections neither marked for deletion nor deleted. Example: three
                    // sections with one marked for deletion gives 2.
                    val sectionCount = sections.filter { !it.markForDeletion && it.deleted != 1 }.size

                    val event = Event.SectionsSaved(docId, docType, sectionCount)
                    analyticsTrackingService.sendEvent(event)
                }

                // Notify the presenter that the document was saved
                presenter.onDocumentSaved(document.id, documentType, duplicate)
            }
        })
    }

    /**
     * Uploads the items concurrently on io without blocking the caller. On completion it sends one
     * FilesSaved event when there were items and one FileAdded event per item. Errors go through
     * sideEffectOnlySubscribe with the attachment error text.
     */
    private fun uploadAttachments(attachmentsToUpload: List<CreateAttachmentItem>, doc: Document) {
        Observable
                .fromArray(attachmentsToUpload)
                .flatMapIterable { it }
                .flatMapSingle { item: CreateAttachmentItem ->
                    attachmentsRepository
                            .uploadAttachments(doc.documentType, doc.id, item)
                            .subscribeOn(Schedulers.io())
                }
                .doOnComplete {
                    if (attachmentsToUpload.isNotEmpty()) {
                        val filesSavedEvent = Event.AttachmentEvent.FilesSaved(attachmentsToUpload.size, documentType.toEventPropertyName(), doc.id)
                        analyticsTrackingService.sendEvent(filesSavedEvent)
                    }

                    attachmentsToUpload.forEach { item ->
                        val fileAddedEvent = Event.AttachmentEvent.FileAdded(item.metadata.fileName, item.metadata.fileType, item.metadata.fileSize, documentType.toEventPropertyName(), doc.id)
                        analyticsTrackingService.sendEvent(fileAddedEvent)
                    }
                }
                .subscribeOn(Schedulers.io())
                .sideEffectOnlySubscribe(errorService, context?.getString(R.string.error_text_save_attachment))
    }

    /**
     * Deletes each removed attachment by id on io. Every id must be non-null because of id!!, and
     * errors go to errorService with the same text.
     */
    private fun deleteAttachments(deletedAttachmentViewModels: List<AttachmentViewModel>, doc: Document) {
        Observable
                .fromArray(deletedAttachmentViewModels)
                .flatMapIterable { it }
                .flatMapCompletable {
                    attachmentsRepository
                            .deleteAttachment(doc.documentType, doc.id, it.id!!)
                            .subscribeOn(Schedulers.io())
                }
                .subscribeOn(Schedulers.io())
                .sideEffectOnlySubscribe(errorService, context?.getString(R.string.error_text_save_attachment))

    }

    /**
     * Confirming calls the presenter with true and switches the method's row back on; because the
     * listener stays attached, that switch reports a toggle again. Declining only notifies the
     * presenter.
     */
    override fun showPaymentOffPrompt(paymentMethod: PaymentMethodViewModel) {
        val ctx = context ?: return
        PaymentsToggleOffDialogFragment
            .newFragment(ctx)
            .setOnPositiveButtonClickListener {
                presenter.onPaymentOffPromptClicked(true)
                paymentSwitchChangeListeners
                    .firstOrNull { it.paymentMethod == paymentMethod }
                    .let { paymentSwitch ->
                        paymentSwitch?.toggleProgrammatically(true)
                    }
            }.setOnNegativeButtonClickListener {
                presenter.onPaymentOffPromptClicked(false)
            }.show(parentFragmentManager, null)
    }

    /**
     * A dialog that cannot be cancelled. The negative button turns financing off through the
     * presenter; the positive one detaches the switch listener, emits OnCheckedChange(true) and
     * logs the choice.
     */
    override fun showConfirmFinancingOffPrompt() {
        MessageDialogFragment.newFragment(
            title = getString(R.string.ho_financing_confirmation_title),
            message = getString(R.string.ho_financing_confirmation_rationale),
            positiveButtonTitle =
            getString(R.string.ho_financing_confirmation_positive_title),
            negativeButtonTitle =
            getString(R.string.ho_financing_confirmation_negative_title)
        ).apply {
            isCancelable = false
            setOnNegativeButtonClickListener {
                presenter.onFinancingToggleChanged(false)
                analyticsTrackingService.sendEvent(
                    Event.FinancingPrompt(
                        source = Event.FinancingPrompt.Source.DOCUMENT,
                        selection = Event.FinancingPrompt.Selection.CANCEL
                    )
                )
            }
            setOnPositiveButtonClickListener {
                this@DocumentEditFragment.requireView().findViewById<SwitchCompat>(R.id.homeownerFinancingSwitch)
                    .setOnCheckedChangeListener(null)
                screenStateSource.accept(SS.OnCheckedChange(isChecked = true))
                analyticsTrackingService.sendEvent(
                    Event.FinancingPrompt(
                        source = Event.FinancingPrompt.Source.DOCUMENT,
                        selection = Event.FinancingPrompt.Selection.YES
                    )
                )
            }
            show(this@DocumentEditFragment.parentFragmentManager, null)
        }
    }

    /**
     * Marks the warning seen before showing it, so it appears at most once per document key.
     * Add-address opens client edit focused on the address, and skip runs onCancelAction, which
     * retries the save.
     */
    private fun showMissingAddressWarning(onCancelAction: () -> Unit) {
        setHasSeenAddressWarning(true)
        var dialog = MessageDialogFragment.newFragment(
            title = getString(R.string.doc_edit_missing_address_warning_dialog_title),
            message = getString(R.string.doc_edit_missing_address_warning_dialog_description),
            positiveButtonTitle = getString(R.string.doc_edit_missing_address_warning_dialog_add_address),
            negativeButtonTitle = getString(R.string.doc_edit_missing_address_warning_dialog_skip)
        )
        dialog.setOnPositiveButtonClickListener {
            showEditClient(focusAddress = true)
        }
        dialog.setOnNegativeButtonClickListener { onCancelAction() }
        dialog.show(parentFragmentManager, null)
    }

    /**
     * Closes with result code 1, the saved id and the document number.
     */
    internal fun finishEditing(savedDocument: Document) {
        val result = Bundle().apply {
            putLong("DOCUMENT_ID", savedDocument.id)
            putString("DOCUMENT_NUMBER", savedDocument.docId)
        }
        closeFragment(1, result)
    }

    /**
     * Combines type and document number, so documents that share both also share the per-document
     * flags.
     */
    private fun getDocumentPreferenceKey(): String =
        "${document.documentType}_${document.docId}"

    /**
     * Creates the tooltip once, anchored on the edit toggle; dismissing it notifies the presenter.
     */
    override fun showOrganizeSectionTooltip() {
        organizeSectionTooltip = organizeSectionTooltip ?: TooltipManager.create(
            context = requireContext(),
            view = requireView().findViewById<ToggleButton>(R.id.edit),
            description = requireContext().getString(R.string.doc_edit_sections_organize_tooltip),
            gravity = Tooltip.Gravity.BOTTOM,
            onDismissCallback = { presenter.organizeSectionTooltipTapped() }
        )
        organizeSectionTooltip?.show()
    }

    override fun showExternalBrowser(url: String) {
        startActivity(IntentUtils.getExternalBrowserIntent(url))
    }

    /**
     * Returns without a context; otherwise opens the payments FAQ help category.
     */
    override fun showPaymentsFaq() {
        val url = NavigationAction.helpCenterCategory(
            context ?: return, HelpCenterCategory.PaymentsFaq
        )
        startActivity(url)
    }

    /**
     * Onboarding opens the PayPal settings screen. Otherwise a dialog is shown whose CTA passes
     * onBoarding, false on this path, to the presenter.
     */
    override fun showPayPalDialog(onBoarding: Boolean) {
        if (context == null) return
        if (onBoarding) {
            startActivity(
                Intent(requireContext(), PayPalSettingsActivity::class.java)
            )
        } else {
            MaterialAlertDialogBuilder(context ?: return, R.style.PayPalAlertDialog)
                .setTitle(R.string.paypal_alert_title)
                .setMessage(resources.getHtmlString(R.string.paypal_alert_message))
                .setPositiveButton(
                    R.string.paypal_alert_positive
                ) { dialog, _ ->
                    onBoarding.let(presenter::onPayPalDialogCtaClicked)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.paypal_alert_negative, null)
                .show()
        }
    }

    override fun showPayPalIntro(wePayUser: Boolean, paymentSource: PaymentSource) {
        context?.let {
            PayPalIntroActivity.start(it, wePayUser, paymentSource)
        }
    }

    /**
     * Request 4993 matches the CTA branch in onActivityResult.
     */
    override fun showPayPalSetupCompletePopup() {
        PayPalSetupCompleteDialogFragment.show(this, 4993)
    }

    /**
     * Order: the processing rate copy is refreshed from the presenter, the label is stored, then
     * the markup percent is recomputed, which may read the presenter rate.
     */
    override fun setPayPalFees(payPalFeeLabel: PaymentsModel.PaymentMethod.Rate) {
        setPaymentViewProcessingRateCopy()
        this.payPalFeeLabel = payPalFeeLabel
        activatePaymentMarkupPercent()
    }

    private fun setPaymentViewProcessingRateCopy() {
        paymentsView.setProcessingRateCopy(
            presenter.paypalPaymentRate?.variableFeePercent,
            presenter.paypalPaymentRate?.fixedFeeCents
        )
    }

    /**
     * Request code 4854; beyond the forwarding to screenStateSource, onActivityResult has no
     * branch for it.
     */
    override fun showPaymentFeeFaq() {
        ProcessingFeeDialogFragment.show(this, 4854)
    }

    /**
     * Example: subject to the limit with creditLeft 0 opens the upgrade screen with USAGE_LIMIT;
     * creditLeft 1 duplicates.
     */
    override fun showUserUsageLimitInfo(
        isSubjectToUsageLimit: Boolean,
        creditLeft: Int
    ) {
        if (isSubjectToUsageLimit && creditLeft == 0) {
            launchBrareliaProEliteIntro(Event.SaasSubscriptionEvent.Source.USAGE_LIMIT)
        } else {
            duplicateDocument()
        }
    }

    /**
     * Opens a duplicate of the current document in a new screen, then reloads this screen's
     * document from the service by id, replacing modelUnderEdit. A document without an id is not
     * reloaded, and argumentsForDuplicateDocument throws IllegalStateException for one not saved
     * remotely.
     */
    private fun duplicateDocument() {
        val bundle =
            argumentsForDuplicateDocument(document)
        BrareliaFullscreenActivity.start(
            callingFragment = this,
            fragmentToOpen = FragmentTarget.fromDocumentType(documentType),
            arguments = bundle
        )

        val id = documentId ?: return
        doLoad(documentEditService.getDocumentForEdit(documentType, id))
    }

    /**
     * The tutorial tooltips hand over in sequence: step 6 hides 5 and step 7 hides 6.
     */
    fun showTutorialToolTip5() {
        requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip5).visibility =
            ViewGroup.VISIBLE
    }

    fun showTutorialToolTip6() {
        requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip5).visibility =
            ViewGroup.GONE
        requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip6).visibility =
            ViewGroup.VISIBLE
    }

    fun showTutorialToolTip7() {
        requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip6).visibility =
            ViewGroup.GONE
        requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip7).visibility =
            ViewGroup.VISIBLE
    }

    /**
     * A provider paired with its account, which may be absent; the account currency drives the row
     * currency check.
     */
    @Parcelize
    data class PaymentsProviderAndAccount(
        val paymentsProvider: PaymentsModel,
        val account: PaymentsModel.Account?
    ) : Parcelable

    /**
     * Parcelable so the provider list survives recreation under PAYMENT_METHOD_STATE; var so the
     * list can be replaced in place.
     */
    @Parcelize
    data class PaymentsProviderListState(
        var paymentsProviders: List<PaymentsProviderAndAccount> = emptyList()
    ) : Parcelable

    /**
     * Draft map: provider name → (method → enabled). Parcelable so it survives recreation; the
     * default is an empty map keyed by PaymentsProviderName.
     */
    @Parcelize
    data class PaymentProviderMethodsActivationState(
        val paymentMethodAndDraftEnabled: EnumMap<PaymentsProviderName, EnumMap<NamedPaymentMethod, Boolean>> = EnumMap(
            PaymentsProviderName::class.java
        )
    ) : Parcelable

    /**
     * Inner so it can reach the presenter and the document. A change is reported only while a
     * document is loaded.
     */
    private inner class PaymentSwitchChangeListener(private val switch: SwitchCompat, val paymentMethod: PaymentMethodViewModel) : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(view: CompoundButton?, checked: Boolean) {
            modelUnderEdit?.also {
                presenter.onPaymentToggleChanged(document.documentType, wePayOnBoarded, checked, paymentMethod)
            }
        }

        // Detaching the listener keeps a programmatic change from being reported as a user toggle.
        fun toggleProgrammatically(checked: Boolean, removeListener: Boolean = false) {
            // Without removeListener, this listener stays attached and reports the change like a
            // user toggle.
            if (removeListener) switch.setOnCheckedChangeListener(null)
            switch.isChecked = checked
            if (removeListener) switch.setOnCheckedChangeListener(this)
        }
    }

}
