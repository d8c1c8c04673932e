/*
 * Sets the analytics tracking service field on a report details activity. The value either comes
 * from the provider in injectMembers or is passed straight to the static method, which the report
 * detail component calls directly.
 */
package com.valvalio.android.reports.details;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportDetailsActivity_MembersInjector implements MembersInjector<ReportDetailsActivity> {
  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  public ReportDetailsActivity_MembersInjector(
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider) {
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
  }

  @Override
  public void injectMembers(ReportDetailsActivity instance) {
    injectAnalyticsTrackingService(instance, analyticsTrackingServiceProvider.get());
  }

  public static void injectAnalyticsTrackingService(ReportDetailsActivity instance,
      AnalyticsTrackingService analyticsTrackingService) {
    // The field is written directly, so it cannot be private in the activity.
    instance.analyticsTrackingService = analyticsTrackingService;
  }
}
