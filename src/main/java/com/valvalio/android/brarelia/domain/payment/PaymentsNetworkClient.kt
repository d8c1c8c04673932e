/*
 * Retrofit interface for the payments endpoints: fetching providers for a country code, saving
 * payment-method settings, getting a PayPal redirect URL and completing an account action. Reads
 * return Single and writes return Completable.
 */
package com.valvalio.android.brarelia.domain.payment

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentsNetworkClient {

    @GET("/api/v8/%user_id%/companies/%company_id%/payments/providers")
    fun get(
        @Query("country_code")
        country_code: String): Single<PaymentsModelResponse>

    @PUT("/api/v8/%user_id%/companies/%company_id%/payments/payment_methods")
    fun updatePaymentSettings(
        @Body updateSettingsRequest: UpdateSettingsRequest): Completable

    @GET("/api/v8/%user_id%/companies/%company_id%/payments/paypal_redirect_url")
    fun getRedirectUrl(): Single<PayPalRedirectUrlResponse>

    @PUT("/api/v8/%user_id%/companies/%company_id%/payments/account_actions/{account_action_id}/complete")
    fun markAsComplete(
        @Path("account_action_id")
        actionId: Long): Completable

}
