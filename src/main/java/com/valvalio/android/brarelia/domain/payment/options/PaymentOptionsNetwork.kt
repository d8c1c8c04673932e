/*
 * Declares the Retrofit endpoints for a document's payment options. All three share one path: GET
 * reads the options, POST adds one, and DELETE removes one, with document_type and document_id
 * filled from the arguments.
 */
package com.valvalio.android.brarelia.domain.payment.options

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path

interface PaymentOptionsNetwork {
    /**
     * The %user_id% segment is not a Retrofit {} parameter, so these methods do not fill it in.
     */
    @GET("/api/v7/%user_id%/{document_type}/{document_id}/payment_options")
    fun getPaymentOptions(
            @Path("document_type") documentType: String,
            @Path("document_id") documentId: Long
    ): Single<RemotePaymentOptionsListResponse>

    @POST("/api/v7/%user_id%/{document_type}/{document_id}/payment_options")
    fun createPaymentOption(
            @Path("document_type") documentType: String,
            @Path("document_id") documentId: Long,
            @Body requestBody: RemotePaymentOptionCreationBody
    ): Completable

    @HTTP(method = "DELETE", path = "/api/v7/%user_id%/{document_type}/{document_id}/payment_options", hasBody = true)
    fun deletePaymentOption(
            @Path("document_type") documentType: String,
            @Path("document_id") documentId: Long,
            @Body requestBody: RemotePaymentOptionBody
    ): Completable
}
