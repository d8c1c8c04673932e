/*
 * Assigns the on-boarding presenter straight into the fragment's field, with no null check of its
 * own.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.payments;

import dagger.MembersInjector;

public final class PaymentsOnBoardingFragment_MembersInjector {
  public static void injectPresenter(PaymentsOnBoardingFragment instance,
      PaymentsOnBoardingContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
