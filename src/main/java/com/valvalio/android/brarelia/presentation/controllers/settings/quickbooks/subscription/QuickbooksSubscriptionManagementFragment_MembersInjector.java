/*
 * Assigns a QuickbooksSubscriptionManagementContract.Presenter to a
 * QuickbooksSubscriptionManagementFragment. It does this through injectMembers, using a presenter
 * fetched from the stored Provider, or through the static injectPresenter that the subscription
 * management component calls.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.subscription;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QuickbooksSubscriptionManagementFragment_MembersInjector implements MembersInjector<QuickbooksSubscriptionManagementFragment> {
  @Override
  public void injectMembers(QuickbooksSubscriptionManagementFragment instance) {
    // Obtains a presenter from the provider on each call and overwrites any presenter already set
    // on the fragment.
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<QuickbooksSubscriptionManagementFragment> create(Provider<QuickbooksSubscriptionManagementContract.Presenter> presenterProvider) {
    return new QuickbooksSubscriptionManagementFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(QuickbooksSubscriptionManagementFragment instance,
      QuickbooksSubscriptionManagementContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  private final Provider<QuickbooksSubscriptionManagementContract.Presenter> presenterProvider;

  private QuickbooksSubscriptionManagementFragment_MembersInjector(
      Provider<QuickbooksSubscriptionManagementContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
}
