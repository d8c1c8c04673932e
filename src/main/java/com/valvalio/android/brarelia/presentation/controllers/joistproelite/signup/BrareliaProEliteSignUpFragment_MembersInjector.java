/*
 * Assigns the sign-up fragment's presenter field directly; the sign-up component calls this once
 * per inject.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.signup;

import dagger.MembersInjector;

public final class BrareliaProEliteSignUpFragment_MembersInjector {
  public static void injectPresenter(BrareliaProEliteSignUpFragment instance, BrareliaProEliteSignUpContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
