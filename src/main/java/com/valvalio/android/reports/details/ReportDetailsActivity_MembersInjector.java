package com.valvalio.android.reports.details;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

public final class ReportDetailsActivity_MembersInjector implements MembersInjector<ReportDetailsActivity> {
  /**
   * Assigns the field directly, so that field cannot be private and must stay in this package.
   */
  public static void injectAnalyticsTrackingService(ReportDetailsActivity instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }
}
