/*
 * Saves the default flag for each payment method and detects whether edited settings differ from
 * the current payment methods. Both paths rerun the view-model use case to get the current payment
 * methods, then match settings to methods by name. Saving walks the methods one at a time and
 * emits the input panels once every update completes.
 */
package com.valvalio.android.brarelia.application

import com.valvalio.android.brarelia.domain.payment.PaymentMethodSettings
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderSettingsPanel
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.merge

import javax.inject.Inject

class PaymentsSettingsService @Inject constructor(
    private val getPaymentMethodViewModel: GetPaymentMethodViewModelUseCase,
    private val paymentsProviderService: PaymentsProviderService
) {
    fun savePaymentMethodSettings(paymentsSettingsList: List<PaymentsProviderSettingsPanel>): Single<List<PaymentsProviderSettingsPanel>> {
        return  getPaymentMethodViewModel.execute()
                .flatMapCompletable { paymentMethods ->
                    Observable.fromIterable(paymentMethods).concatMapCompletable { paymentMethod ->
                        // find the settings matching this payment method across all panels and apply its default flag
                        val paymentMethodSettings = paymentsSettingsList
                                .flatMap { it.paymentMethodsSettings }
                                .firstOrNull { it.name === paymentMethod.name }

                        paymentsProviderService.setDefaultPaymentMethod(
                                paymentMethod = paymentMethod,
                                defaultOn = paymentMethodSettings?.onByDefault ?: false
                        )
                    }
                }
                .andThen(Single.just(paymentsSettingsList))
    }

    fun paymentsMethodSettingsHaveChanges(paymentMethodSettings: List<PaymentMethodSettings>): Single<Boolean> {
        // The empty case returns early because reduce over no values would leave nothing for
        // toSingle to emit.
        return if (paymentMethodSettings.isEmpty()) {
            Single.just(false)
        } else {
            // Each settings entry triggers its own use-case call, and the merged results are
            // OR-reduced, so [false, true] yields true.
            paymentMethodSettings.map {
                paymentMethodSettingsHasChanges(it).toObservable()
            }
                    .merge()
                    .reduce { a, b -> a || b }
                    .toSingle()
        }
    }

    private fun paymentMethodSettingsHasChanges(paymentMethodSettings: PaymentMethodSettings): Single<Boolean> {
        return getPaymentMethodViewModel.execute().map { paymentMethods ->
            paymentMethodSettings != paymentMethods.filter {
                it.name === paymentMethodSettings.name
            }.map {
                PaymentMethodSettings(
                        name = it.name,
                        onByDefault = it.settingDocumentToggleDefaultOn
                )
            }
                    .firstOrNull()
        }
    }
}
