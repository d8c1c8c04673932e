/*
 * Defines the contract between the document edit screen and its presenter. The view exposes the
 * document and its type and receives UI commands, while the presenter receives user events and
 * lifecycle callbacks. Thread annotations mark which calls must run on the UI thread. The View
 * interface as a whole is AnyThread, and most of its methods narrow that to UiThread.
 * DocEditModule picks the presenter implementation from View.documentType, and the payment source
 * helpers on View also derive their result from that property.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di

import android.annotation.SuppressLint
import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.presentation.BaseView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DraftDocumentModel
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PaymentsData
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalToggleState
import com.valvalio.android.payments.usecases.PaymentMethodViewModel

interface DocEditContract {

  @AnyThread
  interface View : BaseView {

    val document: Document

    val documentType: DocumentType

    /**
     * Default helper: Estimate maps to EstimateBanner and every other document type maps to
     * InvoiceBanner, so an Invoice yields InvoiceBanner.
     */
    fun bannerSource(): PaymentSource =
      if (documentType == DocumentType.Estimate) PaymentSource.EstimateBanner
      else PaymentSource.InvoiceBanner

    /**
     * Same mapping as bannerSource, but for toggles: Estimate gives EstimateToggle and anything
     * else gives InvoiceToggle.
     */
    fun toggleSource(): PaymentSource =
      if (documentType == DocumentType.Estimate) PaymentSource.EstimateToggle
      else PaymentSource.InvoiceToggle

    @UiThread
    fun updateModelUnderEdit(document: Document)

    @UiThread
    fun showPaymentsFaq()

    @UiThread
    fun showItemListScreen()

    @UiThread
    fun showNewItemScreen()

    @UiThread
    fun showError(throwable: Throwable)

    @UiThread
    fun showPaymentFeeFaq()

    @UiThread
    fun showDisableSectionsWarning()

    @UiThread
    fun updateWePayToggleState(paymentMethodName: NamedPaymentMethod, enabled: Boolean)

    /**
     * Unlike the surrounding methods, this one may be called off the UI thread, so implementations
     * cannot assume UI-thread access here.
     */
    @AnyThread
    fun restoreDraftState(draftDocumentModel: DraftDocumentModel)

    @UiThread
    fun showConfirmFinancingOffPrompt()

    @UiThread
    fun showPaymentMethods(paymentMethods: List<PaymentMethodViewModel>, showWePayOverlay: Boolean)

    @UiThread
    fun setPayPalFees(payPalFeeLabel: PaymentsModel.PaymentMethod.Rate)

    @UiThread
    fun showPaymentOffPrompt(paymentMethod: PaymentMethodViewModel)

    @UiThread
    fun showOrganizeSectionTooltip()

    @UiThread
    fun showExternalBrowser(url: String)

    @UiThread
    fun showExternalBrowser(url: Int)

    @UiThread
    fun showUserUsageLimitInfo(
      isSubjectToUsageLimit: Boolean,
      creditLeft: Int
    )

    @UiThread
    fun showPayPalIntro(wePayUser: Boolean, paymentSource: PaymentSource)

    @UiThread
    fun showPayPalDialog(onBoarding: Boolean)

    @UiThread
    fun showPayPalSetupCompletePopup()
  }

  interface Presenter {
    /**
     * Every argument is nullable, so the presenter must accept a call in which any of the
     * document, the original document or the attachment data is absent.
     */
    @AnyThread
    fun onSavedInstanceState(
      modelUnderEdit: Document?,
      originalDocument: Document?,
      attachmentData: AttachmentsData?
    )

    @UiThread
    @SuppressLint("CheckResult")
    fun start(newlyCreatedFragment: Boolean)

    @UiThread
    fun onPaymentsFeeToggleChanged(toggleState: PayPalToggleState)

    @UiThread
    fun onPayPalToggleChanged(toggleState: PayPalToggleState)

    /**
     * Narrowed to the Enabled subtype, so this is either an Enabled state or null; no other toggle
     * state can be returned.
     */
    @get:UiThread
    val payPalToggleState: PayPalToggleState.Enabled?

    @UiThread
    fun onPayPalRiskBannerShown()

    @UiThread
    fun onPayPalRiskDialogCtaClicked()

    @UiThread
    fun onPayPalCardClicked(payPalBannerType: PayPalBannerType?)

    @UiThread
    fun onFinancingToggleChanged(checked: Boolean)

    @UiThread
    fun organizeSectionTooltipTapped()

    @UiThread
    fun onPaymentToggleChanged(
      documentType: DocumentType,
      paymentsOnBoarded: Boolean,
      checked: Boolean,
      paymentMethod: PaymentMethodViewModel
    )

    @UiThread
    fun loadPaymentMethods()

    @UiThread
    fun registerPaymentPromptAcknowledged()

    @UiThread
    fun onPaymentsFeeFaqClicked()

    @get:UiThread
    val paypalPaymentRate: PaymentsModel.PaymentMethod.Rate?

    @UiThread
    fun onDocumentSaved(
      docId: Long,
      documentType: DocumentType,
      isDuplicate: Boolean
    )

    /**
     * The result is nullable, so callers must handle a document type that has no opt-in source.
     */
    @UiThread
    fun getPaymentsPromptOptInSource(documentType: DocumentType): PaymentSource?

    @UiThread
    fun onChangesDiscarded()

    @UiThread
    fun payPalSetupCompletedCtaClicked()

    @AnyThread
    fun newSectionAdded(isNewDocument: Boolean, visibleSectionsCount: Int)

    @UiThread
    fun onAddNewItemClicked()

    /**
     * Returns one PaymentsPromptBehavior case, chosen from whether WePay is onboarded and whether
     * any payment method is already enabled.
     */
    @UiThread
    fun getPaymentPromptBehavior(
      wePayOnBoarded: Boolean,
      anyPaymentMethodEnabled: Boolean
    ): PaymentsPromptBehavior

    @UiThread
    fun onWePayOverlayClicked()

    @UiThread
    fun onPayPalDialogCtaClicked(onBoarding: Boolean)

    @SuppressLint("CheckResult")
    @UiThread
    fun onPayPalStateChanged(paymentsData: PaymentsData)

    @UiThread
    fun onPaymentOffPromptClicked(enable: Boolean)

    @UiThread
    fun getUserUsageLimitInfo()

    /**
     * deleteSectionsConfirmed defaults to false, so callers that omit it make an unconfirmed
     * request. In Kotlin this default is fixed at the interface, and overriding implementations
     * cannot redeclare it.
     */
    @SuppressLint("CheckResult")
    @UiThread
    fun onSectionsToggleClicked(
      document: Document,
      sectionsEnabled: Boolean,
      deleteSectionsConfirmed: Boolean = false
    )
  }
}
