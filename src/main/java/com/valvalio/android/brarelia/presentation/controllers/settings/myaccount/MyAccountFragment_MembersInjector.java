/*
 * Sets four fields of the my-account fragment through static methods, each a direct assignment.
 * DaggerMyAccountComponent calls them in this order: settings service, currency service,
 * authentication service, presenter. The instance method injectMembers always throws
 * UnsupportedOperationException, so injection must go through the component.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount;

import com.valvalio.android.brarelia.application.SettingsService;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;

import dagger.MembersInjector;

public final class MyAccountFragment_MembersInjector implements MembersInjector<MyAccountFragment> {
  // Members are injected through the component via the static inject methods below.
  @Override
  public void injectMembers(MyAccountFragment instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectSettingsService(MyAccountFragment instance, SettingsService settingsService) {
    // Overwrites any earlier value, so calling inject twice replaces the fragment's settings
    // service with a new one.
    instance.settingsService = settingsService;
  }

  public static void injectCurrencyService(MyAccountFragment instance, CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectAuthService(MyAccountFragment instance, AuthenticationService authService) {
    instance.authService = authService;
  }

  public static void injectPresenter(MyAccountFragment instance, MyAccountContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
