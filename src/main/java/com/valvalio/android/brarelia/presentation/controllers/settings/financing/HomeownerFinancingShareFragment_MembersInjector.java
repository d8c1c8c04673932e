/*
 * Sets the analytics tracking service field of a HomeownerFinancingShareFragment, a single
 * unchecked assignment.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

public final class HomeownerFinancingShareFragment_MembersInjector {
  public static void injectTrackingService(HomeownerFinancingShareFragment instance,
      AnalyticsTrackingService trackingService) {
    instance.trackingService = trackingService;
  }
}
