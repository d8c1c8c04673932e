/*
 * Fills four PayPalIntroFragment fields: presenter, user repository and background and main
 * schedulers. Static setters write each field directly. injectMembers() pulls one value from each
 * Provider and passes it to those setters.
 */
package com.valvalio.android.payments.intro;

import com.valvalio.android.brarelia.domain.user.UserRepository;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class PayPalIntroFragment_MembersInjector implements MembersInjector<PayPalIntroFragment> {
  /**
   * Each injection calls get() on all four providers in field order, so every scope or creation
   * rule belongs to the providers, not to this class.
   */
  @Override
  public void injectMembers(PayPalIntroFragment instance) {
    injectPresenter(instance, presenter.get());
    injectUserRepository(instance, userRepository.get());
    injectBgScheduler(instance, bgScheduler.get());
    injectMainScheduler(instance, mainScheduler.get());
  }

  private final Provider<PayPalIntroContract.Presenter> presenter;

  private final Provider<UserRepository> userRepository;

  private final Provider<Scheduler> bgScheduler;

  private final Provider<Scheduler> mainScheduler;

  public PayPalIntroFragment_MembersInjector(
      Provider<PayPalIntroContract.Presenter> presenterParam,
      Provider<UserRepository> userRepositoryParam,
      Provider<Scheduler> bgSchedulerParam,
      Provider<Scheduler> mainSchedulerParam) {
    this.presenter = presenterParam;
    this.userRepository = userRepositoryParam;
    this.bgScheduler = bgSchedulerParam;
    this.mainScheduler = mainSchedulerParam;
  }

  /**
   * The static setters assign package-visible fields directly. They do no null check, so a null
   * value is stored as given.
   */
  public static void injectPresenter(
      PayPalIntroFragment instance, PayPalIntroContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectUserRepository(
      PayPalIntroFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectBgScheduler(PayPalIntroFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectMainScheduler(PayPalIntroFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }
}
