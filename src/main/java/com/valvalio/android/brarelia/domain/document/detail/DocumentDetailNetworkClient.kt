/*
 * Declares the Retrofit HTTP endpoints for reading, writing, signing, numbering and deleting one
 * document, each keyed by a document type path segment and, for most, a numeric id. Calls that
 * return a document give the server's DocumentEnvelope reply, while delete and applyCredit return
 * Completable and report only success or failure.
 */
package com.valvalio.android.brarelia.domain.document.detail

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface DocumentDetailNetworkClient {

    @GET("/api/v6/%user_id%/{document_type}/{id}")
    fun get(@Path("document_type") documentType: String, @Path("id") id: Long): Single<DocumentEnvelope>

    @PUT("/api/v6/%user_id%/{document_type}/{id}")
    fun update(@Path("document_type") documentType: String, @Path("id") id: Long, @Body document: DocumentEnvelope):
            Single<DocumentEnvelope>

    @PUT("/api/v6/%user_id%/{document_type}/{id}/signature/add")
    fun addSignatures(@Path("document_type") documentType: String, @Path("id") id: Long,
                      @Body documentSignature: DocumentSignatures): Single<DocumentEnvelope>

    @PUT("/api/v6/%user_id%/{document_type}/{id}/signature/remove_signatures")
    fun removeSignatures(@Path("document_type") documentType: String, @Path("id") id: Long, @Body body: String):
            Single<DocumentEnvelope>

    @GET("/api/v6/%user_id%/{document_type}/next_doc_id")
    fun getNextId(@Path("document_type") documentType: String): Single<NextDocumentId>

    @POST("/api/v6/%user_id%/{document_type}/")
    fun create(@Path("document_type") documentType: String, @Body document: DocumentEnvelope): Single<DocumentEnvelope>

    @DELETE("/api/v6/%user_id%/{document_type}/{id}")
    fun delete(@Path("document_type") documentType: String, @Path("id") id: Long): Completable

    /**
     * Unlike the other endpoints, this one is under v8 and takes neither a document type nor an
     * id.
     */
    @POST("/api/v8/%user_id%/usage_limit/additional_credits")
    fun applyCredit(): Completable
}
