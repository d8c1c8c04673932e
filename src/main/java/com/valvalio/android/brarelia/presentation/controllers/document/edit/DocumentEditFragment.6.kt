package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.valvalio.android.attachments.Photo
import com.valvalio.android.attachments.PhotosActivity
import com.valvalio.android.brarelia.application.DocumentEditService
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.getVisibleItems
import com.valvalio.android.brarelia.domain.document.DocumentTotal
import com.valvalio.android.brarelia.domain.document.DocumentTotalCalculator
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentItemSection
import com.valvalio.android.brarelia.domain.document.detail.findVisibleItem
import com.valvalio.android.brarelia.domain.document.detail.items
import com.valvalio.android.brarelia.domain.document.detail.updateImages
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemInfoData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.usecases.SaveDocumentUseCase
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Named

class DocumentEditFragment : BaseEditFragment<Document>(), DocumentEditContract.BaseContainerView, DocEditContract.View {

    private lateinit var totals: DocumentTotal

    private lateinit var attachmentsData: AttachmentsData
    private lateinit var payPalFeeLabel: PaymentsModel.PaymentMethod.Rate
    private fun getDocumentToDuplicate(): Document {
        return getDuplicateParcel()
    }

    private var sectionIndex: Int? = null
    private var itemInfoData: LineItemInfoData? = null
    private var brareliaProModel: BrareliaProModel? = null
    private var originalDocument: Document? = null

    private lateinit var paymentProvidersAndAccounts: PaymentsProviderListState
    private lateinit var paymentProviderMethodsActivationState: PaymentProviderMethodsActivationState

    //region dependencies
    @Inject lateinit var totalsCalculator: DocumentTotalCalculator
    @Inject lateinit var presenter: DocEditContract.Presenter
    @Inject @field:Named("PerDocument") lateinit var perDocumentPreferenceStore: PreferenceStore
    @Inject lateinit var preferenceStore: PreferenceStore
    @Inject lateinit var analyticsTrackingService: AnalyticsTrackingService
    @Inject lateinit var attachmentsRepository: AttachmentsRepository
    @Inject lateinit var currencyService: CurrencyService
    @Inject lateinit var documentEditService: DocumentEditService
    @Inject lateinit var getPaymentMethodViewModel: GetPaymentMethodViewModelUseCase
    @Inject lateinit var paymentsProviderService: PaymentsProviderService
    @Inject lateinit var saveDocumentUseCase: SaveDocumentUseCase
    @Inject lateinit var sectionsPolicy: SectionsPolicy
    @Inject lateinit var settingsService: SettingsService
    @Inject lateinit var updatePaymentOptionsUseCase: UpdatePaymentOptionsUseCase
    //endregion

    private fun updateLineItemPhotos(photosIntent: Intent?) {
        val data = Intent()
        // A null intent yields an empty photo list, so the update still runs with no photos
        // instead of being skipped.
        val photos: List<Photo> = if (photosIntent == null) ArrayList() else PhotosActivity.getResult(photosIntent)

        when {
            // A non-null section position means the item lives inside a section; otherwise it is
            // searched for among the document's top-level visible items.
            itemInfoData?.sectionPosition != null -> {
                itemInfoData?.sectionPosition?.let { sectionPosition ->
                    val nullableItem = itemInfoData?.itemPosition?.let { itemPosition ->
                        (document.sections as MutableList<DocumentItemSection>)[sectionPosition]
                            .findVisibleItem(itemInfoData?.itemId, itemPosition)
                    }

                    // When no visible item matches, the images are left untouched, but a null item
                    // is still put in the result and the section index is still recorded.
                    when (nullableItem) {
                        null -> Unit
                        else -> nullableItem.updateImages(PhotosData.toImages(photos))
                    }

                    data.putExtra("document_item", nullableItem)
                    sectionIndex = sectionPosition
                }
            }
            else -> {
                // `first` throws NoSuchElementException when no visible item's index equals the
                // stored item position.
                val itemIndex = document.items.getVisibleItems().first { visibleItem -> visibleItem.index == itemInfoData?.itemPosition }
                itemIndex.updateImages(PhotosData.toImages(photos))
                data.putExtra("document_item", itemIndex)
            }
        }

        // Request code 4 carries the edited line item back to the screen.
        val result = DocumentEditContract.SS.OnActivityResult(4, Activity.RESULT_OK, data)
        // The result goes through the same stream as real activity results, so the screen handles
        // it like a return from the line item editor.
        screenStateSource.accept(result)
    }

    /**
     * A tooltip is offered only when no earlier tooltip in the queue is visible. Each queue entry
     * must be a View, or the cast throws.
     */
    private fun showNextTooltip() {
        getQueueOfTooltips().forEach { tooltip ->
            if (getQueueOfTooltips().subList(0, getQueueOfTooltips().indexOf(tooltip)).none { (it as View).visibility == View.VISIBLE }) {
                tooltip.showIfNeeded()
            }
        }
    }

    /**
     * The key embeds the document's preference key, so the warning is tracked per document. A null
     * from the store counts as not seen.
     */
    private val hasSeenAddressWarning: Boolean
        get() = perDocumentPreferenceStore
            .getBoolean("HAS_SEEN_ADDRESS_WARNING_DIALOG_FOR_${getDocumentPreferenceKey()}", false) ?: false

    private fun setHasSeenAddressWarning(value: Boolean) {
        perDocumentPreferenceStore
            .setBoolean("HAS_SEEN_ADDRESS_WARNING_DIALOG_FOR_${getDocumentPreferenceKey()}", value)
    }

    /**
     * Throws if read before a model under edit has been set.
     */
    override val document: Document
        get() = modelUnderEdit!!

    /**
     * A PublishRelay replays nothing, so states emitted before a subscriber attaches are lost.
     */
    override val screenStateSource: Relay<DocumentEditContract.SS> = PublishRelay.create()

    override var disposables: CompositeDisposable = CompositeDisposable()

    private val showTutorial: Boolean
        get() = preferenceStore.getBoolean("show_onboarding_tutorial", false) ?: false

    /**
     * -1 means no step has been stored.
     */
    private val tutorialStep: Int
        get() = preferenceStore.getInt("show_onboarding_tutorial_step", -1) ?: -1

    /**
     * Each field is restored only when its key holds a value of the expected type. attachmentsData
     * stays uninitialised otherwise, and reading it would throw.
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

        // Unlike the fields above, the payment states are always initialised, falling back to
        // empty defaults.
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
        // The view returned by super is discarded; only its side effects are kept.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(2131492993, container, false)
    }

}
