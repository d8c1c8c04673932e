/*
 * Assigns the analytics tracking service, the error service and the presenter of a
 * HomeownerFinancingSettingsFragment. The three setters write separate fields and can run in any
 * order. The presenter is typed by the settings contract's Presenter interface, so any
 * implementation of that interface fits.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

/**
 * The tracking service is stored unchanged, so passing null leaves the fragment with a null
 * tracker.
 */
public final class HomeownerFinancingSettingsFragment_MembersInjector {
  public static void injectTrackingService(HomeownerFinancingSettingsFragment instance,
      AnalyticsTrackingService trackingService) {
    instance.trackingService = trackingService;
  }

  public static void injectErrorService(HomeownerFinancingSettingsFragment instance,
      IErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectPresenter(HomeownerFinancingSettingsFragment instance,
      HomeownerFinancingSettingsContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
