/*
 * Assigns the five injected fields of ItemEditFragment. injectMembers takes one value from each
 * provider and writes it through the static setters. DaggerItemEditComponent calls those same
 * setters directly with values it builds itself. The setters write straight to the fragment's
 * fields, so those fields must be visible from this package.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.edit;

import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemEditFragment_MembersInjector implements MembersInjector<ItemEditFragment> {
  private final Provider<CurrencyService> currencyServiceProvider;
  private final Provider<ItemEditContract.Presenter> presenterProvider;
  private final Provider<Experiment> brareliaExperimentProvider;
  private final Provider<ItemService> itemServiceProvider;
  private final Provider<ErrorService> errorServiceProvider;

  /**
   * Only stores the providers. Nothing is resolved until injectMembers runs, so one injector can
   * fill many fragments with fresh values each time.
   */
  public ItemEditFragment_MembersInjector(Provider<CurrencyService> currencyServiceProvider,
      Provider<ItemEditContract.Presenter> presenterProvider, Provider<Experiment> brareliaExperimentProvider,
      Provider<ItemService> itemServiceProvider, Provider<ErrorService> errorServiceProvider) {
    this.currencyServiceProvider = currencyServiceProvider;
    this.presenterProvider = presenterProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
    this.itemServiceProvider = itemServiceProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public void injectMembers(ItemEditFragment instance) {
    // Each provider is queried exactly once per call, in this order. The presenter slot is typed
    // to ItemEditContract.Presenter, so any implementation of that interface can be injected.
    injectCurrencyService(instance, currencyServiceProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectBrareliaExperiment(instance, brareliaExperimentProvider.get());
    injectItemService(instance, itemServiceProvider.get());
    injectErrorService(instance, errorServiceProvider.get());
  }

  /**
   * Plain assignment with no null check: a null argument is stored as is and replaces any earlier
   * value.
   */
  public static void injectCurrencyService(ItemEditFragment instance, CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  /**
   * Stores the presenter under its interface type. The fragment only sees
   * ItemEditContract.Presenter methods.
   */
  public static void injectPresenter(ItemEditFragment instance, ItemEditContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBrareliaExperiment(ItemEditFragment instance, Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  public static void injectItemService(ItemEditFragment instance, ItemService itemService) {
    instance.itemService = itemService;
  }

  public static void injectErrorService(ItemEditFragment instance, ErrorService errorService) {
    instance.errorService = errorService;
  }
}
