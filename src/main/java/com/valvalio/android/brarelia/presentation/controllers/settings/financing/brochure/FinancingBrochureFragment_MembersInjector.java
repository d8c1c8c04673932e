/*
 * Gives a FinancingBrochureFragment its analytics tracking service by direct assignment with no
 * validation.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

public final class FinancingBrochureFragment_MembersInjector {
  public static void injectTrackingService(FinancingBrochureFragment instance,
      AnalyticsTrackingService trackingService) {
    instance.trackingService = trackingService;
  }
}
