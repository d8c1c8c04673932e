/*
 * Assigns a QuickbooksSyncIntroContract.Presenter to a QuickbooksSyncIntroFragment's presenter
 * field. It does this either via injectMembers, with a presenter from the stored Provider, or
 * directly via the static injectPresenter that the intro component uses.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.intro;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QuickbooksSyncIntroFragment_MembersInjector implements MembersInjector<QuickbooksSyncIntroFragment> {
  @Override
  public void injectMembers(QuickbooksSyncIntroFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<QuickbooksSyncIntroFragment> create(Provider<QuickbooksSyncIntroContract.Presenter> presenterProvider) {
    return new QuickbooksSyncIntroFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(QuickbooksSyncIntroFragment instance,
      QuickbooksSyncIntroContract.Presenter presenter) {
    // This is a direct field write, so the fragment's presenter field must be visible from this
    // package; it overwrites any earlier presenter.
    instance.presenter = presenter;
  }

  private final Provider<QuickbooksSyncIntroContract.Presenter> presenterProvider;

  private QuickbooksSyncIntroFragment_MembersInjector(
      Provider<QuickbooksSyncIntroContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
}
