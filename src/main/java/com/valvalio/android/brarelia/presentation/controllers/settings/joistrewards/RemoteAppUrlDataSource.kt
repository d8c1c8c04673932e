/*
 * Fetches the app URL from the rewards network client and exposes it as an Observable for
 * DataSource callers.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

import android.os.Build

import com.valvalio.android.brarelia.data.DataSource

import io.reactivex.Observable

class RemoteAppUrlDataSource(private val networkClient: BrareliaRewardsNetworkClient) : DataSource<AppUrlResponse> {

  /**
   * Sends the fixed device type "Android" and the SDK level as text, so level 30 becomes "30".
   */
  override fun get(): Observable<AppUrlResponse> =
    networkClient.getAppUrl(deviceType = "Android", deviceVersion = Build.VERSION.SDK_INT.toString())
      .map { it }
      .toObservable()
}
