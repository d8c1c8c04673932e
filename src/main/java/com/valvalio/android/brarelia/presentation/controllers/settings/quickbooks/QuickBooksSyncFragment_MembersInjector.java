/*
 * Places a QuickbooksSyncContract.Presenter into a QuickBooksSyncFragment's presenter field,
 * either from a stored Provider via injectMembers or directly via the static injectPresenter,
 * which the sync component calls.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QuickBooksSyncFragment_MembersInjector implements MembersInjector<QuickBooksSyncFragment> {
  @Override
  public void injectMembers(QuickBooksSyncFragment instance) {
    // Each call makes a new get on the provider; no presenter is kept here.
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<QuickBooksSyncFragment> create(Provider<QuickbooksSyncContract.Presenter> presenterProvider) {
    return new QuickBooksSyncFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(QuickBooksSyncFragment instance,
      QuickbooksSyncContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  private final Provider<QuickbooksSyncContract.Presenter> presenterProvider;

  private QuickBooksSyncFragment_MembersInjector(Provider<QuickbooksSyncContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
}
