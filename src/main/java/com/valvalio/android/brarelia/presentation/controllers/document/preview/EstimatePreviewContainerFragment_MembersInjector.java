/*
 * Fills two fields of an EstimatePreviewContainerFragment, a preference store and an analytics
 * tracker, either from providers via injectMembers or directly through the static setters.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EstimatePreviewContainerFragment_MembersInjector implements MembersInjector<EstimatePreviewContainerFragment> {
  /**
   * Its type is the plain PreferenceStore, so only the name separates it from the other
   * PreferenceStore values passed around these screens.
   */
  private final Provider<PreferenceStore> userPreferenceStoreProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  public EstimatePreviewContainerFragment_MembersInjector(
      Provider<PreferenceStore> userPreferenceStoreProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider) {
    this.userPreferenceStoreProvider = userPreferenceStoreProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
  }

  @Override
  public void injectMembers(EstimatePreviewContainerFragment instance) {
    // The preference store is assigned before the analytics tracker; each provider is read once
    // per call, and the static setters do no null checks.
    injectUserPreferenceStore(instance, userPreferenceStoreProvider.get());
    injectAnalyticsTrackingService(instance, analyticsTrackingServiceProvider.get());
  }

  public static void injectUserPreferenceStore(EstimatePreviewContainerFragment instance,
      PreferenceStore userPreferenceStore) {
    instance.userPreferenceStore = userPreferenceStore;
  }

  public static void injectAnalyticsTrackingService(EstimatePreviewContainerFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }
}
