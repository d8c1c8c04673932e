/*
 * Assigns the delete-account fragment's presenter and authentication service by direct field
 * writes. DaggerDeleteAccountComponent calls both static methods during injection, and
 * injectMembers always throws UnsupportedOperationException.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount;

import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;

import dagger.MembersInjector;

public final class DeleteAccountFragment_MembersInjector implements MembersInjector<DeleteAccountFragment> {
  // Members are injected through the component via the static inject methods below.
  @Override
  public void injectMembers(DeleteAccountFragment instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(DeleteAccountFragment instance, DeleteAccountContract.Presenter presenter) {
    // The value is stored as given; the component null-checks the authentication service, and the
    // presenter it passes is newly constructed.
    instance.presenter = presenter;
  }

  public static void injectAuthService(DeleteAccountFragment instance, AuthenticationService authService) {
    instance.authService = authService;
  }
}
