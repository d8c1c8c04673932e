/*
 * Creates ChangeOrderItemEditPresenter instances through its twelve-argument constructor. get()
 * pulls one value from each stored provider and passes them in a fixed order. newInstance takes
 * the same values already resolved, for callers that build the arguments themselves. Both paths
 * return a new presenter on every call.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.changeorder;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChangeOrderItemEditPresenter_Factory implements Factory<ChangeOrderItemEditPresenter> {
  private final Provider<ChangeOrderItemEditContract.View> viewProvider;

  private final Provider<ItemTotalCalculator> itemTotalCalculatorProvider;

  private final Provider<CurrencyService> currencyServiceProvider;

  private final Provider<ItemService> itemServiceProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  // Holds a provider of a LifecycleScopeProvider, hence the doubled name. Its get() yields the
  // scope that the presenter receives.
  private final Provider<LifecycleScopeProvider<?>> lifecycleScopeProviderProvider;

  private final Provider<ErrorService> errorServiceProvider;

  private final Provider<FragmentActivity> activityProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Scheduler> bgSchedulerProvider;

  // The currency code is a plain String. Nothing here checks it, so whatever the provider returns,
  // including null, reaches the presenter.
  private final Provider<String> currencyCodeProvider;

  private final Provider<UserContext> userContextProvider;

  // Stores the providers only, without calling any of them. The parameter order must line up with
  // get(), because several share a type: the two Schedulers, for example.
  public ChangeOrderItemEditPresenter_Factory(
      Provider<ChangeOrderItemEditContract.View> viewProvider,
      Provider<ItemTotalCalculator> itemTotalCalculatorProvider,
      Provider<CurrencyService> currencyServiceProvider,
      Provider<ItemService> itemServiceProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<LifecycleScopeProvider<?>> lifecycleScopeProviderProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<FragmentActivity> activityProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> bgSchedulerProvider,
      Provider<String> currencyCodeProvider,
      Provider<UserContext> userContextProvider) {
    this.viewProvider = viewProvider;
    this.itemTotalCalculatorProvider = itemTotalCalculatorProvider;
    this.currencyServiceProvider = currencyServiceProvider;
    this.itemServiceProvider = itemServiceProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.lifecycleScopeProviderProvider = lifecycleScopeProviderProvider;
    this.errorServiceProvider = errorServiceProvider;
    this.activityProvider = activityProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
    this.currencyCodeProvider = currencyCodeProvider;
    this.userContextProvider = userContextProvider;
  }

  @Override
  public ChangeOrderItemEditPresenter get() {
    return new ChangeOrderItemEditPresenter(viewProvider.get(), itemTotalCalculatorProvider.get(), currencyServiceProvider.get(), itemServiceProvider.get(), preferenceStoreProvider.get(), lifecycleScopeProviderProvider.get(), errorServiceProvider.get(), activityProvider.get(), mainSchedulerProvider.get(), bgSchedulerProvider.get(), currencyCodeProvider.get(), userContextProvider.get());
  }

  // Passes its arguments straight to the constructor in the same order. Two Scheduler parameters
  // sit next to each other here, so a caller that swaps mainScheduler and bgScheduler still
  // compiles.
  public static ChangeOrderItemEditPresenter newInstance(ChangeOrderItemEditContract.View view,
      ItemTotalCalculator itemTotalCalculator, CurrencyService currencyService,
      ItemService itemService, PreferenceStore preferenceStore,
      LifecycleScopeProvider<?> lifecycleScopeProvider, ErrorService errorService,
      FragmentActivity activity, Scheduler mainScheduler, Scheduler bgScheduler,
      String currencyCode, UserContext userContext) {
    return new ChangeOrderItemEditPresenter(view, itemTotalCalculator, currencyService, itemService, preferenceStore, lifecycleScopeProvider, errorService, activity, mainScheduler, bgScheduler, currencyCode, userContext);
  }
}
