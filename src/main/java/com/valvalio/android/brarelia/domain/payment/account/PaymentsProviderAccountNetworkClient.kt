/*
 * Retrofit interface for the three account endpoints: two POSTs whose bodies carry the request
 * objects, and a PUT that binds the account and payment method ids into the path. The %user_id%
 * and %company_id% segments are not {} path parameters, so Retrofit does not fill them from method
 * arguments.
 */
package com.valvalio.android.brarelia.domain.payment.account

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PaymentsProviderAccountNetworkClient {

    @POST("/api/v7/%user_id%/companies/%company_id%/send_payments_provider_account_confirmation_email")
    fun sendPaymentsProviderAccountConfirmationEmail(
            @Body request: SendAccountConfirmationEmailRequest): Completable

    @POST("/api/v7/%user_id%/companies/%company_id%/payments_provider_accounts")
    fun activatePaymentsProviderAccount(
            @Body activateProviderRequest: ActivateProviderRequest): Single<PaymentsProviderAccount>

    /**
     * Only account_id and payment_method_id come from arguments; the default flag travels in the
     * body.
     */
    @PUT("/api/v7/%user_id%/companies/%company_id%/payments_provider_accounts/{account_id}/payment_methods/{payment_method_id}")
    fun updatePaymentMethod(@Path("account_id") accountId: Long,
                            @Path("payment_method_id") paymentMethodId: Long,
                            @Body updatePaymentMethodRequest: UpdatePaymentMethodRequest): Completable
}
