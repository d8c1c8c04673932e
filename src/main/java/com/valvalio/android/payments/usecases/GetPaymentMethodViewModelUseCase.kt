/*
 * Builds the list of WePay payment methods a user may offer, and for a given document, whether
 * each one is switched on. execute() combines the PayPal account state with the WePay providers
 * and hides every method once PayPal is active and able to transact. The two executeForDocument
 * overloads build on it: one marks methods stored on a remote document, and the other adds
 * default-on and currency rules for local documents. The private helpers each resolve the locale
 * and query PaymentsRepository themselves, so one execute() call makes three separate repository
 * requests.
 */
package com.valvalio.android.payments.usecases

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.isSavedRemotely
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository

import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith

import javax.inject.Inject

class GetPaymentMethodViewModelUseCase @Inject constructor(
    private val brareliaExperiment: Experiment,
    private val paymentsRepository: PaymentsRepository,
    private val paymentOptionsRepository: PaymentOptionsRepository,
    private val userSettingsRepository: UserSettingsRepository
) {
    /**
     * zipWith waits for both PayPal state and WePay providers. A PayPal account that is both
     * ACTIVE and able to transact hides every method (empty list); otherwise the WePay list and
     * the PayPal activity flag are passed on to getPaymentOptions.
     */
    fun execute(): Single<List<PaymentMethodViewModel>> {
        return getPayPalState()
            .zipWith(getWePayProivders())
            .flatMap { (paypalState, wePayPaymentModel) ->
                if (paypalState.accountActive && paypalState.canTransact) {
                    Single.just(emptyList())
                } else if (wePayPaymentModel == null) {
                    Single.just(emptyList())
                } else {
                    // get matching payment options (available to active WePay users)
                    getPaymentOptions(wePayPaymentModel, paypalState.accountActive)
                }
            }
    }

    /**
     * Every method starts as false. Only when documentId.isSavedRemotely() holds are the
     * document's stored payment options fetched and their matching methods set to true.
     */
    fun executeForDocument(documentId: Long?, documentType: DocumentType): Single<Map<PaymentMethodViewModel, Boolean>> {
        return execute().flatMap {  allPaymentMethod ->
            val paymentMethodSetting = allPaymentMethod.associateWith { false }.toMutableMap()
            // If two methods share an accountPaymentMethodId, associateBy keeps the last one, so
            // only that one can be switched on.
            val allPaymentMethodById = allPaymentMethod.associateBy { it.accountPaymentMethodId }
            if (documentId.isSavedRemotely()) {
                // The !! relies on isSavedRemotely() being true only for a non-null id.
                paymentOptionsRepository.getPaymentOptions(documentType, documentId!!)
                        .map { paymentOptions ->
                            paymentOptions.forEach { paymentOption ->
                                val paymentMethod = allPaymentMethodById[paymentOption.paymentsProviderAccountPaymentMethodId]
                                // Stored options whose id matches no current method are ignored
                                // rather than added.
                                if (paymentMethod != null) {
                                    paymentMethodSetting[paymentMethod] = true
                                }
                            }
                            paymentMethodSetting.toMap()
                        }
            } else {
                Single.just(paymentMethodSetting.toMap())
            }
        }
    }

    /**
     * Applies more constraints on enabled PaymentMethods than [executeForDocument].
     * @param documentCurrencyCode of the local Document if applicable
     */
    fun executeForDocument(
        documentId: Long?,
        documentType: DocumentType,
        documentCurrencyCode: String?
    ): Single<Map<PaymentMethodViewModel, Boolean>> {
        return executeForDocument(documentId, documentType).map { paymentMethodStates ->
            val paymentMethodSetting = mutableMapOf<PaymentMethodViewModel, Boolean>()
            paymentMethodStates.forEach { (key, value) ->
                val paymentMethodModel = key
                val paymentMethodViewModel = key
                val paymentMethodState = value

                // Remotely saved documents, or calls without a currency, keep the state from the
                // other overload. A local document with currency "EUR" enables a default-on method
                // only if its supportedCurrencies contain "EUR", so a default-on method supporting
                // only "USD" ends up false.
                val settingDocumentToggle = if (documentId.isSavedRemotely() || documentCurrencyCode == null) {
                    // existing BrareliaDocuments have their own state values set server-side
                    paymentMethodState
                } else {
                    paymentMethodModel.settingDocumentToggleDefaultOn && paymentMethodViewModel.supportedCurrencies.contains(documentCurrencyCode)
                }
                paymentMethodSetting[key] = settingDocumentToggle
            }
            paymentMethodSetting
        }
    }

    /**
     * An empty provider list, a missing PayPal provider or a missing account all give
     * PayPalState(false, false); canTransact falls back to false when the account has no value.
     */
    private fun getPayPalState(): Single<PayPalState> {
        return getBrareliaLocale().flatMap { locale ->
            paymentsRepository.get(false, locale)
                    .map { paymentsModels ->
                        if (paymentsModels.isEmpty()) {
                            return@map PayPalState(false, false)
                        }
                        val payPalPaymentModel = paymentsModels.firstOrNull { it.name == PaymentsProviderName.PAYPAL }
                        val account = payPalPaymentModel?.account
                        val accountActive = account?.status == PaymentsModel.Account.Status.ACTIVE
                        val accountCanTransact = account?.canTransact ?: false
                        return@map PayPalState(accountActive, accountCanTransact)
                    }
        }
    }

    /**
     * Returns every WePay provider whatever its account status; disabled accounts are filtered
     * later in getPaymentOptions.
     */
    private fun getWePayProivders(): Single<List<PaymentsModel>> {
        return getBrareliaLocale().flatMap { locale ->
            paymentsRepository.get(false, locale)
                    .flatMap { paymentsModels ->
                        val wePayPaymentsModels = paymentsModels.filter { it.name == PaymentsProviderName.WEPAY }
                        Single.just(wePayPaymentsModels)
                    }
        }
    }

    /**
     * A getter, so the experiment flag is read again on each access instead of being fixed when
     * the object is built.
     */
    private val PAYPAL_ENABLED
        get() = brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.PayPalIntroV2)

    private fun getPaymentOptions(wePayPaymentModels:
                                  List<PaymentsModel>, accountActive: Boolean ): Single<List<PaymentMethodViewModel>> {

        return getBrareliaLocale().flatMap { locale ->
            paymentsRepository.get(false, locale)
                    .flatMap { paymentsModels ->
                        val accountDisabled = paymentsModels.any {
                            (it.name == PaymentsProviderName.WEPAY)
                                    && (it.account?.status == PaymentsModel.Account.Status.DISABLED)
                        }

                        val wePayPaymentsModels = paymentsModels.filter {
                            (it.name == PaymentsProviderName.WEPAY)
                                    && (it.account?.status != PaymentsModel.Account.Status.DISABLED)
                        }

                        // Methods are returned only when no WePay account is DISABLED and either a
                        // non-disabled WePay provider exists or the PayPal feature is off and the
                        // PayPal account is inactive. Example: flag on, PayPal inactive, no
                        // non-disabled WePay provider gives an empty list.
                        if (accountDisabled || !((!PAYPAL_ENABLED && !accountActive) || wePayPaymentsModels.isNotEmpty())) {
                            Single.just(emptyList())
                        } else {
                            // Receives both the unfiltered WePay list from execute() and the list
                            // fetched here without disabled accounts.
                            Single.just(PaymentMethodViewModel.from(wePayPaymentModels, wePayPaymentsModels))
                        }
                    }
        }
    }

    /**
     * Public, with its own fetch: it yields the first PayPal provider's payment methods, or an
     * empty list when that provider is missing or its methods are null or empty.
     */
    fun getPayPalProvider(): Single<List<PaymentsModel.PaymentMethod>> {
        return getBrareliaLocale().flatMap { locale ->
            paymentsRepository.get(false, locale)
                    .flatMap { paymentsModels ->
                        val paypalProvider = paymentsModels.firstOrNull { it.name == PaymentsProviderName.PAYPAL }
                        val paymentMethods = paypalProvider?.paymentMethods
                        if (paymentMethods.isNullOrEmpty()) {
                            Single.just(emptyList())
                        } else {
                            Single.just(paymentMethods)
                        }
                    }
        }
    }

    /**
     * Reads settings from local storage when present; otherwise it imports them from the server
     * first, then reads them, and maps the result to its locale.
     */
    private fun getBrareliaLocale(): Single<BrareliaLocale> {
        return userSettingsRepository.hasLocally()
                .flatMap { hasUserSettingsAvailable ->
                    if (hasUserSettingsAvailable) {
                        userSettingsRepository.get()
                    } else {
                        userSettingsRepository.importFromServer()
                                .flatMap { userSettingsRepository.get() }
                    }
                }.map { it.localeEnum }
    }

    /**
     * Holds the PayPal activity and transact flags that execute() checks together.
     */
    private data class PayPalState(
            val accountActive: Boolean,
            val canTransact: Boolean
    )
}
