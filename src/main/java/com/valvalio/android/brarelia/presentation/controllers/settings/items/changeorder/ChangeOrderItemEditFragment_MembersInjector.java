/*
 * Sets the injectable fields of a ChangeOrderItemEditFragment from eight held providers. Callers
 * either run injectMembers on an injector built with all providers, or call the static setters one
 * by one, as DaggerChangeOrderItemEditComponent does. The fragment's fields are written directly,
 * so they cannot be private.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.changeorder;

import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ChangeOrderItemEditFragment_MembersInjector implements MembersInjector<ChangeOrderItemEditFragment> {
  @Override
  public void injectMembers(ChangeOrderItemEditFragment instance) {
    injectBrareliaExperiment(instance, brareliaExperimentProvider.get());
    injectItemService(instance, itemServiceProvider.get());
    injectFormattingService(instance, formattingServiceProvider.get());
    injectCurrencyService(instance, currencyServiceProvider.get());
    injectErrorService(instance, errorServiceProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectMainScheduler(instance, mainSchedulerProvider.get());
    injectBgScheduler(instance, bgSchedulerProvider.get());
  }

  /**
   * Providers are stored unresolved. Their get() runs only inside injectMembers, so a value is
   * looked up at injection time, not when this injector is built.
   */
  private final Provider<Experiment> brareliaExperimentProvider;

  private final Provider<ItemService> itemServiceProvider;

  private final Provider<DataFormattingService> formattingServiceProvider;

  private final Provider<CurrencyService> currencyServiceProvider;

  private final Provider<ErrorService> errorServiceProvider;

  private final Provider<ChangeOrderItemEditContract.Presenter> presenterProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Scheduler> bgSchedulerProvider;

  /**
   * No null checks are made here. A null provider only fails, with a NullPointerException, when
   * injectMembers reaches it.
   */
  public ChangeOrderItemEditFragment_MembersInjector(
      Provider<Experiment> brareliaExperimentProvider,
      Provider<ItemService> itemServiceProvider,
      Provider<DataFormattingService> formattingServiceProvider,
      Provider<CurrencyService> currencyServiceProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<ChangeOrderItemEditContract.Presenter> presenterProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> bgSchedulerProvider) {
    this.brareliaExperimentProvider = brareliaExperimentProvider;
    this.itemServiceProvider = itemServiceProvider;
    this.formattingServiceProvider = formattingServiceProvider;
    this.currencyServiceProvider = currencyServiceProvider;
    this.errorServiceProvider = errorServiceProvider;
    this.presenterProvider = presenterProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
  }

  /**
   * These setters are static, so a component can set one field without building this injector.
   * They do no null check, so passing null stores null.
   */
  public static void injectBrareliaExperiment(
      ChangeOrderItemEditFragment instance, Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  public static void injectItemService(
      ChangeOrderItemEditFragment instance, ItemService itemService) {
    instance.itemService = itemService;
  }

  public static void injectFormattingService(
      ChangeOrderItemEditFragment instance,
      DataFormattingService formattingService) {
    instance.formattingService = formattingService;
  }

  public static void injectCurrencyService(
      ChangeOrderItemEditFragment instance, CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectErrorService(
      ChangeOrderItemEditFragment instance, ErrorService errorService) {
    instance.errorService = errorService;
  }

  /**
   * Each injectMembers call replaces the fragment's presenter with whatever presenterProvider
   * returns at that moment.
   */
  public static void injectPresenter(
      ChangeOrderItemEditFragment instance,
      ChangeOrderItemEditContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * The main and background schedulers share the Scheduler type, so only argument position tells
   * them apart. Swapping the two constructor arguments would compile and silently exchange the
   * threads.
   */
  public static void injectMainScheduler(
      ChangeOrderItemEditFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  public static void injectBgScheduler(
      ChangeOrderItemEditFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }
}
