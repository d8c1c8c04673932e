/*
 * Gives a WelcomeFragment its AnalyticsTrackingService. injectMembers asks the stored provider for
 * one value per call and writes it into the fragment's analyticsService field through the static
 * setter, which a caller already holding the service can also use directly.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.welcome;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeFragment_MembersInjector implements MembersInjector<WelcomeFragment> {
  private final Provider<AnalyticsTrackingService> analyticsServiceProvider;

  public WelcomeFragment_MembersInjector(Provider<AnalyticsTrackingService> analyticsServiceProvider) {
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public void injectMembers(WelcomeFragment instance) {
    injectAnalyticsService(instance, analyticsServiceProvider.get());
  }

  public static void injectAnalyticsService(WelcomeFragment instance,
      AnalyticsTrackingService analyticsService) {
    instance.analyticsService = analyticsService;
  }
}
