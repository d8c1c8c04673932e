package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.annotation.SuppressLint
import android.content.DialogInterface
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentEditService
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentTotal
import com.valvalio.android.brarelia.domain.document.DocumentTotalCalculator
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.convertItems
import com.valvalio.android.brarelia.domain.document.detail.depositType
import com.valvalio.android.brarelia.domain.document.detail.discountType
import com.valvalio.android.brarelia.domain.document.detail.markupType
import com.valvalio.android.brarelia.domain.document.detail.paymentSchedule
import com.valvalio.android.brarelia.domain.document.detail.updateImages
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.domain.pro.BrareliaProExtensions
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.SS
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.DocumentSectionType
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract.View
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.refactoring.items.DocumentItemListFragment
import com.valvalio.android.brarelia.utils.FragmentTarget
import io.reactivex.Single
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_document_edit.*

class DocumentEditFragment :
    BaseEditFragment<Document>(),
    BaseContainerView,
    View {
    private var attachmentsData: AttachmentsData? = null

    @Inject
    lateinit var currencyService: CurrencyService

    @Inject
    lateinit var documentEditService: DocumentEditService

    private var brareliaProModel: BrareliaProModel? = null

    @Inject
    lateinit var brareliaProUseCase: BrareliaProUseCase

    private var originalDocument: Document? = null

    @Inject
    lateinit var paymentsProviderService: PaymentsProviderService

    private lateinit var totals: DocumentTotal

    @Inject
    lateinit var totalsCalculator: DocumentTotalCalculator

    private fun recalculateTotals() {
        totals = totalsCalculator.totalDocument(document)
        subtotalAmountLabel.text = currencyService.format(totals.subtotal)
        taxAmountLabel.text = currencyService.format(totals.tax)
        totalLabel.text = "${getString(R.string.document_fragment_total_core_currency_string, currencyService.currencyUnitOrFaultToDefault(document).code)}"
        totalAmountLabel.text = currencyService.format(totals.total)

        discountText.text = document.discountType?.let {
            // The discount is negated for display, so a discount of 10.00 is shown as -10.00.
            currencyService.format(totals.discount.multipliedBy(BigDecimal.ONE.negate(), RoundingMode.HALF_UP))
        } ?: getString(R.string.document_fragment_no_discount)

        // When no model is under edit, the markup text is left as it was.
        modelUnderEdit?.let {
            getMarkupText(it, totals)
        }

        depositRowValue.text = document.depositType?.let {
            currencyService.format(totals.deposit)
        } ?: getString(R.string.document_fragment_no_deposit)

        val paymentSchedule = document.paymentSchedule
        // A missing schedule and an empty or zero schedule both count as none selected.
        paymentScheduleRowValue.text = if (paymentSchedule == null || paymentSchedule.isEmptyOrZero()) {
            getString(R.string.document_fragment_no_payment_schedule_selected)
        } else {
            getString(R.string.document_fragment_payment_schedule_selected)
        }
    }

    fun getMarkupText(document: Document, totals: DocumentTotal) {
        // With payment markup enabled the markup amount is always shown; otherwise the add prompt
        // appears until a markup type is set.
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

    override fun showNewItemScreen() {
        modelUnderEdit?.let {
            val newItem = documentEditService.createNewDocItemForDocument(it.documentType)
            val bundle =
                DocumentItemEditFragment.argumentsForNewItem(
                    newItem,
                    currencyService.currencyUnitOrFaultToDefault(it)
                )
            // New item and item list screens both use request code 4.
            BrareliaFullscreenActivity.start(
                this,
                FragmentTarget.DOCUMENT_ITEM_EDIT_FRAGMENT,
                bundle,
                4
            )
        }
    }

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

    override fun showDisableSectionsWarning() {
        // Without a context no dialog is shown and the switch keeps its current state.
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
                        // Setting the tag before changing the switch, then clearing it, means only
                        // this change is ignored and later user taps are still handled.
                        tag = "disregard"
                        isChecked = true
                        tag = null
                    }
                }
                .setCancelable(false)
                .show()
        }
    }

    override fun updateModelUnderEdit(document: Document) {
        modelUnderEdit = document
        // The pro model may still be null here if loadComponentData has not yet run.
        screenStateSource.accept(SS.OnDataChanged(document, brareliaProModel))
    }

    private fun retrievePaymentsProvidersAndAccounts(): Single<List<PaymentsProviderAndAccount>> =
        paymentsProviderService.getPaymentProviders().flatMap(ProvidersAndAccountsMapper(this))

    private fun isExistingDocWithDeprecatedFixedMarkup(markupType: AmountType) =
        shouldDisableAmountMarkup(markupType).run {
            // True only for an existing document with Fixed markup while amount markup is hidden
            // and the tooltip shown.
            hideAmountMarkup && showTooltip && !isNewEntity && markupType == AmountType.Fixed
        }

    private fun discardChangesSaveAllowed(value: Boolean) {
        super.setOnDiscardChangesPositiveButtonEnabled(value)
    }

    private fun launchBrareliaProEliteIntro(querySource: Event.SaasSubscriptionEvent.Source) {
        // Nothing is launched when the fragment has no context; the result returns under request
        // code 501.
        context?.let { context ->
            startActivityForResult(
                BrareliaProEliteActivity.getIntent(context, querySource),
                501
            )
        }
    }

    override fun restoreDraftState(draftDocumentModel: DraftDocumentModel) {
        attachmentsData = draftDocumentModel.attachmentsData
        // The restored baseline replaces the current one only when the draft carries one.
        draftDocumentModel.originalDocument?.let { originalDocument = it }
        doLoad(Single.just(draftDocumentModel.documentUnderEdit))
    }

    @SuppressLint("ClickableViewAccessibility")
    fun loadComponentData(reload: Boolean = false) {
        val trackFeaturesViewed = { model: BrareliaProModel ->
            model.proFeatures
                .keys.toList()
                .filter { it.isDocumentFeature() }
                .filter { model.shouldShowBadge(it) }
                .forEach {
                    // Features with no event source are skipped.
                    BrareliaProExtensions.toEventSource(it)?.let {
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

        val applyProBadges = { brareliaProModel: BrareliaProModel ->
            if (brareliaProModel.shouldShowBadge(BrareliaProFeature.CONTRACTS)) {
                modelUnderEdit = modelUnderEdit?.copy(
                    contractCoverText = "",
                    contractTermsText = ""
                )
            }

            if (brareliaProModel.shouldShowBadge(BrareliaProFeature.PHOTOS)) {
                document.updateImages(null)
            }
        }

        val convertItemsIfSections = {
            if (document.sections != null) {
                modelUnderEdit = document.convertItems(false)
            }
        }

        val proModelHandler = ProModelLoadedHandler(this)

        // The pro model is fetched once and cached; later calls reuse it unless a reload is
        // requested.
        if (this.brareliaProModel == null || reload) {
            val brareliaProModel = brareliaProUseCase.getBrareliaProModel()
            this.brareliaProModel = brareliaProModel
            proModelHandler.invoke(brareliaProModel)

            // Content is only stripped from new or duplicated documents, so existing documents
            // keep their sections, contract text and images.
            if (documentSectionType == DocumentSectionType.NEW_DOCUMENT ||
                documentSectionType == DocumentSectionType.DUPLICATE_DOCUMENT
            ) {
                // Users without Elite, and outside its grace period, get their sections converted
                // with convertItems(false).
                if (!brareliaProModel.eliteUser && !brareliaProModel.withinGracePeriod(SaasSubscriptionTier.BRARELIA_ELITE)) {
                    convertItemsIfSections()
                }
                // Users without a Pro subscription, and outside its grace period, lose contract
                // text and images for badged features.
                if (!brareliaProModel.userSubscribed && !brareliaProModel.withinGracePeriod(SaasSubscriptionTier.BRARELIA_PRO)) {
                    applyProBadges(brareliaProModel)
                }
            }

            // A reload only refreshes the pro model; no analytics are sent and no OnDataAvailable
            // is emitted.
            if (!reload) {
                trackFeaturesViewed(brareliaProModel)
                screenStateSource.accept(SS.OnDataAvailable(document, brareliaProModel))
            }

            // The baseline is captured after the adjustments above, so they are part of it, and
            // only once per fragment or restored draft.
            if (originalDocument == null) {
                originalDocument = document.deepCopy()
            }
        } else {
            // Without a reload, the cached model is reused and views and OnDataAvailable are sent
            // again on each call.
            brareliaProModel?.let {
                trackFeaturesViewed(it)
                screenStateSource.accept(SS.OnDataAvailable(document, it))
            }
        }
    }
}
