/*
 * Retrofit endpoints that add an invoice to, or remove it from, the QuickBooks sync schedule;
 * neither call returns a body.
 */
package com.valvalio.android.brarelia.domain.document.sync

import io.reactivex.Completable
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface InvoiceSyncNetworkClient {

    /**
     * The POST sends no request body; the invoice id fills the path segment.
     */
    @POST("/api/v7/%user_id%/invoices/{invoiceId}/schedule_for_quickbooks_sync")
    fun scheduleForSync(@Path("invoiceId") invoiceId: Long): Completable

    @DELETE("/api/v7/%user_id%/invoices/{invoiceId}/unschedule_for_quickbooks_sync")
    fun unscheduleForSync(@Path("invoiceId") invoiceId: Long): Completable

}
