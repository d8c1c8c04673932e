/*
 * Retrofit calls that read the sync status and settings, replace the settings, and start a sync;
 * the Completable calls report only success or failure.
 */
package com.valvalio.data.remote.domain.quickbooks

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface QuickbooksSyncNetworkClient {
  /**
   * Retrofit treats %user_id% as literal path text, not as a path parameter.
   */
  @GET("/api/v7/%user_id%/quickbooks/status")
  fun getStatus(): Single<QuickbooksStatusResponse>

  @GET("/api/v7/%user_id%/quickbooks/settings")
  fun getSettings(): Single<QuickbooksSettingsResponse>

  @PUT("/api/v7/%user_id%/quickbooks/settings")
  fun updateSettings(@Body sync: UpdateSettingsRequest): Completable

  @POST("/api/v7/%user_id%/quickbooks/initiate_sync")
  fun initiateSync(): Completable
}
