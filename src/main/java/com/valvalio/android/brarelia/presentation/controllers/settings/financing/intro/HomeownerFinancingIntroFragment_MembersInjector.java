/*
 * Supplies a HomeownerFinancingIntroFragment with its tracking service, its error service and an
 * intro-contract presenter. Each setter is a plain field write, independent of the others.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

public final class HomeownerFinancingIntroFragment_MembersInjector {
  public static void injectTrackingService(HomeownerFinancingIntroFragment instance,
      AnalyticsTrackingService trackingService) {
    instance.trackingService = trackingService;
  }

  public static void injectErrorService(HomeownerFinancingIntroFragment instance,
      IErrorService errorService) {
    instance.errorService = errorService;
  }

  /**
   * The presenter must implement the intro contract's Presenter, which differs from the settings
   * contract used by the sibling settings fragment.
   */
  public static void injectPresenter(HomeownerFinancingIntroFragment instance,
      HomeownerFinancingIntroContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
