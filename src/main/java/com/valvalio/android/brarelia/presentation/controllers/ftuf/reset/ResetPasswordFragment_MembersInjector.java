/*
 * Sets the presenter and the background and main schedulers on a ResetPasswordFragment by direct
 * field assignment. injectMembers reads each of its three providers once and passes the value to
 * the matching static setter. DaggerResetPasswordFragmentComponent calls those static setters
 * directly with values it builds or fetches, without going through the providers.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.reset;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ResetPasswordFragment_MembersInjector implements MembersInjector<ResetPasswordFragment> {
  private final Provider<ResetPasswordPresenter> presenterProvider;

  private final Provider<Scheduler> bgSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  public ResetPasswordFragment_MembersInjector(Provider<ResetPasswordPresenter> presenterProvider, Provider<Scheduler> bgSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    this.presenterProvider = presenterProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public void injectMembers(ResetPasswordFragment instance) {
    // The order is presenter, background scheduler, main scheduler. The two Scheduler providers
    // share a type and are told apart only by their constructor position.
    injectPresenter(instance, presenterProvider.get());
    injectBgScheduler(instance, bgSchedulerProvider.get());
    injectMainScheduler(instance, mainSchedulerProvider.get());
  }

  public static void injectPresenter(ResetPasswordFragment instance,
      ResetPasswordPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBgScheduler(ResetPasswordFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectMainScheduler(ResetPasswordFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }
}
