/*
 * Stores the analytics tracking service in the fragment's field as given.
 * DaggerMarkupInfoDialogComponent checks that service for null before calling here, and the field
 * must stay accessible within this package.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

public abstract class MarkupInfoDialogFragment_MembersInjector {
  public static void injectAnalyticsTrackingService(MarkupInfoDialogFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }
}
