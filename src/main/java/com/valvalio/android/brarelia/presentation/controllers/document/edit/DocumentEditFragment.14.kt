package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentEditService
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.SS
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.attachments.AttachmentsPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments.PaymentsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments.ProcessingFeeDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.DocumentSectionType
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract.Presenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract.View
import com.valvalio.android.brarelia.presentation.controllers.payment.PaymentsToggleOffDialogFragment
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip.TutorialTooltipView
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.IntentUtils
import com.valvalio.android.brarelia.utils.getHtmlString
import com.valvalio.android.brarelia.utils.TooltipManager
import com.valvalio.android.navigation.HelpCenterCategory
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.intro.PayPalIntroActivity
import com.valvalio.android.payments.settings.PayPalSettingsActivity
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.valvalio.android.payments.views.PayPalSetupCompleteDialogFragment

import it.sephiroth.android.library.tooltip.Tooltip

import javax.inject.Inject

/**
 * Edit screen for a Document. It renders payment, financing, PayPal and tutorial prompts on behalf
 * of the presenter.
 */
class DocumentEditFragment : BaseEditFragment<Document>(),
    View,
    BaseContainerView {

    @Inject
    lateinit var documentEditService: DocumentEditService

    @Inject
    lateinit var presenter: Presenter

    private lateinit var paymentsView: PaymentsView

    override val title: String by lazy { requireArguments().getString("TITLE", "") }

    override val documentType: DocumentType by lazy {
        // Throws on first access if arguments are missing or the key is absent, because a null
        // cannot be cast to the non-null type.
        requireArguments().getSerializable("DOCUMENT_TYPE") as DocumentType
    }

    /**
     * Yields null when the argument is absent or is not a Long. That null is what skips the reload
     * in duplicateDocument.
     */
    private val documentId: Long? by lazy { arguments?.get("DOCUMENT_ID") as? Long }

    /**
     * Reads false when the key is absent.
     */
    private val duplicate: Boolean by lazy { requireArguments().getBoolean("DUPLICATE") }

    private val duplicateParcel: Document? by lazy {
        arguments?.getParcelable<Document>("DUPLICATE_PARCEL")
    }

    internal val documentSectionType: DocumentSectionType by lazy {
        requireArguments().getSerializable("DOCUMENT_SECTION_TYPE") as DocumentSectionType
    }

    private val attachmentsPresenter: AttachmentsPresenter by lazy { AttachmentsPresenter(this) }

    private val pricingShouldBeShown: Boolean by lazy {
        requireArguments().getBoolean("PRICING_SHOULD_BE_SHOWN")
    }

    /**
     * Exposed as a read-only List but backed by a mutable list.
     */
    private val queueOfTooltips: List<com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.Tooltip> by lazy {
        mutableListOf<com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.Tooltip>()
    }

    private val paymentSwitchChangeListeners = mutableListOf<PaymentSwitchChangeListener>()

    override fun showPaymentOffPrompt(paymentMethod: PaymentMethodViewModel) {
        // Returns without showing a dialog when the fragment is detached.
        val ctx = context ?: return
        PaymentsToggleOffDialogFragment
            .newFragment(ctx)
            .setOnPositiveButtonClickListener {
                presenter.onPaymentOffPromptClicked(true)
                // The switch for the same payment method is set back to true without user input.
                // If no registered listener matches, no switch changes.
                paymentSwitchChangeListeners
                    .firstOrNull { it.paymentMethod == paymentMethod }
                    .let { paymentSwitch ->
                        paymentSwitch?.toggleProgrammatically(true)
                    }
            }.setOnNegativeButtonClickListener {
                presenter.onPaymentOffPromptClicked(false)
            }.show(parentFragmentManager, null)
    }

    override fun showConfirmFinancingOffPrompt() {
        MessageDialogFragment.newFragment(
            title = getString(R.string.ho_financing_confirmation_title),
            message = getString(R.string.ho_financing_confirmation_rationale),
            positive =
            getString(R.string.ho_financing_confirmation_positive_title),
            negative =
            getString(R.string.ho_financing_confirmation_negative_title)
        ).apply {
            // Back or an outside touch cannot close this dialog, so one of the two button
            // callbacks always runs.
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
                // Detaching the listener before the state change below means the switch becoming
                // checked does not call the old listener again. The switch keeps no listener
                // afterwards unless one is attached elsewhere.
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

    private fun showMissingAddressWarning(onCancelAction: () -> Unit) {
        // The warning counts as seen as soon as it is shown, even if it is then dismissed without
        // a choice.
        setHasSeenAddressWarning(true)
        var dialog = MessageDialogFragment.newFragment(
            title = getString(R.string.doc_edit_missing_address_warning_dialog_title),
            message = getString(R.string.doc_edit_missing_address_warning_dialog_description),
            positive = getString(R.string.doc_edit_missing_address_warning_dialog_add_address),
            negative = getString(R.string.doc_edit_missing_address_warning_dialog_skip)
        )
        dialog.setOnPositiveButtonClickListener {
            showEditClient(focusAddress = true)
        }
        // Only the skip button runs onCancelAction. Add address opens client editing with the
        // address focused instead.
        dialog.setOnNegativeButtonClickListener { onCancelAction() }
        dialog.show(parentFragmentManager, null)
    }

    internal fun finishEditing(savedDocument: Document) {
        val result = Bundle().apply {
            // The caller gets back both the numeric id and the document number string.
            putLong("DOCUMENT_ID", savedDocument.id)
            putString("DOCUMENT_NUMBER", savedDocument.docId)
        }
        closeFragment(this, 1, result)
    }

    /**
     * Joins the type and number with an underscore. A type that prints as INVOICE with docId "7"
     * gives "INVOICE_7".
     */
    private fun getDocumentPreferenceKey(): String =
        "${document.documentType}_${document.docId}"

    private var organizeSectionTooltip: Tooltip.TooltipView? = null

    override fun showOrganizeSectionTooltip() {
        // The tooltip is built once and reused on later calls. Dismissing it notifies the
        // presenter.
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

    override fun showPaymentsFaq() {
        val url = NavigationAction.helpCenterCategory(
            context ?: return, HelpCenterCategory.PaymentsFaq
        )
        startActivity(url)
    }

    override fun showPayPalDialog(onBoarding: Boolean) {
        // Nothing is shown when the fragment is detached.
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

    override fun showPayPalSetupCompletePopup() {
        PayPalSetupCompleteDialogFragment.show(this, 4993)
    }

    private var payPalFeeLabel: PaymentsModel.PaymentMethod.Rate? = null

    override fun setPayPalFees(payPalFeeLabel: PaymentsModel.PaymentMethod.Rate) {
        // The rate copy is read from presenter.paypalPaymentRate, not from the argument. The
        // argument is stored before activatePaymentMarkupPercent runs, so that call sees the new
        // value.
        setPaymentViewProcessingRateCopy()
        this.payPalFeeLabel = payPalFeeLabel
        activatePaymentMarkupPercent()
    }

    private fun setPaymentViewProcessingRateCopy() {
        // With no PayPal rate, both values are passed as null.
        paymentsView.setProcessingRateCopy(
            presenter.paypalPaymentRate?.variableFeePercent,
            presenter.paypalPaymentRate?.fixedFeeCents
        )
    }

    override fun showPaymentFeeFaq() {
        ProcessingFeeDialogFragment.show(this, 4854)
    }

    override fun showUserUsageLimitInfo(
        isSubjectToUsageLimit: Boolean,
        creditLeft: Int
    ) {
        // Upgrading is required only when the user is subject to the limit and credit is exactly
        // 0. Every other case duplicates.
        if (isSubjectToUsageLimit && creditLeft == 0) {
            launchBrareliaProEliteIntro(Event.SaasSubscriptionEvent.Source.USAGE_LIMIT)
        } else {
            duplicateDocument()
        }
    }

    private fun duplicateDocument() {
        val data = document
        val bundle =
            argumentsForDuplicateDocument(data)
        // The duplicate opens in a new fullscreen activity, with arguments built from the current
        // document.
        BrareliaFullscreenActivity.start(
            context = this,
            fragmentTarget = FragmentTarget.fromDocumentType(documentType),
            arguments = bundle
        )

        // A document without an id skips the reload. Otherwise this screen reloads its document
        // after the duplicate screen has been started.
        val id = documentId ?: return
        doLoad(documentEditService.getDocumentForEdit(documentType, id))
    }

    fun showTutorialToolTip5() {
        requireView().findViewById<TutorialTooltipView>(R.id.tutorialTooltip5).visibility =
            ViewGroup.VISIBLE
    }

    fun showTutorialToolTip6() {
        // Each tutorial step hides the previous tooltip before showing its own, so only one is
        // visible at a time.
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

}
