/*
 * Assigns OnboardingTutorialDialogFragment's preference store and analytics service fields
 * directly, one static method each, for DaggerOnboardingTutorialDialogComponent to call.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.MembersInjector;

public final class OnboardingTutorialDialogFragment_MembersInjector implements MembersInjector<OnboardingTutorialDialogFragment> {

  /**
   * Does nothing, so a fragment passed only here keeps both fields unset.
   */
  @Override
  public void injectMembers(OnboardingTutorialDialogFragment instance) {
    // Members are set by the component through the static inject methods
  }

  /**
   * Stores the argument without a null check; the component checks before calling, as it does for
   * the analytics setter below.
   */
  public static void injectPreferenceStore(OnboardingTutorialDialogFragment instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectAnalyticsTrackingService(OnboardingTutorialDialogFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }
}
