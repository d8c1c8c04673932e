package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.applyDeposit
import com.valvalio.android.brarelia.domain.document.detail.applyDiscount
import com.valvalio.android.brarelia.domain.document.detail.applyMarkup
import com.valvalio.android.brarelia.domain.document.detail.applyPaymentSchedule
import com.valvalio.android.brarelia.domain.document.detail.getMarkupType
import com.valvalio.android.brarelia.domain.document.detail.getMarkupValue
import com.valvalio.android.brarelia.domain.document.detail.getPaymentSchedule
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.SignatureClearDialog
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.PaymentsPromptBehavior
import com.valvalio.android.brarelia.presentation.equals
import com.valvalio.android.brarelia.utils.IntentUtils
import com.valvalio.android.logging.getLog
import com.valvalio.android.payments.views.PayPalSetupCompleteDialogFragment
import com.valvalio.android.payments.views.PaymentRiskDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.math.BigDecimal
import javax.inject.Inject

class DocumentEditFragment : BaseEditFragment<Document>(), DocumentEditContract.BaseContainerView, DocEditContract.View {

    companion object {
        const val PAYPAL_RISK_REQUEST_CODE = 1857
    }

    private var unEditedDocument: Document? = null

    @Inject
    lateinit var presenter: DocEditContract.Presenter

    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService

    private var pendingSave: Boolean = false

    private var brareliaProBlockedAction: BrareliaProBlockedAction? = null

    private lateinit var paymentProvidersAndAccounts: PaymentsProviderListState

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result goes to the screen state stream first, including the onboarding results
        // that return early below.
        screenStateSource.accept(DocumentEditContract.SS.OnActivityResult(requestCode, resultCode, data))

        // Any result for request 501 clears the stored blocked action, so it runs at most once,
        // and only after RESULT_OK.
        if (requestCode == 501) {
            if (resultCode == Activity.RESULT_OK) {
                loadComponentData(true)
                brareliaProBlockedAction?.action?.invoke()
            } else {
                getLog().e("User didn't subscribe")
            }
            brareliaProBlockedAction = null
        }

        // Payment methods whose toggles follow the payments onboarding result
        when (requestCode) {
            // Request codes 37 to 39 map to the payment methods whose toggles follow the
            // onboarding result. Any other code gives null and skips this block.
            37 -> listOf(NamedPaymentMethod.E_CHECK, NamedPaymentMethod.CREDIT_CARD)
            38 -> listOf(NamedPaymentMethod.CREDIT_CARD)
            39 -> listOf(NamedPaymentMethod.E_CHECK)
            else -> null
        }?.let { paymentsToggleViewKeys ->
            val onActivityResultAction = {
                pendingSave = false
                doSave(true, PaymentsPromptBehavior.Nothing)
            }
            // 200 and 201 both switch the listed toggles on. Only 201 also opens the email app
            // once the providers are refreshed.
            when (resultCode) {
                201 -> {
                    paymentsToggleViewKeys.forEach {
                        updateWePayToggleState(it, true)
                    }
                    // A save that waited on onboarding resumes here. onActivityResultAction clears
                    // pendingSave before saving, so the save is not repeated.
                    if (pendingSave) {
                        onActivityResultAction()
                    } else {
                        // Results come back on the main thread because onSuccess touches views.
                        // paymentProvidersAndAccounts must be set before this point, or the
                        // lateinit access throws.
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
                // Cancelling leaves the toggles unchanged and only resumes a pending save.
                Activity.RESULT_CANCELED -> {
                    if (pendingSave) {
                        onActivityResultAction()
                    }
                }
            }
            // Onboarding results never reach the request/result pair matching or the PayPal risk
            // check below.
            return
        }

        val activityResult = ActivityResult(requestCode, resultCode)

        // Each branch matches one request code and result code pair. Only the first matching
        // branch runs.
        if (activityResult == ActivityResult(4993,
                        PayPalSetupCompleteDialogFragment.Response.CTA_CLICKED.ordinal)) {
            presenter.payPalSetupCompletedCtaClicked()
        } else if (activityResult == ActivityResult(2, 1)) {
            document.applyDiscount(null)
            recalculateTotals()
        } else if (activityResult == ActivityResult(4, Activity.RESULT_OK)) {
            updateLineItemPhotos(data)
        } else if (activityResult == ActivityResult(10, 2)) {
            // A missing result intent throws instead of leaving the markup unchanged.
            if (data == null) throw IllegalStateException("Expected return intent from markup controller on markup applied")

            // These casts throw if an extra is missing or has another type.
            val amountType = data.getSerializableExtra("RETURN_AMOUNT_TYPE_KEY") as AmountType
            val amountValue = data.getSerializableExtra("RETURN_VALUE_KEY") as BigDecimal

            discardChangesSaveAllowed(true)
            documentSaveButtonEnabled(true)

            document.applyMarkup(amountType, amountValue)

            val isProcessingFeeEnabled = data.getSerializableExtra("RETURN_PROCESSING_FEE_KEY") as Boolean
            // The PayPal toggle is only switched on here, never off. The fee switch below follows
            // the value either way.
            if (isProcessingFeeEnabled) {
                paypal_toggle_view.setToggleState(isProcessingFeeEnabled)
            }
            pass_payment_fee_view.pass_payment_fee_switch.isChecked = isProcessingFeeEnabled

            recalculateTotals()

            // The snapshot is taken after the markup is applied, so a later cancel (10, 3)
            // restores this markup.
            this.unEditedDocument = document.copy()
        } else if (activityResult == ActivityResult(10, 3)) {
            // With no snapshot yet, both values are null.
            document.applyMarkup(this.unEditedDocument?.getMarkupType(), this.unEditedDocument?.getMarkupValue())

            recalculateTotals()
        } else if (activityResult == ActivityResult(11, 4)) {
            showMarkupDialog()
        } else if (activityResult == ActivityResult(10, 1)) {
            if (data == null) throw IllegalStateException("Expected return intent from markup controller on markup applied")

            val isProcessingFeeEnabled = data.getSerializableExtra("RETURN_PROCESSING_FEE_KEY") as Boolean
            if (isProcessingFeeEnabled) {
                paypal_toggle_view.setToggleState(isProcessingFeeEnabled)
            }

            pass_payment_fee_view.pass_payment_fee_switch.isChecked = isProcessingFeeEnabled

            // The fee switch is updated before the markup is removed. Totals are then recalculated
            // without markup.
            document.applyMarkup(null)
            recalculateTotals()
        } else if (activityResult == ActivityResult(12, 2)) {
            if (data == null) throw IllegalStateException("Expected return intent from markup controller on markup applied")

            val amountType = data.getSerializableExtra("RETURN_AMOUNT_TYPE_KEY") as AmountType
            val amountValue = data.getSerializableExtra("RETURN_VALUE_KEY") as BigDecimal
            document.applyDeposit(amountType, amountValue)
            recalculateTotals()
        } else if (activityResult == ActivityResult(12, 1)) {
            // With no payment schedule there is no deposit to clear, but totals are still
            // recalculated.
            document.getPaymentSchedule()?.apply {
                clearDeposit()
            }
            recalculateTotals()
        } else if (activityResult == ActivityResult(15, 2)) {
            if (data == null) throw IllegalStateException("Expected return intent from schedule fragment")
            val updatedPaymentSchedule = data.getSerializableExtra("paymentSchedule") as PaymentSchedule

            document.applyPaymentSchedule(updatedPaymentSchedule)
            // The schedule is applied even when empty or zero. The analytics event is only sent
            // for a non-empty schedule.
            if (!updatedPaymentSchedule.isEmptyOrZero()) {
                analyticsTrackingService.sendEvent(Event.PaymentScheduleAdded(
                        documentId = this.documentId,
                        documentType = document.documentType.toEventPropertyName()))
            }
            recalculateTotals()
        } else if (activityResult == ActivityResult(2, 2)) {
            if (data == null) throw IllegalStateException("Expected return intent from discount controller on discount applied")

            val amountType = data.getSerializableExtra("RETURN_AMOUNT_TYPE_KEY") as AmountType
            val amountValue = data.getSerializableExtra("RETURN_VALUE_KEY") as BigDecimal
            document.applyDiscount(amountType, amountValue)
            recalculateTotals()
        } else if (activityResult == equals(8, SignatureClearDialog.Response.Duplicate)) {
            presenter.getUserUsageLimitInfo()
        } else if (activityResult == equals(8, SignatureClearDialog.Response.Clear)) {
            // Drop the signature before saving
            modelUnderEdit = modelUnderEdit?.copy(signature = null, signedDate = null)
            // The save uses the copy without the signature and signed date.
            doSave(true, PaymentsPromptBehavior.Nothing)
        } else if (activityResult == equals(13, PaymentsOnOffDialogFragment.Response.TurnOn)) {
            doSave(true, PaymentsPromptBehavior.TurnOnAll)
        } else if (activityResult == equals(13, PaymentsOnOffDialogFragment.Response.No)) {
            doSave(true, PaymentsPromptBehavior.Nothing)
        }

        // This check runs after the pair matching and is independent of it. Onboarding request
        // codes never reach it.
        if (requestCode == PAYPAL_RISK_REQUEST_CODE) {
            if (resultCode == PaymentRiskDialogFragment.Response.CTA_CLICKED.ordinal) {
                presenter.onPayPalRiskDialogCtaClicked()
            }
        }
    }

    private fun openEmailApp() {
        // Does nothing when the fragment has no context. Without an email app, a toast is shown
        // and nothing is started.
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
}
