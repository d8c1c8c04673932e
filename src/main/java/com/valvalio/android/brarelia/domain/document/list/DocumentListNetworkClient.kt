/*
 * Retrofit interface for the invoice and estimate list endpoints, each offered as an RxJava Single
 * and as a Call. All parameters are optional query parameters.
 */
package com.valvalio.android.brarelia.domain.document.list

import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface DocumentListNetworkClient {

    /**
     * Retrofit leaves out any query parameter passed as null, so a call using only the defaults
     * sends no query string.
     */
    @GET("/api/v8/%user_id%/invoices")
    fun getInvoices(@Query("next") next: String? = null,
               @Query("query") query: String? = null,
               @Query("limit") limit: Int? = null,
               @Query("filter_name") status: String? = null): Single<DocumentList?>

    /**
     * Same request as getInvoices, but it returns a Call that the caller runs with execute() or
     * enqueue().
     */
    @GET("/api/v8/%user_id%/invoices")
    fun getInvoicesSync(@Query("next") next: String? = null,
                    @Query("query") query: String? = null,
                    @Query("limit") limit: Int? = null,
                    @Query("filter_name") status: String? = null): Call<DocumentList>

    @GET("/api/v8/%user_id%/estimates")
    fun getEstimates(@Query("next") next: String? = null,
                     @Query("query") query: String? = null,
                     @Query("limit") limit: Int? = null,
                     @Query("filter_name") filterName: String? = null): Single<DocumentList?>

    @GET("/api/v8/%user_id%/estimates")
    fun getEstimatesSync(@Query("next") next: String? = null,
                         @Query("query") query: String? = null,
                         @Query("limit") limit: Int? = null,
                         @Query("filter_name") filterName: String? = null): Call<DocumentList>
}
