/*
 * Declares the Retrofit HTTP interface for the change-order endpoints nested under a document,
 * plus one confirmation-email endpoint. Retrofit fills the {documentType}, {documentId} and
 * {changeOrderId} path segments from the annotated arguments. Each call returns an RxJava Single
 * or Completable.
 */
package com.valvalio.android.brarelia.domain.changeorder

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Must stay a const so annotation arguments and string templates can use it; %user_id% stays in
 * the path as written, and only the braced segments are Retrofit path parameters.
 */
private const val RESOURCE_PATH = "/api/v8/%user_id%/{documentType}/{documentId}/change_orders"

interface ChangeOrderNetworkClient {

    /**
     * Uses a v7 path rather than the shared v8 resource path.
     */
    @POST("/api/v7/%user_id%/users/resend_confirmation_email")
    fun sendConfirmationMail(): Completable

    @GET(RESOURCE_PATH)
    fun list(
        @Path("documentType") documentType: String,
        @Path("documentId") documentId: Long): Single<ChangeOrderListDataEnvelope>

    @POST(RESOURCE_PATH)
    fun create(@Path("documentType") documentType: String,
               @Path("documentId") documentId: Long,
               @Body changeOrder: CreateChangeOrderEnvelope): Single<ChangeOrderDataEnvelope>

    @GET("$RESOURCE_PATH/{changeOrderId}")
    fun get(
        @Path("documentType") documentType: String,
        @Path("documentId") documentId: Long,
        @Path("changeOrderId") changeOrderId: Long): Single<ChangeOrderDataEnvelope>

    @PUT("$RESOURCE_PATH/{changeOrderId}")
    fun update(@Path("documentType") documentType: String,
               @Path("documentId") documentId: Long,
               @Path("changeOrderId") changeOrderId: Long, @Body company: ChangeOrderDataEnvelope): Single<ChangeOrderDataEnvelope>

    /**
     * Returns Completable, so callers learn only success or failure and no response body is read.
     */
    @PUT("$RESOURCE_PATH/{changeOrderId}/signatures/update_with_images")
    fun updateSignatures(@Path("documentType") documentType: String,
                         @Path("documentId") documentId: Long,
                         @Path("changeOrderId") changeOrderId: Long,
                         @Body request: UpdateSignatureRequest): Completable

    @DELETE("$RESOURCE_PATH/{changeOrderId}")
    fun delete(@Path("documentType") documentType: String,
               @Path("documentId") documentId: Long,
               @Path("changeOrderId") changeOrderId: Long): Completable
}
