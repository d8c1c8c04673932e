/*
 * Works out which PayPal toggle state to show for a document. The document, user settings and
 * payment providers are loaded in that order, each through a flatMapMaybe. The express checkout
 * setting and saved payment options decide whether the toggle starts checked. The first matching
 * rule in getState then picks Blocked, Disabled or Enabled. The processing fee flag comes from an
 * experiment and is copied into every state.
 */
package com.valvalio.android.payments.usecases

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.document.detail.isSavedRemotely
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import io.reactivex.Maybe
import javax.inject.Inject
import org.joda.money.CurrencyUnit

class PayPalToggleStateUseCase @Inject constructor(
  private val paymentsRepository: PaymentsRepository,
  private val paymentOptionsRepository: PaymentOptionsRepository,
  private val userSettingsRepository: UserSettingsRepository,
  private val brareliaExperiment: Experiment,
  private val documentDetailRepository: DocumentDetailRepository
) {

  /**
   * Loads the document by type and id, then hands it to the overload below.
   */
  fun execute(documentType: DocumentType, documentId: Long): Maybe<PayPalToggleState> =
    documentDetailRepository.get(documentType = documentType, id = documentId)
      .flatMapMaybe { execute(it) }

  /**
   * The user's locale from settings is passed to the provider lookup, so settings must resolve
   * first. The provider list must hold a PayPal entry, or first() throws.
   */
  fun execute(document: Document): Maybe<PayPalToggleState> =
    userSettingsRepository.get()
      .flatMapMaybe { userSettings ->
        paymentsRepository.get(forceNetwork = false, locale = userSettings.localeEnum)
          .flatMapMaybe { paypalList: List<PaymentsModel> ->
            val paypal = paypalList.filter { it.name == PaymentsProviderName.PAYPAL }.first()

            // This will appear as null if the paypal account is not configured yet.
            val account: PaymentsModel.Account? = paypal.account
            // Null when there is no account or it has no express checkout setting.
            val setting: PaymentsModel.Account.Setting? = account?.settings?.get(NamedPaymentMethod.EXPRESS_CHECKOUT)
            // A null account makes this false, so no payment options are fetched for unconfigured
            // accounts.
            val accountIsActive: Boolean = account?.status == PaymentsModel.Account.Status.ACTIVE
            val showPaymentFee: Boolean = brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.ShowProcessingFeeToggle)

            // The order of the branches sets priority: a missing or inactive account blocks the
            // toggle before risk hold, currency or transact checks run.
            fun getState(paypalOn: Boolean) = when {
              account == null -> PayPalToggleState.Blocked(onboarded = false, spf = showPaymentFee)
              !accountIsActive -> PayPalToggleState.Blocked(onboarded = true, spf = showPaymentFee)
              // A risk hold always shows the toggle unchecked, whatever paypalOn says.
              paypal.account?.riskHold == true -> PayPalToggleState.Disabled(checked = false, currencyMismatch = false, spf = showPaymentFee)
              // Under a currency mismatch the user's choice stays visible but cannot be changed.
              !isCurrencyMatching(document, account) -> PayPalToggleState.Disabled(checked = paypalOn, currencyMismatch = true, spf = showPaymentFee)
              // The method id comes from the express checkout setting, so Enabled needs that
              // setting present as well as canTransact.
              account.canTransact && setting != null -> PayPalToggleState.Enabled(
                checked = paypalOn,
                providerId = paypal.id,
                methodId = setting.id,
                paymentFeeChecked = document.paymentMarkupEnabled,
                spf = showPaymentFee,
                rateLocale = determinePaymentLocale(account)
              )
              else -> PayPalToggleState.Disabled(checked = paypalOn, currencyMismatch = false, spf = showPaymentFee)
            }

            // For an active account and a document saved remotely, the toggle is on when any saved
            // payment option references the express checkout method id.
            if (accountIsActive && document.isSavedRemotely()) {
              paymentOptionsRepository.getPaymentOptions(documentType = document.documentType, documentId = document.id)
                .map { paymentOptions -> getState(paypalOn = paymentOptions.any { it.paymentsProviderAccountPaymentMethodId == setting?.id }) }
                .toMaybe()
            } else {
              // Otherwise the setting's default is used, or false when there is no setting.
              Maybe.just(getState(paypalOn = setting?.defaultSetting ?: false))
            }
          }
      }

  /**
   * Codes match unless both are present and differ; for example, a document in EUR with an account
   * in USD is a mismatch, while a null code on either side counts as a match.
   */
  private fun isCurrencyMatching(document: Document, account: PaymentsModel.Account) = !(
    document.currencyCode != null && CurrencyUnit.of(document.currencyCode) != null && account.currencyCode != null
      && account.currencyCode != CurrencyUnit.of(document.currencyCode).code
    )

  /**
   * A USD account maps to UnitedStates, and any other or null currency maps to CanadaEnglish.
   */
  private fun determinePaymentLocale(account: PaymentsModel.Account) = when {
    account.currencyCode == CurrencyUnit.USD.code -> BrareliaLocale.UnitedStates
    else -> BrareliaLocale.CanadaEnglish
  }
}
