/*
 * Serves the payments repository entirely from a Retrofit client created once at construction;
 * each method forwards to one client call and reshapes the response where needed.
 */
package com.valvalio.android.brarelia.domain.payment

import com.valvalio.android.brarelia.domain.settings.BrareliaLocale

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.Retrofit

class PaymentsRemoteRepository(restAdapter: Retrofit) : PaymentsRepository {
    private val networkClient = restAdapter.create(PaymentsNetworkClient::class.java)

    override fun get(forceNetwork: Boolean, locale: BrareliaLocale): Single<List<PaymentsModel>> {
        // The locale's country code is the only request parameter. An empty data list
        // short-circuits to an empty list, so getDataModel runs only when data has entries.
        return networkClient.get(locale.countryCode)
                .flatMap { response ->
                    if (response.data.isEmpty()) Single.just<List<PaymentsModel>>(emptyList())
                    else Single.just(response.getDataModel())
                }
    }

    override fun getRedirectUrl(): Single<String> {
        // Emits just the href from the response data.
        return networkClient.getRedirectUrl().map { it.data.href }
    }

    override fun updateSettings(setting: PaymentsModel.Account.Setting): Completable {
        // Sends the single setting as a one-element list of its id and default flag.
        val request = UpdateSettingsRequest(listOf(UpdateSettingsRequest.PaymentMethod(setting.id, setting.defaultSetting)))
        return networkClient.updatePaymentSettings(request)
    }

    override fun markAsComplete(actionId: Long): Completable {
        return networkClient.markAsComplete(actionId)
    }
}
