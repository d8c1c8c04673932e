/*
 * Fetches the onboarding status from the rewards network client as an Observable.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

import com.valvalio.android.brarelia.data.DataSource

import io.reactivex.Observable

class RemoteOnboardingStatusDataSource(private val networkClient: BrareliaRewardsNetworkClient) : DataSource<OnboardingStatusResponse> {

  /**
   * The response's data field can be null, so callers must handle a missing status.
   */
  override fun get(): Observable<OnboardingStatusResponse> {
    return networkClient
      .getOnboardingStatus()
      .map {
        it
      }
      .toObservable()
  }
}
