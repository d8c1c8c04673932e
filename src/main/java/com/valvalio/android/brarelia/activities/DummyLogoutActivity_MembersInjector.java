/*
 * Sets the activity's authService field after the activity exists. injectMembers takes one
 * AuthenticationService from the provider and passes it to injectAuthService. create and
 * injectAuthService are static, so the injector can be built, or the field set, without holding an
 * injector instance.
 */
package com.valvalio.android.brarelia.activities;

import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the authService field on the activity directly, so that field must stay non-private.
 */
public final class DummyLogoutActivity_MembersInjector implements MembersInjector<DummyLogoutActivity> {
  private final Provider<AuthenticationService> authServiceProvider;

  public DummyLogoutActivity_MembersInjector(Provider<AuthenticationService> authServiceProvider) {
    this.authServiceProvider = authServiceProvider;
  }

  public static MembersInjector<DummyLogoutActivity> create(
      Provider<AuthenticationService> authServiceProvider) {
    return new DummyLogoutActivity_MembersInjector(authServiceProvider);
  }

  @Override
  public void injectMembers(DummyLogoutActivity instance) {
    injectAuthService(instance, authServiceProvider.get());
  }

  public static void injectAuthService(DummyLogoutActivity instance,
      AuthenticationService authService) {
    // This is a plain field write, so no setter runs.
    instance.authService = authService;
  }
}
