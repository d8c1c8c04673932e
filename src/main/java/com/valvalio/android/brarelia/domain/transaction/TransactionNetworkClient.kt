/*
 * Declares the Retrofit endpoints for transactions: listing an invoice's transactions, recording a
 * manual payment, and sending an action link's parameters with PUT, POST or DELETE. Responses and
 * the payment body are wrapped in the nested envelope classes, so the list arrives as
 * invoice.transactions. The %user_id% segment stays literal text in the path and is not a Retrofit
 * path parameter.
 */
package com.valvalio.android.brarelia.domain.transaction

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

interface TransactionNetworkClient {

    // Remote Transaction Repository
    @GET("/api/v7/%user_id%/invoices/{invoiceId}/transactions")
    fun getTransactions(
        @Path("invoiceId") invoiceId: Long
    ): Single<TransactionsForInvoiceEnvelope>

    @POST("/api/v7/%user_id%/invoices/{invoiceId}/transactions/payments")
    fun recordManualPaymentTransaction(
        @Path("invoiceId") invoiceId: Long,
        @Body transaction: ManualPaymentTransactionEnvelope
    ): Completable

    // Remote Transaction Action Link Repository
    @PUT
    fun putActionLink(
        @Url linkPath: String,
        @Body parameters: Map<String, String>
    ): Single<ActionLinkResponse>

    @POST
    fun postActionLink(
        @Url linkPath: String,
        @Body parameters: Map<String, String>
    ): Single<ActionLinkResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun deleteActionLInk(
        @Url linkPath: String,
        @Body parameters: Map<String, String>
    ): Single<ActionLinkResponse>


    data class TransactionsForInvoiceEnvelope(
        val invoice: TransactionsList
    )

    data class TransactionsList(
        val transactions: List<Transaction>
    )

    data class ManualPaymentTransactionEnvelope(
        val payment: CreateTransaction
    )

    data class ActionLinkResponse(
        val message: TransactionActionLink.ActionLinkMessage?
    )
}
