package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount;

import dagger.MembersInjector;

public final class SubscriptionManagementFragment_MembersInjector implements MembersInjector<SubscriptionManagementFragment> {
  // Members are injected through the component via the static inject method below.
  @Override
  public void injectMembers(SubscriptionManagementFragment instance) {
    // Always throws. The static injectPresenter below is the only way the presenter gets set.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(SubscriptionManagementFragment instance,
      SubscriptionManagementContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
