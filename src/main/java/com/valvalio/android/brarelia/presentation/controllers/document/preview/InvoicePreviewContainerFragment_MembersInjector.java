package com.valvalio.android.brarelia.presentation.controllers.document.preview;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills userPreferenceStore and analyticsTrackingService on an InvoicePreviewContainerFragment.
 * Both are direct field writes, so they stay null until injection.
 */
public final class InvoicePreviewContainerFragment_MembersInjector implements MembersInjector<InvoicePreviewContainerFragment> {
  private final Provider<PreferenceStore> userPreferenceStoreProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  public InvoicePreviewContainerFragment_MembersInjector(
      Provider<PreferenceStore> userPreferenceStoreProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider) {
    this.userPreferenceStoreProvider = userPreferenceStoreProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
  }

  /**
   * Calls each provider once per injection. Repeated injection reassigns both fields.
   */
  @Override
  public void injectMembers(InvoicePreviewContainerFragment instance) {
    injectUserPreferenceStore(instance, userPreferenceStoreProvider.get());
    injectAnalyticsTrackingService(instance, analyticsTrackingServiceProvider.get());
  }

  public static void injectUserPreferenceStore(InvoicePreviewContainerFragment instance,
      PreferenceStore userPreferenceStore) {
    instance.userPreferenceStore = userPreferenceStore;
  }

  public static void injectAnalyticsTrackingService(InvoicePreviewContainerFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }
}
