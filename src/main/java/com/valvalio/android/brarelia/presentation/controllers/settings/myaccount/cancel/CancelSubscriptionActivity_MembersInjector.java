package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.cancel;

import dagger.MembersInjector;

public final class CancelSubscriptionActivity_MembersInjector implements MembersInjector<CancelSubscriptionActivity> {
  @Override
  public void injectMembers(CancelSubscriptionActivity instance) {
    // Members are injected by the component through the static helper below.
  }

  /**
   * Writes the field directly, so presenter must stay non-private, non-final and visible within
   * this package.
   */
  public static void injectPresenter(CancelSubscriptionActivity instance,
      CancelSubscriptionContract.Presenter presenter) {
    instance.presenter = presenter;}
}
