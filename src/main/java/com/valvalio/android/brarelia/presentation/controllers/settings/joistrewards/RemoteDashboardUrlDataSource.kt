/*
 * Fetches the dashboard URL from the rewards network client and exposes it as an Observable.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

import com.valvalio.android.brarelia.data.DataSource

import io.reactivex.Observable

class RemoteDashboardUrlDataSource(private val networkClient: BrareliaRewardsNetworkClient) : DataSource<DashboardUrlResponse> {

  /**
   * Unlike the app URL request, this call takes no device details.
   */
  override fun get(): Observable<DashboardUrlResponse> =
    networkClient.getDashboardUrl()
      .map { it }
      .toObservable()
}
