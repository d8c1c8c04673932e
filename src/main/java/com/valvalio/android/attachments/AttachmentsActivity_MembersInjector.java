/*
 * Assigns the analytics tracking service to an attachments activity's field. It does this either
 * from a held provider through injectMembers, or directly through the static helper that the
 * component calls.
 */
package com.valvalio.android.attachments;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentsActivity_MembersInjector implements MembersInjector<AttachmentsActivity> {
  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  public AttachmentsActivity_MembersInjector(
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider) {
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
  }

  @Override
  public void injectMembers(AttachmentsActivity instance) {
    // Asks the provider for a value on every call. Whether that is a new or a shared instance
    // depends on how the provider was built.
    injectAnalyticsTrackingService(instance, analyticsTrackingServiceProvider.get());
  }

  public static void injectAnalyticsTrackingService(AttachmentsActivity instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }
}
