package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.controls.tooltip.markup.DeprecateMarkupTooltipView3
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.getMarkupType
import com.valvalio.android.brarelia.domain.document.detail.isSigned
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.SignatureClearDialog
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract.View
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.PaymentsPromptBehavior
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.logging.getLog
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.uber.autodispose.autoDisposable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import unnamed.subscribeBy

class DocumentEditFragment : BaseEditFragment<Document>(), BaseContainerView,
    View {

    @Inject
    lateinit var getPaymentMethodViewModel: GetPaymentMethodViewModelUseCase

    /**
     * Stays false until initPaymentsState succeeds, and stays false on error.
     */
    private var wePayOnBoarded = false

    /**
     * Save passes three gates in order: deprecated-markup tooltip, signature clearing, then
     * payments prompt. Each gate returns early, so save runs only after all of them pass.
     */
    private fun doSave(wasSignatureChecked: Boolean, paymentsPromptBehavior: PaymentsPromptBehavior) {

        val markupType = document.getMarkupType()
        val isExistingDocWithDeprecatedFixedMarkup = isExistingDocWithDeprecatedFixedMarkup(markupType)
        if (isExistingDocWithDeprecatedFixedMarkup) {
            val deprecateMarkupTooltipView3 = requireView().findViewById<DeprecateMarkupTooltipView3>(
                R.id.deprecatedMarkupTooltip)
            // Only shows the tooltip if it is not already visible. The method still returns, so an
            // existing document with deprecated fixed markup cannot be saved from here.
            if (deprecateMarkupTooltipView3.visibility != android.view.View.VISIBLE) {
                deprecateMarkupTooltipView3.show()
            }
            return
        }
        // Show dialog to allow user to clear signatures, if a document is signed.
        val signedAndHasChanges = hasChanges() && document.isSigned
        // wasSignatureChecked lets a second call skip the signature dialog.
        if (signedAndHasChanges && !wasSignatureChecked) {
            getLog(this).v(
                "Asking user if they're willing to showSwitched their signatures ahead of saving changes to a document.")
            SignatureClearDialog.show(this, 8)
            return
        }
        val docToSave = document
        val promptPaymentsAction = checkPaymentsPromptAction(paymentsPromptBehavior, wasSignatureChecked, docToSave)
        // A true result means the payments prompt took over, and nothing is saved on this call.
        if (promptPaymentsAction) {
            return
        }
        // Work runs on io and results arrive on main. The subscription is disposed with the view
        // lifecycle.
        saveEditedDocument(docToSave, paymentsPromptBehavior)
            .flatMap { savedDocument ->
                // Finishing the "send document" onboarding step moves the tutorial on and applies a credit.
                if (showTutorial &&
                    tutorialStep == 7) {
                    // The step is stored before applyCredit runs. If the credit call fails, the
                    // step stays advanced and the error goes to onError.
                    preferenceStore.setInt("show_onboarding_tutorial_step",
                                           8)
                    // The credit result is dropped so finishEditing still gets the saved document.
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
     * True when any account has a non-null accountPaymentMethodId. An empty list gives false.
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
                    getLog(this).e("Failed to initialize payments state! $it")
                })
    }
}
