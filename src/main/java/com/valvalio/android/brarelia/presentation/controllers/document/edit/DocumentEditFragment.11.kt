package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.os.Bundle
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.controls.tooltip.markup.DeprecateMarkupTooltipView3
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentTotal
import com.valvalio.android.brarelia.domain.document.DocumentTotalCalculator
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.getClient
import com.valvalio.android.brarelia.domain.document.detail.getDiscountType
import com.valvalio.android.brarelia.domain.document.detail.getDiscountValue
import com.valvalio.android.brarelia.domain.document.detail.getMarkupType
import com.valvalio.android.brarelia.domain.document.detail.getMarkupValue
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.discount.DiscountDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.DisableMarkupSetting
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkUpPassPaymentInfo
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkupDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkupDocumentInfo
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.presentation.controllers.payment.tutorial.PaymentTutorialFragment
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import java.math.BigDecimal
import javax.inject.Inject

/**
 * This edits a Document and keeps enough state across recreation to resume an unsaved edit,
 * including its original copy, attachments, section, payment state and any pending save.
 */
class DocumentEditFragment :
    BaseEditFragment<Document>(),
    DocumentEditContract.BaseContainerView,
    DocEditContract.View {

    @Inject lateinit var analyticsTrackingService: AnalyticsTrackingService

    private var totals: DocumentTotal? = null

    @Inject lateinit var presenter: DocEditContract.Presenter

    @Inject lateinit var currencyService: CurrencyService

    @Inject lateinit var totalsCalculator: DocumentTotalCalculator

    private var paymentProvidersAndAccounts: PaymentsProviderListState? = null
    private var paymentProviderMethodsActivationState: PaymentProviderMethodsActivationState? = null

    private var attachmentsData: AttachmentsData? = null
    private var originalDocument: Document? = null
    private var brareliaProModel: BrareliaProModel? = null
    private var isPassProcessingFeeVisible = false
    private var isPassProcessingFeeEnabled = false
    private var wePayOnBoarded = false
    private var sectionIndex: Int? = null
    private var pendingSave = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val attachmentsData = this.attachmentsData
        val originalDocument = this.originalDocument
        // The presenter only gets the unsaved edit when something changed. The bundle below stores
        // the model under edit regardless of changes.
        if (getModelUnderEdit() != null && hasChanges()) {
            presenter.onSavedInstanceState(getModelUnderEdit(), originalDocument, attachmentsData)
        }
        if (attachmentsData != null) {
            outState.putParcelable(ATTACHMENT_STATE, attachmentsData)
        }
        if (getModelUnderEdit() != null) {
            outState.putParcelable(DOC_HASCHANGES, getModelUnderEdit())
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

        // These two are written even when null. Restore replaces a missing or null entry with a
        // fresh default state, so after any restore both fields are non-null.
        outState.putParcelable(PAYMENT_METHOD_STATE, paymentProvidersAndAccounts)
        outState.putParcelable(
            PAYMENT_PROVIDER_METHOD_ACTIVATION_STATE, paymentProviderMethodsActivationState
        )

        outState.putBoolean(PENDING_SAVE, pendingSave)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A null bundle means a first creation, so every field keeps its declared initial value.
        savedInstanceState?.run {
            (this.getParcelable(ATTACHMENT_STATE) as? AttachmentsData)?.let {
                attachmentsData = it
            }
            (this.getParcelable(DOC_HASCHANGES) as? Document)?.let {
                setModelUnderEdit(it)
            }
            (this.getParcelable(DOC_HASCHANGES_ORIGINAL) as? Document)?.let {
                originalDocument = it
            }
            (this.getParcelable(SUBSCRIPTION_DATA_STATE) as? BrareliaProModel)?.let {
                brareliaProModel = it
            }
            // The -1 default marks an absent key, so a stored index of -1 would also read as "no
            // section". Save only writes the index when it is non-null.
            if (getInt(SECTION_INDEX_STATE, -1) != -1) {
                sectionIndex = getInt(SECTION_INDEX_STATE)
            }

            paymentProvidersAndAccounts = this.getParcelable(PAYMENT_METHOD_STATE) as? PaymentsProviderListState
                ?: PaymentsProviderListState()

            paymentProviderMethodsActivationState =
                this.getParcelable(PAYMENT_PROVIDER_METHOD_ACTIVATION_STATE) as? PaymentProviderMethodsActivationState
                    ?: PaymentProviderMethodsActivationState()

            // This reads false when the key is absent.
            pendingSave = this.getBoolean(PENDING_SAVE)
        }
    }

    private fun showMarkupDialog() {
        // With no model under edit there is nothing to mark up, so no dialog opens and no event is
        // sent.
        if (getModelUnderEdit() == null) {
            return
        }
        // The conversion runs before the dialog arguments are built, so the markup value and type
        // read below are already the converted percentage. The tooltip hide needs the view to
        // exist, because requireView throws otherwise.
        if (isExistingDocWithDeprecatedFixedMarkup(getMarkupType(document))) {
            // convert the deprecated fixed markup to a percentage
            totalsCalculator.convertFixedMarkupToPercent(document)
            // and auto-dismiss our deprecation warning
            val deprecatedTooltip = requireView().findViewById<DeprecateMarkupTooltipView3>(
                R.id.deprecatedMarkupTooltip
            )
            deprecatedTooltip.hide()
        }

        // Both branches pass the same data except the last MarkupDocumentInfo argument. The
        // pass-fee checked flag falls back to false whenever the toggle state is null.
        if (presenter.getPayPalToggleState() != null) {
            MarkupDialogFragment.show(
                this,
                10,
                MarkupDocumentInfo(
                    getMarkupValue(document),
                    getMarkupType(document),
                    document.id,
                    document.documentType,
                    currencyService.currencyUnitOrFaultToDefault(document),
                    totals!!.subtotal.amount,
                    2131824087
                ),
                MarkUpPassPaymentInfo(
                    isPassProcessingFeeVisible,
                    isPassProcessingFeeEnabled,
                    presenter.getPayPalToggleState()?.paymentFeeChecked ?: false
                ),
                shouldDisableAmountMarkup(getMarkupType(document))
            )
        } else {
            MarkupDialogFragment.show(
                this,
                10,
                MarkupDocumentInfo(
                    getMarkupValue(document),
                    getMarkupType(document),
                    document.id,
                    document.documentType,
                    currencyService.currencyUnitOrFaultToDefault(document),
                    totals!!.subtotal.amount,
                    2131823853
                ),
                MarkUpPassPaymentInfo(
                    isPassProcessingFeeVisible,
                    isPassProcessingFeeEnabled,
                    presenter.getPayPalToggleState()?.paymentFeeChecked ?: false
                ),
                shouldDisableAmountMarkup(getMarkupType(document))
            )
        }

        // The event is sent after whichever dialog branch ran, so every opening is tracked once.
        analyticsTrackingService.sendEvent(
            Event.MarkupDialogOpened(
                documentId = getDocumentId(),
                documentType = document.documentType.toEventPropertyName()
            )
        )
    }

    /**
     * This yields four outcomes. If amount markup is not disabled, both flags are false. A new
     * entity gets the first sheet and tooltip, and this check comes before the amount type. An
     * existing Fixed markup gets the second sheet and tooltip. Any other existing type only
     * enables the amount.
     */
    private fun shouldDisableAmountMarkup(amountType: AmountType?): DisableMarkupSetting {
        var disableAmountMarkup = DisableMarkupSetting(enableMarkupAmount = false, disableDocType = false)
        if (isDocumentAmountMarkupDisabled()) {
            disableAmountMarkup = if (isNewEntity) {
                DisableMarkupSetting(
                    enableMarkupAmount = true,
                    disableDocType = true,
                    sheetMessage = getString(2131823849),
                    tooltipType = DisableMarkupSetting.TooltipType.TooltipType1
                )
            } else if (amountType == AmountType.Fixed) {
                DisableMarkupSetting(
                    enableMarkupAmount = true,
                    disableDocType = true,
                    sheetMessage = getString(2131823850),
                    tooltipType = DisableMarkupSetting.TooltipType.TooltipType2
                )
            } else {
                DisableMarkupSetting(enableMarkupAmount = true, disableDocType = false)
            }
        }
        return disableAmountMarkup
    }

    private fun showMarkupInfoDialog() {
        // Both values are null when the presenter has no rate. The dialog receives them as
        // nullable.
        val feeRate: BigDecimal? = presenter.getPaypalPaymentRate()?.variableFeePercent
        val centFees: Int? = presenter.getPaypalPaymentRate()?.fixedFeeCents
        MarkupInfoDialogFragment.newInstance(feeRate?.toDouble(), centFees).apply {
            setTargetFragment(this@DocumentEditFragment, 11)
            show(parentFragmentManager, null)
        }
    }

    private fun showDiscountDialog() {
        DiscountDialogFragment.show(
            this,
            2,
            getDiscountValue(document),
            getDiscountType(document),
            document.id,
            document.documentType,
            currencyService.currencyUnitOrFaultToDefault(document),
            totals!!.subtotal.amount
        )
    }

    private fun showPaymentsTutorial(method: PaymentMethodViewModel?) {
        // The badge flag is true for PayPal and false for WePay. It is null for any other method
        // or a null method.
        val showBadge = method?.name?.let {
            when (it) {
                NamedPaymentMethod.PAYPAL -> true
                NamedPaymentMethod.WEPAY -> false
                else -> null
            }
        }
        val feeLabel = method?.rates?.localizedLabel
        // No tutorial is shown without a localized fee label. showNow commits the dialog
        // synchronously.
        feeLabel?.let {
            PaymentTutorialFragment
                .newInstance(showBadge, feeLabel)
                .showNow(parentFragmentManager, "payments_tutorial")
        }
    }

    /**
     * By default the client editor opens without focusing the address.
     */
    private fun showEditClient(focusAddress: Boolean = false) {
        val args = DocumentClientEditFragment.argumentsForEditingClient(
            getClient(document),
            document.serviceAddress,
            wePayOnBoarded,
            documentPreferenceKey,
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
     * These are bundle keys. Renaming one drops the state saved under the old key on the next
     * restore.
     */
    companion object {
        private const val DOC_HASCHANGES = "document_saved_state"
        private const val DOC_HASCHANGES_ORIGINAL = "original_document_saved_state"
        private const val SUBSCRIPTION_DATA_STATE = "brarelia_model_state"
        private const val ATTACHMENT_STATE = "attachments_state"
        private const val SECTION_INDEX_STATE = "sections_state"
        private const val PAYMENT_METHOD_STATE = "payment_method_state"
        private const val PAYMENT_PROVIDER_METHOD_ACTIVATION_STATE = "payment_activation_state"
        private const val PENDING_SAVE = "pending_save"
    }
}
