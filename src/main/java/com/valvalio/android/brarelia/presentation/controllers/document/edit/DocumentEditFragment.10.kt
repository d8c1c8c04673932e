package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.controls.tooltip.PaymentsTooltipView
import com.valvalio.android.brarelia.controls.tooltip.markup.DeprecateMarkupTooltipView3
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Screen
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.logging.log
import com.valvalio.android.payments.bottomsheet.PayPalBottomSheetListener
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.valvalio.android.payments.views.WePayOverlayContainer
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Named

class DocumentEditFragment : BaseEditFragment<Document>(), DocEditContract.View, DocumentEditContract.BaseContainerView {

    // ================= Internal State Parameters ==================
    private lateinit var paymentProvidersAndAccounts: PaymentsProviderListState

    private var originalDocument: Document? = null
    // ===============================================================

    // ================= Views ==================
    private var saveDocumentButton: MenuItem? = null
    // ===============================================================

    // ================= DI objects, etc. ==================
    @Inject
    lateinit var presenter: DocEditContract.Presenter

    @Inject
    @Named("PerDocument")
    lateinit var perDocumentPreferenceStore: PreferenceStore

    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService

    @Inject
    lateinit var brareliaExperiment: Experiment

    var bottomSheetListener: PayPalBottomSheetListener? = null

    private var wePayOnBoarded = false

    // ===============================================================

    // ================= Ui Init ==================

    private fun handleTooltips() {
        requireView().findViewById<PaymentsTooltipView>(R.id.paymentsTooltip).setDocumentType(documentType == DocumentType.Invoice)
        requireView().findViewById<PaymentsTooltipView>(R.id.paymentsTooltip).setOnMainButtonClickListener { showPaymentsTutorial(null) }
        requireView().findViewById<PaymentsTooltipView>(R.id.paymentsTooltip).showIfNeeded()

        // Every tooltip except the last two chains to the next one on dismiss. The queue needs at
        // least two entries, since a negative end index makes subList throw.
        queueOfTooltips.subList(0, queueOfTooltips.size - 2).forEach { tooltip ->
            tooltip.setOnDismissListener {
                showNextTooltip()
            }
        }
        showNextTooltip()
    }

    /**
     * Deletion is not offered from this screen, so both delete hooks throw.
     */
    override fun deleteConfirmationMessage(): String = throw UnsupportedOperationException("Cannot delete from Document Edit")
    override fun deleteEntity(deleteSuccessContinuation: (statusCode: Int?, data: Bundle?) -> Unit) = throw UnsupportedOperationException("Cannot delete from Document Edit")

    /**
     * A duplicate is saved as new even when it carries a document id.
     */
    override fun isNewEntity(): Boolean = duplicate || documentId == null

    /**
     * Without an original snapshot, any loaded model counts as a change; with one, changes are
     * detected by equality against the current document.
     */
    override fun hasChanges() = originalDocument?.let { it != document } ?: (modelUnderEdit != null)

    override fun saveChanges(successfulSaveContinuation: (statusCode: Int?, data: Bundle?) -> Unit) {
        doSave(
            false,
            presenter.getPaymentPromptBehavior(wePayOnBoarded, wePayMethodEnabled())
        )
    }

    override fun discardChanges() {
        presenter.onChangesDiscarded()

        try {
            // Discarding clears this document's address-warning flag so the warning can appear
            // again. If building the key throws NullPointerException because the document is not
            // loaded yet, the removal is skipped and the fragment still closes.
            perDocumentPreferenceStore.removeStoredValue("HAS_SEEN_ADDRESS_WARNING_FOR_$documentPreferenceKey")
        } catch (ex: NullPointerException) {
            log.e("Document is not ready, just disregard address warning.")
        }

        closeFragment()
    }

    private fun extractNonDraftDetails() {
        initPaymentsState()
        presenter.loadPaymentMethods()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        saveDocumentButton = menu.findItem(R.id.saveDocumentButton)
        // A document opened with the deprecated fixed markup type only gets its save icon dimmed
        // and the tooltip shown. The menu item's enabled state is not changed here.
        if (arguments?.getSerializable("ARGUMENT_DOCUMENT_MARKUP_TYPE")?.let { isExistingDocWithDeprecatedFixedMarkup(it as AmountType) } == true) {
            documentSaveButtonEnabled(false)
            requireView().run { findViewById<DeprecateMarkupTooltipView3>(R.id.deprecatedMarkupTooltip).show() }
        }
    }

    private fun documentSaveButtonEnabled(isEnabled: Boolean){
        if (isEnabled){
           saveDocumentButton?.icon?.alpha = resources.getInteger(R.integer.enabled_menu_item_alpha)
        } else {
            saveDocumentButton?.icon?.alpha = resources.getInteger(R.integer.disabled_menu_item_alpha)
        }
    }

    override fun showPaymentMethods(paymentMethods: List<PaymentMethodViewModel>, showWePayOverlay: Boolean) {
        // wePayOnBoarded becomes true once any method has an account payment method id.
        // saveChanges reads it to choose the payment prompt.
        val showWePayToggles: (ViewGroup) -> Unit = {
            val container = it
            requireView().findViewById<AppCompatImageView>(R.id.markupQuestionView).isVisible = paymentMethods.isNotEmpty()
            container.visibility = View.VISIBLE
            wePayOnBoarded = paymentMethods.any { method -> method.accountPaymentMethodId != null }

            requireView().findViewById<AppCompatImageView>(R.id.markupQuestionView).isVisible = paymentMethods.isNotEmpty()
            container.removeAllViews()

            context?.let { context ->
                paymentMethods.forEach { method ->
                    val currencyCode = paymentProvidersAndAccounts.paymentsProviders.firstOrNull {
                        // Currency is matched by provider name and is null when no provider
                        // matches. paymentProvidersAndAccounts is lateinit, so reading it before
                        // assignment throws.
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

        // Three layouts follow. Overlay with the WePay flag off renders toggles under the overlay,
        // and clicking moves them into the plain container. Overlay with the flag on shows a
        // static WePay layout and leaves the overlay in place. No overlay renders toggles
        // directly.
        if (showWePayOverlay && !brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.StopWepayProcessingAndroid)) {
            requireView().findViewById<WePayOverlayContainer>(R.id.we_pay_overlay_container).apply {
                showWePayToggles(contentContainer)
                initialize(object : WePayOverlayContainer.WePayOverlayListener {
                    override fun onOverlayClick() {
                        presenter.onWePayOverlayClicked()
                        bottomSheetListener?.addBottomSheetFragment()
                        // The overlay is hidden before the toggles are rebuilt in the plain
                        // container, so the toggles are not left under a hidden overlay.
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

        // The when is exhaustive over DocumentType, so a new type needs its own screen here.
        val screen: Screen = when (documentType) {
            DocumentType.Invoice -> Screen.InvoicePaymentToggleView(documentId)
            DocumentType.Estimate -> Screen.EstimatePaymentToggleView(documentId)
        }

        analyticsTrackingService.sendScreen(screen)
    }

    private fun activatePaymentMarkupPercent() {
        // Priority is the stored percent, then the PayPal variable fee, then zero. For example,
        // with no stored percent and a PayPal rate of 2.9, markup becomes 2.9 when enabled.
        val fixedFeePercent: BigDecimal? = when {
            modelUnderEdit?.paymentMarkupPercent != null -> modelUnderEdit?.paymentMarkupPercent
            presenter.getPaypalPaymentRate() != null -> presenter.getPaypalPaymentRate()?.variableFeePercent
            else -> BigDecimal.ZERO
        }

        // The flag is read from document, not modelUnderEdit, and a disabled flag stores null.
        // Totals are recalculated after the copy so they reflect the new percent.
        val markupPercent = if (document.paymentMarkupEnabled) fixedFeePercent else null
        modelUnderEdit = modelUnderEdit?.copy(paymentMarkupPercent = markupPercent)
        recalculateTotals()
    }

    override fun showError(throwable: Throwable) {
        errorService.handleApplicationException(activity, throwable)
    }

    /**
     * Focus goes to a dummy view and the keyboard is dismissed so no input field holds focus or
     * keeps the keyboard open across lifecycle changes.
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
}
