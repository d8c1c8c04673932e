/*
 * Fills the userContext and authenticationService fields of a BecomeUserReceiver. injectMembers
 * takes one value from each Provider, user context first and then the authentication service. The
 * static setters let a component assign values it already holds without going through Providers.
 */
package com.valvalio.android.brarelia.utils.services;

import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BecomeUserReceiver_MembersInjector implements MembersInjector<BecomeUserReceiver> {
  private final Provider<UserContext> userContextProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  public BecomeUserReceiver_MembersInjector(Provider<UserContext> userContextProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    this.userContextProvider = userContextProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  @Override
  public void injectMembers(BecomeUserReceiver instance) {
    // If the second get() throws, userContext has already been set and authenticationService has
    // not.
    injectUserContext(instance, userContextProvider.get());
    injectAuthenticationService(instance, authenticationServiceProvider.get());
  }

  /**
   * Plain field writes with no null check. Both fields must be visible within this package.
   */
  public static void injectUserContext(BecomeUserReceiver instance, UserContext userContext) {
    instance.userContext = userContext;
  }

  public static void injectAuthenticationService(BecomeUserReceiver instance,
      AuthenticationService authenticationService) {
    instance.authenticationService = authenticationService;
  }
}
