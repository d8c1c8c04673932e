/*
 * Saves an edited document and reports analytics about it. execute chooses between updating a
 * document already stored remotely, creating one under a freshly fetched id, and creating one with
 * the id it already has; only the create paths post a banner-reload bus event after success.
 * applyCredit spends a usage credit only for users under a usage limit. executeBiEvents takes the
 * saved document and its payment options and sends deposit, payment-schedule and document-saved
 * events, then one event specific to invoices or estimates, writing the financing toggle for
 * estimates.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.usecases

import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.sideEffectOnlySubscribe
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.PercentCalculator
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.document.detail.markupType
import com.valvalio.android.brarelia.domain.document.detail.paymentSchedule
import com.valvalio.android.brarelia.domain.document.detail.isSavedRemotely
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsData

import io.reactivex.Single

import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import java.math.MathContext
import java.math.RoundingMode

import javax.inject.Inject

import org.joda.money.CurrencyUnit
import org.joda.money.Money

/**
 * Keeps no state beyond its injected repositories and services, so each call works only from its
 * arguments and what the repositories return.
 */
class SaveDocumentUseCase @Inject constructor(
    private val documentDetailRepository: DocumentDetailRepository,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val estimateRepository: EstimateRepository,
    private val userRepository: UserRepository,
    private val errorService: IErrorService
) {
    /**
     * A remotely saved document goes to update and posts no bus event; otherwise a blank docId
     * decides whether an id must be fetched before creating.
     */
    fun execute(
        document: Document
    ): Single<Document> =
        if (document.isSavedRemotely()) documentDetailRepository.update(document) else
            if (document.docId.isBlank()) documentDetailRepository.getNextId(document.documentType).flatMap {
                documentDetailRepository.create(document.copy(docId = it))
                    .doOnSuccess { RxBus.send(BusEvent.ReloadBannerEvent) }
            } else
                documentDetailRepository.create(document)
                    .doOnSuccess { RxBus.send(BusEvent.ReloadBannerEvent) }

    fun applyCredit(): Single<Boolean> {
        // lastOrError waits for the user stream to complete and takes its last user, erroring if
        // the stream completes without emitting any.
        return userRepository.get().lastOrError()
            .flatMap { user: User ->
                return@flatMap if (user.subjectToUsageLimit) {
                    // Emits true, and posts the banner reload, only after the credit completable
                    // finishes without error.
                    documentDetailRepository.applyCredit()
                        .andThen(Single.just(true))
                        .doOnSuccess { RxBus.send(BusEvent.ReloadBannerEvent) }
                } else {
                    Single.just(false)
                }
            }
    }

    fun executeBiEvents(
        savedDocument: Document,
        updatePaymentOptionsData: List<UpdatePaymentOptionsData>,
        financingEnabled: Boolean,
    ) {
        // An empty options list gives false, so deposit and invoice events report no payment
        // provider.
        val anyPaymentsProviderEnabled = updatePaymentOptionsData.any { it.payable }
        registerDepositUsed(savedDocument, anyPaymentsProviderEnabled)
        registerPaymentScheduleUsed(savedDocument)
        registerDocumentSaved(savedDocument, updatePaymentOptionsData)
        // Document types other than invoice and estimate get only the three shared events above.
        if (savedDocument.documentType == DocumentType.Invoice) {
            analyticsTrackingService.sendEvent(
                Event.InvoiceSaved(
                    Event.DocEditScreenOutcome.Save,
                    savedDocument.id,
                    anyPaymentsProviderEnabled,
                    savedDocument.markupType?.toEventPropertyName()
                )
            )
        } else if (savedDocument.documentType == DocumentType.Estimate) {
            // The financing write is handed errorService for its failures; the toggle event below
            // is sent from this same branch.
            estimateRepository.updateFinancingState(savedDocument.id, financingEnabled).sideEffectOnlySubscribe(errorService)
            analyticsTrackingService.sendEvent(
                Event.HomeownerFinancingToggleSwitchSave(
                    financingEnabled,
                    savedDocument.id
                )
            )
        }
    }

    private
    fun registerDepositUsed(
        savedDoc: Document,
        anyPaymentsProviderEnabled: Boolean
    ) {
        with(savedDoc.paymentSchedule) {
            // No event is sent when there is no schedule, no deposit or a null deposit amount. For
            // example, a 10 percent deposit on a total of 250.00 becomes 250.00 × 0.10 = 25.00
            // after HALF_UP rounding to two places.
            if (this?.hasDeposit() == true) depositAmount()?.let { depositAmount ->
                when (this.depositAmountType()) {
                    // Percentage deposits are converted to a fixed amount of the document total
                    AmountType.Percentage -> (savedDoc.total * depositAmount.divide(BigDecimal(100), MathContext.DECIMAL128))
                        .setScale(2, RoundingMode.HALF_UP)
                    // Fixed deposits are reported as entered; any other amount type yields null,
                    // and the let below then sends nothing.
                    AmountType.Fixed -> depositAmount
                    else -> null
                }?.let { depositInFixed ->
                    analyticsTrackingService.sendEvent(
                        Event.DepositSaved(
                            savedDoc.id,
                            savedDoc.documentType.toEventPropertyName(),
                            depositInFixed,
                            savedDoc.total,
                            anyPaymentsProviderEnabled
                        )
                    )
                }
            }
        }
    }

    private fun registerPaymentScheduleUsed(savedDoc: Document) {
        val paymentSchedule = savedDoc.paymentSchedule
        // A null schedule also returns here, since its amountType call gives null.
        if (paymentSchedule?.isEmptyOrZero() == true || paymentSchedule?.amountType() == null) return
        // Each installment is turned into a percent of the document total and the percents are
        // summed; for example, installments of 30 and 20 percent sum to 50.
        val totalPercentOfAllInstallments = paymentSchedule.items.map { payment ->
            when (payment.amountType) {
                AmountType.Percentage -> payment.amount
                // CurrencyUnit.of throws for a currency code joda-money does not recognise, which
                // would abort the remaining analytics.
                AmountType.Fixed -> PercentCalculator(Money.of(CurrencyUnit.of(savedDoc.currencyCode), savedDoc.total))
                    .convert(payment.amount, AmountType.Percentage)
            }
        }.fold(ZERO) { acc, amount -> acc.add(amount) }
        // With installments of 30 and 20 percent this is 50; it goes negative when installments
        // exceed the total.
        val amountLeft = BigDecimal(100) - totalPercentOfAllInstallments

        analyticsTrackingService.sendEvent(
            Event.PaymentScheduleSaved(
                savedDoc.id,
                savedDoc.documentType.toEventPropertyName(),
                paymentSchedule.items.size,
                amountLeft,
                paymentSchedule.amountType()?.toEventPropertyName(),
                paymentSchedule.hasDeposit()
            )
        )
    }

    private fun registerDocumentSaved(
        savedDoc: Document, updatePaymentOptionsData:
        List<UpdatePaymentOptionsData>
    ) {
        analyticsTrackingService.sendEvent(
            Event.DocumentSaved(
                savedDoc.id,
                savedDoc.documentType.toEventPropertyName(),
                savedDoc.billingAddress.address1.length > 0,
                savedDoc.serviceAddress.address1.length > 0
            )
        )
        // For estimates the payable amount is the deposit, which may be null; every other type
        // uses the document total.
        val paymentAmount =
            if (savedDoc.documentType == DocumentType.Estimate) savedDoc.paymentSchedule?.depositAmount()
            else savedDoc.total
        // A null, zero or negative amount means the payments-enabled event is skipped.
        val hasPaymentAmount = paymentAmount != null && paymentAmount > ZERO
        var acceptsCcPayments = false
        var acceptsACHPayments = false
        // If the list holds the same method more than once, the last entry's payable flag wins.
        updatePaymentOptionsData.forEach {
            when (it.paymentMethodName) {
                NamedPaymentMethod.CREDIT_CARD -> acceptsCcPayments = it.payable
                NamedPaymentMethod.E_CHECK -> acceptsACHPayments = it.payable
                else -> {}
            }
        }
        // Needs both a positive amount and at least one of card or e-check enabled.
        if (hasPaymentAmount && (acceptsCcPayments || acceptsACHPayments)) {
            analyticsTrackingService.sendEvent(
                Event.PaymentsEnabledDocumentSaved(
                    savedDoc.id,
                    savedDoc.documentType.toEventPropertyName(),
                    acceptsCcPayments,
                    acceptsACHPayments,
                    savedDoc.paymentSchedule?.depositAmount(),
                    savedDoc.total
                )
            )
        }
    }

    companion object
}
