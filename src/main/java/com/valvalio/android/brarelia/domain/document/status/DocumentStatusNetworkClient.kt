/*
 * Retrofit endpoint for setting an estimate's approval status; the call completes without a body,
 * and only the {estimateId} segment is filled by Retrofit.
 */
package com.valvalio.android.brarelia.domain.document.status

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

interface DocumentStatusNetworkClient {
    
    /**
     * %user_id% is not a Retrofit placeholder, so Retrofit sends it as written.
     */
    @PUT("/api/v8/%user_id%/estimates/{estimateId}/approval_status")
    fun updateEstimateApprovalStatus(@Path("estimateId") estimateId: Long,
                                     @Body request: EstimateApprovalStatusRequest): Completable
}
