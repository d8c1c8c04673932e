/*
 * Sets the analyticsTrackingService field on a PaymentTutorialFragment. The value is taken from a
 * provider in injectMembers, or passed straight to the static setter.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.tutorial;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PaymentTutorialFragment_MembersInjector
    implements MembersInjector<PaymentTutorialFragment> {
  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  public PaymentTutorialFragment_MembersInjector(
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider) {
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
  }

  @Override
  public void injectMembers(PaymentTutorialFragment instance) {
    // get() runs on each injection, so the provider decides whether fragments share one tracking
    // service instance.
    injectAnalyticsTrackingService(instance, analyticsTrackingServiceProvider.get());
  }

  public static void injectAnalyticsTrackingService(
      PaymentTutorialFragment instance, AnalyticsTrackingService analyticsTrackingService) {
    // Direct field write, which requires the field to be non-private and visible from this
    // package.
    instance.analyticsTrackingService = analyticsTrackingService;
  }
}
