/*
 * Retrofit endpoints that add an estimate to, or remove it from, the QuickBooks sync schedule;
 * neither call returns a body.
 */
package com.valvalio.android.brarelia.domain.document.sync

import io.reactivex.Completable
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface EstimateSyncNetworkClient {

    /**
     * The POST sends no request body; only the id in the path identifies the estimate.
     */
    @POST("/api/v7/%user_id%/estimates/{estimateId}/schedule_for_quickbooks_sync")
    fun scheduleForSync(@Path("estimateId") estimateId: Long): Completable

    @DELETE("/api/v7/%user_id%/estimates/{estimateId}/unschedule_for_quickbooks_sync")
    fun unscheduleForSync(@Path("estimateId") estimateId: Long): Completable

}
