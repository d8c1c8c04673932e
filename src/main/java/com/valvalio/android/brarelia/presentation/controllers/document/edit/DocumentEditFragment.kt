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
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsMode
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.usecases.SaveDocumentUseCase
import com.valvalio.android.brarelia.presentation.views.adapters.PaymentMethodView
import com.valvalio.android.brarelia.utils.lazyArg
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.ResourceDecoder
import com.valvalio.android.logging.getLog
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

class DocumentEditFragment :
  BaseEditFragment<Document>(),
  DocumentEditContract.BaseContainerView,
  DocEditContract.View {

  /**
   * Callbacks fired after a document is saved and when a signature changes.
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
   * This is a separate store from preferenceStore, selected by the "PerDocument" qualifier.
   */
  @Inject
  @field:Named("PerDocument")
  lateinit var perDocumentPreferenceStore: PreferenceStore
  @Inject
  lateinit var analyticsTrackingService: AnalyticsTrackingService
  @Inject
  lateinit var infoPresenter: DocumentEditContract.BasePresenter<InfoData>
  @Inject
  lateinit var clientPresenter: DocumentEditContract.BasePresenter<ClientData>
  @Inject
  lateinit var contractPresenter: DocumentEditContract.BasePresenter<ContractData>
  @Inject
  lateinit var attachmentsRepository: AttachmentsRepository
  private lateinit var attachmentsData: AttachmentsData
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
  @Inject
  lateinit var presenter: DocEditContract.Presenter
  var brareliaProBlockedAction: BrareliaProBlockedAction? = null
  var bottomSheetListener: PayPalBottomSheetListener? = null
  @Inject
  lateinit var currencyService: CurrencyService

  override fun getDocument(): Document {
    // New documents and the example-estimate section mode work from the unedited copy. This throws
    // if unEditedDocument was never assigned.
    if (isNewEntity || SectionsMode.SECTIONS_ESTIMATE_EXAMPLE == documentSectionType) {
      return unEditedDocument!! // Should be set
    } else {
      return super.getDocument()
    }
  }

  override val documentType: DocumentType by lazyArg(ARGUMENT_DOCUMENT_TYPE)

  /**
   * Bundle.getLong returns the -1 default when estimateId was passed as null, so a missing id and
   * an explicit -1 both become null here.
   */
  private val documentId by lazy { arguments?.getLong(ARGUMENT_ESTIMATE_ID, -1)?.takeUnless { it == -1L } }
  override val duplicate: Boolean by lazyArg(ARGUMENT_DUPLICATE)
  /**
   * Lazy, so this only throws when first read on a fragment created without a document, because
   * the nullable result is cast to a non-null Document.
   */
  private val duplicateParcel: Document by lazy { arguments?.getParcelable<Document>(ARGUMENT_DUPLICATE_DOCUMENT) as Document }
  private var sectionIndex: Int? = null
  override val documentSectionType: SectionsMode? by lazyArg(ARGUMENT_SECTION_TYPE)

  /**
   * A PublishRelay replays nothing and never terminates, so subscribers see only states emitted
   * after they subscribe.
   */
  private val screenStateSource: Relay<DocumentEditContract.SS> = PublishRelay.create()
  override fun screenState(): Observable<DocumentEditContract.SS> {
    return screenStateSource
  }

  /**
   * Lazy, so the new/edit wording is fixed by isNewEntity at first access, and resources must be
   * available by then.
   */
  override val title by lazy {
    val estimateResId = documentType.run {
      when (this) {
        DocumentType.ESTIMATE -> when (isNewEntity) {
          true -> R.string.new_estimate
          false -> R.string.title_estimate
        }
        DocumentType.INVOICE -> when (isNewEntity) {
          true -> R.string.new_invoice
          false -> R.string.title_invoice
        }
      }
    }
    resources.getString(estimateResId)
  }

  private var disposables: CompositeDisposable = CompositeDisposable()
  private var unEditedDocument: Document? = null
  private var pendingSave = false
  private var saveDocumentButton: MenuItem? = null

  /**
   * Lazy, so attachmentsData is captured only if it is initialized when the presenter is first
   * used. A later assignment never reaches this presenter.
   */
  private val attachmentsPresenter by lazy {
    AttachmentsPresenter(
      this,
      attachmentsRepository,
      if (::attachmentsData.isInitialized) attachmentsData else null,
      viewLifecycleScopeProvider
    )
  }
  private lateinit var brareliaProModel: BrareliaProModel
  private var isVisible: Boolean? = null
  var totals: DocumentTotal? = null
  var payPalFeeLabel: PaymentsModel.PaymentMethod.Rate? = null
  var isPassProcessingFeeEnabled = false
  var isPassProcessingFeeVisible = false
  @Inject
  lateinit var brareliaExperiment: Experiment

  private var itemInfoData: LineItemInfoData? = null
  private var originalDocument: Document? = null
  private var userHasBeenFullyOnboardedToPaypal: Boolean = false

  private var organizeSectionTooltip: Tooltip.TooltipView? = null

  private lateinit var paymentsView: PaymentsView

  private var wePayOnBoarded: Boolean = false

  /**
   * Every provider starts present with no active account, so lookups by provider name find a key
   * even before accounts load.
   */
  @Parcelize
  data class PaymentsProviderListState(
    val activeAccountsOfPaymentsProviders:
    MutableMap<PaymentsProviderName, PaymentsModel.PaymentsProviderAccount?> = mutableMapOf(
      PaymentsProviderName.STRIPE to null,
      PaymentsProviderName.PAYPAL to null,
      PaymentsProviderName.WEPAY to null
    )
  ) : Parcelable

  /**
   * WEPAY starts as an empty EnumMap, not null, because updateWePayToggleState writes into it with
   * a non-null assertion. Setting that entry to null would make toggles throw.
   */
  @Parcelize
  data class PaymentProviderMethodsActivationState(
    val paymentMethodAndDraftEnabled:
    MutableMap<PaymentsProviderName, EnumMap<NamedPaymentMethod, Boolean>?> = mutableMapOf(
      PaymentsProviderName.STRIPE to null,
      PaymentsProviderName.PAYPAL to null,
      PaymentsProviderName.WEPAY to EnumMap(NamedPaymentMethod::class.java)
    )
  ) : Parcelable

  private var paymentProvidersAndAccounts = PaymentsProviderListState()
  private var paymentProviderMethodsActivationState =
    PaymentProviderMethodsActivationState()

  /**
   * Read once on first access, so later changes to wePayOnBoarded never change this value.
   */
  private val pricingShouldBeShown: Boolean by lazy { wePayOnBoarded }

  /**
   * Throws if called while the fragment has no view.
   */
  override fun onHideProgress() {
    view!!.findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.GONE
  }

  /**
   * Throws if called while the fragment has no view.
   */
  override fun onShowProgress() {
    view!!.findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility = View.VISIBLE
  }

  /**
   * Builds one payment method row. It is disabled with an explanation when WePay is onboarded and
   * the account currency differs from the document's currency.
   */
  private fun createPaymentMethodView(context: Context, paymentMethod: PaymentMethodViewModel, accountCurrencyCode: String?): PaymentMethodView =
    PaymentMethodView(context).apply {
      title = getString(
        R.string.payment_method_view_title,
        ResourceDecoder.stringForIdentifier(context, paymentMethod.name.value)
      )
      // E_CHECK gets its own icon list; every other method shows the card brands.
      icons =
        when (paymentMethod.name) {
          NamedPaymentMethod.E_CHECK -> cardIconECheck
          else -> cardIcon
        }
      // The tutorial gets the method only when WePay is onboarded; otherwise it gets null.
      onQuestionMarkClicked = { showPaymentsTutorial(paymentMethod.takeIf { wePayOnBoarded }) }
      // This is null when the provider has no map or the method has no entry, and the switch then
      // starts unchecked.
      val paymentMethodDraftEnabled = paymentProviderMethodsActivationState.paymentMethodAndDraftEnabled[paymentMethod.paymentsProviderName]?.get(paymentMethod.name)
      getLog().v("--> PP: ${paymentMethod.paymentsProviderName}, PP.PM: ${paymentMethod.name}, PP.PM.state: ${paymentMethodDraftEnabled}")
      switch.isChecked = paymentMethodDraftEnabled ?: false
      var radioSwitchChangeListener =
        PaymentSwitchChangeListener(this.switch, paymentMethod)
      // Each created view adds its listener here, so the list grows with every call.
      paymentSwitchChangeListeners.add(radioSwitchChangeListener)
      switch.setOnCheckedChangeListener(radioSwitchChangeListener)
      var activeAccountCurrencyCode: CurrencyUnit? = null
      val projectCurrencyUnit: CurrencyUnit =
        currencyService.currencyUnitOrFaultToDefault(document = document)
      // A null account currency never equals the project currency, so with WePay onboarded a
      // method without an account currency is always disabled.
      if (accountCurrencyCode == null)
        activeAccountCurrencyCode = null
      else {
        // CurrencyUnit.of throws for a code Joda-Money does not recognise.
        activeAccountCurrencyCode = CurrencyUnit.of(accountCurrencyCode)
      }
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
        // When pricing is shown the description is hidden; otherwise the method's localized rate
        // label is used.
        if (pricingShouldBeShown) {
          showDescription(false)
        } else {
          description = SpannableString(paymentMethod.rates.localizedLabel)
        }
      }
    }

  /**
   * Records the user's draft choice for one WePay method. It relies on the WEPAY entry being
   * non-null.
   */
  override fun updateWePayToggleState(paymentMethodName: NamedPaymentMethod, enabled: Boolean) {
    paymentProviderMethodsActivationState
      .paymentMethodAndDraftEnabled[PaymentsProviderName.WEPAY]!![paymentMethodName] = enabled
    getLog().v(
      "Payment option draft state for Document ${document.id} is now: %s",
      paymentProviderMethodsActivationState
        .paymentMethodAndDraftEnabled
        .entries.map { "${it.key} -> ${it.value}" }.joinToString(",").let { "[$it]" }
    )
  }

  private val paymentSwitchChangeListeners = arrayListOf<PaymentSwitchChangeListener>()
  private var lineItemPhotosMax = 4
  /**
   * These names are resource identifiers for the card brand icons shown on non-E_CHECK methods.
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
   * requireView throws if this is first read before the view exists. The list keeps the tooltip
   * views found on that first read.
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
     * Fixed in UTC so the cutoff is the same instant whatever the device time zone is.
     */
    private val PASSING_TRANSACTION_FEE_CUTOFF_DATE = DateTime(2022, 8, 3, 0, 0, DateTimeZone.UTC)

    private const val ARGUMENT_DOCUMENT_TYPE = "ARGUMENT_DOCUMENT_TYPE"
    private const val ARGUMENT_ESTIMATE_ID = "ARGUMENT_ESTIMATE_ID"
    private const val ARGUMENT_DUPLICATE = "ARGUMENT_DUPLICATE"
    private const val ARGUMENT_DUPLICATE_DOCUMENT = "ARGUMENT_DUPLICATE_DOCUMENT"
    private const val ARGUMENT_SECTION_TYPE = "ARGUMENT_SECTION_TYPE"

    /**
     * The PayPal and WePay flags are set on the instance, not put in the arguments bundle, so a
     * fragment the system recreates from its arguments starts with both false.
     */
    fun createInstance(
      documentType: DocumentType,
      document: Document? = null,
      copy: Boolean,
      sectionMode: SectionsMode?,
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
  }
}
