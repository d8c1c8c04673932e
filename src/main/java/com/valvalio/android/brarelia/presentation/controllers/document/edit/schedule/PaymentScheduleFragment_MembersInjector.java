/*
 * Assigns the presenter directly to the fragment's non-private presenter field, without null
 * checks.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.schedule;

import dagger.MembersInjector;

public abstract class PaymentScheduleFragment_MembersInjector {
  public static void injectPresenter(PaymentScheduleFragment instance,
      PaymentScheduleContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
