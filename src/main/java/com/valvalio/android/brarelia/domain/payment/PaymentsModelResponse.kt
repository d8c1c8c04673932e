/*
 * Converts the remote payments response into domain PaymentsModel objects, copying fields one by
 * one and filling defaults for missing optional values. getDataModel maps each entry, using the
 * private helpers to convert payment methods, per-account settings and account payment methods.
 * The settings map is built from the unfiltered method list, while the model's own list drops
 * UNKNOWN methods.
 */
package com.valvalio.android.brarelia.domain.payment

import org.joda.money.CurrencyUnit

class PaymentsModelResponse(val data: List<RemotePaymentsModel> = emptyList()) {

  fun getDataModel(): List<PaymentsModel> {
    // For each account, CurrencyUnit.of rejects an unrecognised currency code by throwing, which
    // fails the whole conversion; a null code stays null.
    val ret = data.map { remoteModel ->
      val modelPaymentMethods: List<PaymentsModel.PaymentMethod> = mapRemotePaymentMethods(
          remoteModel.paymentMethods)
      // Null canTransact and riskHold become false and null actions an empty list, while present
      // actions are sorted by index; a null remote account gives a null account.
      PaymentsModel(
          id = remoteModel.id,
          name = remoteModel.name,
          label = remoteModel.label,
          paymentMethods = modelPaymentMethods.filter { it.name != NamedPaymentMethod.UNKNOWN },
          account = remoteModel.account?.let { remoteAccount ->
            PaymentsModel.Account(
                id = remoteAccount.id,
                status = remoteAccount.status,
                currencyCode = remoteAccount.currencyCode?.let { CurrencyUnit.of(it).code },
                createdAt = remoteAccount.createdAt,
                userManagementUrl = remoteAccount.userManagementUrl,
                settings = mapRemoteAccountPaymentMethods(remoteAccount,
                    modelPaymentMethods),
                canTransact = remoteAccount.canTransact ?: false,
                actions = remoteAccount.actions?.sortedBy { it.index } ?: emptyList(),
                riskHold = remoteAccount.riskHold ?: false,
                paypalEmail = remoteAccount.paypalEmail,
                merchantId = remoteAccount.merchantId,
                paymentMethod = mapRemoteAccount_PaymentMethods(
                    remoteAccount.paymentMethods
                ),
                externalAccountId = remoteAccount.externalAccountId
            )
          },
          supportedCurrencies = remoteModel.supportedCurrencies
      )
    }
    return ret
  }

  /**
   * Keys each account payment method by the matching name in the converted list, or by null when
   * none matches.
   */
  private fun mapRemoteAccountPaymentMethods(
    remoteAccount: RemotePaymentsModel.RemoteAccount,
    paymentMethods: List<PaymentsModel.PaymentMethod>
  ): Map<NamedPaymentMethod?, PaymentsModel.Account.Setting> {
    // associateBy keeps the last value for a repeated key, so unmatched entries collapse into one
    // null-keyed setting. For example, three methods where two have no match give a map of two
    // entries, with the null key holding the later unmatched one.
    return remoteAccount.paymentMethods.associateBy(
        { paymentMethod ->
          paymentMethods.find { it.name == paymentMethod.paymentMethodName }?.name
        },
        { paymentMethod ->
          PaymentsModel.Account.Setting(
              id = paymentMethod.id,
              defaultSetting = paymentMethod.settingDocumentToggleDefaultOn
          )
        })
  }

  /**
   * Builds one domain method per remote method, copying the rate and refund window fields
   * unchanged; order is kept, and UNKNOWN names are still included here.
   */
  private fun mapRemotePaymentMethods(
    remotePaymentMethods: List<RemotePaymentsModel.RemotePaymentMethod>
  ): List<PaymentsModel.PaymentMethod> {
    return remotePaymentMethods.map { remotePaymentMethod: RemotePaymentsModel.RemotePaymentMethod ->
      PaymentsModel.PaymentMethod(
          name = remotePaymentMethod.name,
          label = remotePaymentMethod.label,
          index = remotePaymentMethod.index,
          rates = remotePaymentMethod.rates.let { remoteRates ->
            PaymentsModel.PaymentMethod.Rate(
                localizedLabel = remoteRates.localizedLabel,
                variableFeePercent = remoteRates.variableFeePercent,
                fixedFeeCents = remoteRates.fixedFeeCents,
                maxFeeCents = remoteRates.maxFeeCents,
                value = remoteRates.value
            )
          },
          refundWindow = remotePaymentMethod.refundWindow.let { remoteRefundWindow ->
            PaymentsModel.PaymentMethod.RefundWindow(
                max = remoteRefundWindow.max,
                min = remoteRefundWindow.min
            )
          }
      )
    }
  }

  /**
   * Copies each account payment method field for field, keeping order.
   */
  private fun mapRemoteAccount_PaymentMethods(
    remoteAccountPaymentMethods: List<RemotePaymentsModel.RemoteAccount.RemoteAccountPaymentMethod>
  ): List<PaymentsModel.Account.AccountPaymentMethod> {
    return remoteAccountPaymentMethods.map { remoteModel ->
      PaymentsModel.Account.AccountPaymentMethod(
          id = remoteModel.id,
          paymentMethodName = remoteModel.paymentMethodName,
          paymentMethodLabel = remoteModel.paymentMethodLabel,
          settingDocumentToggleDefaultOn = remoteModel.settingDocumentToggleDefaultOn
      )
    }
  }
}
