/*
 * Creates ItemEditPresenter instances in two ways. get() resolves every constructor dependency
 * through its Provider. The static newInstance takes the same values as plain arguments and is the
 * path DaggerItemEditComponent uses. Both paths end in the same constructor call, so argument
 * order is fixed by that constructor.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.edit;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds ItemEditPresenter from thirteen providers. Each get() creates a new presenter and pulls a
 * fresh value from every provider. settingsService and brareliaProUseCase are not set here, so
 * ItemEditPresenter_MembersInjector must run afterwards.
 */
public final class ItemEditPresenter_Factory implements Factory<ItemEditPresenter> {
  /**
   * Fields are declared in the constructor's parameter order, which is also the order get()
   * resolves them.
   */
  private final Provider<ItemEditContract.View> viewProvider;
  private final Provider<FragmentActivity> activityProvider;
  /**
   * The two Scheduler providers share a type and differ only by position. Swapping them would
   * still compile but would exchange background and main thread work.
   */
  private final Provider<Scheduler> bgSchedulerProvider;
  private final Provider<Scheduler> mainSchedulerProvider;
  private final Provider<LifecycleScopeProvider<?>> lifecycleScopeProvider;
  private final Provider<ItemTotalCalculator> itemTotalProvider;
  private final Provider<CurrencyService> currencyServiceProvider;
  private final Provider<ErrorService> errorServiceProvider;
  /**
   * Provides a boxed Long, so a null id can flow through to the presenter.
   */
  private final Provider<Long> itemIdProvider;
  private final Provider<ItemService> itemServiceProvider;
  private final Provider<DataFormattingService> dataFormattingServiceProvider;
  /**
   * Provides a boxed Boolean that newInstance unboxes. A null from this provider throws
   * NullPointerException inside get().
   */
  private final Provider<Boolean> isNewEntityProvider;
  private final Provider<Experiment> brareliaExperimentProvider;

  /**
   * Stores the thirteen providers without calling any of them.
   */
  public ItemEditPresenter_Factory(
      Provider<ItemEditContract.View> viewProvider,
      Provider<FragmentActivity> activityProvider,
      Provider<Scheduler> bgSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<LifecycleScopeProvider<?>> lifecycleScopeProvider,
      Provider<ItemTotalCalculator> itemTotalProvider,
      Provider<CurrencyService> currencyServiceProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<Long> itemIdProvider,
      Provider<ItemService> itemServiceProvider,
      Provider<DataFormattingService> dataFormattingServiceProvider,
      Provider<Boolean> isNewEntityProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    this.viewProvider = viewProvider;
    this.activityProvider = activityProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.lifecycleScopeProvider = lifecycleScopeProvider;
    this.itemTotalProvider = itemTotalProvider;
    this.currencyServiceProvider = currencyServiceProvider;
    this.errorServiceProvider = errorServiceProvider;
    this.itemIdProvider = itemIdProvider;
    this.itemServiceProvider = itemServiceProvider;
    this.dataFormattingServiceProvider = dataFormattingServiceProvider;
    this.isNewEntityProvider = isNewEntityProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
  }

  @Override
  public ItemEditPresenter get() {
    // Calls the providers left to right, once each. If one throws, no presenter is created.
    return newInstance(viewProvider.get(), activityProvider.get(), bgSchedulerProvider.get(), mainSchedulerProvider.get(), lifecycleScopeProvider.get(), itemTotalProvider.get(), currencyServiceProvider.get(), errorServiceProvider.get(), itemIdProvider.get(), itemServiceProvider.get(), dataFormattingServiceProvider.get(), isNewEntityProvider.get(), brareliaExperimentProvider.get());
  }

  /**
   * Needs no providers, and the caller must supply arguments in this exact order. isNewEntity is
   * primitive here while the factory's provider yields Boolean.
   */
  public static ItemEditPresenter newInstance(ItemEditContract.View view,
      FragmentActivity activity, Scheduler bgScheduler, Scheduler mainScheduler,
      LifecycleScopeProvider<?> lifecycleScopeProvider, ItemTotalCalculator itemTotal,
      CurrencyService currencyService, ErrorService errorService, Long itemId,
      ItemService itemService, DataFormattingService dataFormattingService, boolean isNewEntity,
      Experiment brareliaExperiment) {
    // No null checks happen on this path. Whatever the caller passes reaches the constructor
    // unchanged.
    return new ItemEditPresenter(view, activity, bgScheduler, mainScheduler, lifecycleScopeProvider, itemTotal, currencyService, errorService, itemId, itemService, dataFormattingService, isNewEntity, brareliaExperiment);
  }
}
