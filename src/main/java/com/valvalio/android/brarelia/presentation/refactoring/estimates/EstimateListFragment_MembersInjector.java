/*
 * Fills the six fields that EstimateListFragment declares itself: the formatting, currency and
 * document services, the list and banner presenters, and an experiment. An instance holds one
 * Provider per field. injectMembers fetches each value and passes it to a public static setter
 * that assigns the field directly. It does not touch the fields inherited from
 * DocumentListFragment; the estimate list component calls that injector's setters first and these
 * afterwards.
 */
package com.valvalio.android.brarelia.presentation.refactoring.estimates;

import com.valvalio.android.brarelia.application.DocumentService;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Built only through create, because the constructor is private.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EstimateListFragment_MembersInjector implements MembersInjector<EstimateListFragment> {
  private final Provider<DataFormattingService> dataFormattingServiceProvider;

  private final Provider<CurrencyService> currencyServiceProvider;

  private final Provider<DocumentService> documentServiceProvider;

  // Typed by the contract interface, so any presenter implementation fits; the estimate list
  // component passes an EstimateListPresenter.
  private final Provider<EstimateListContract.Presenter> injectedPresenterProvider;

  private final Provider<BannerContract.Presenter> injectedBannerPresenterProvider;

  // Kept separate from the experiment Provider in the document list injector. The fragment's own
  // brareliaExperiment field and the inherited experiment field are therefore filled
  // independently.
  private final Provider<Experiment> brareliaExperimentProvider;

  private EstimateListFragment_MembersInjector(
      Provider<DataFormattingService> dataFormattingServiceProvider,
      Provider<CurrencyService> currencyServiceProvider,
      Provider<DocumentService> documentServiceProvider,
      Provider<EstimateListContract.Presenter> injectedPresenterProvider,
      Provider<BannerContract.Presenter> injectedBannerPresenterProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    this.dataFormattingServiceProvider = dataFormattingServiceProvider;
    this.currencyServiceProvider = currencyServiceProvider;
    this.documentServiceProvider = documentServiceProvider;
    this.injectedPresenterProvider = injectedPresenterProvider;
    this.injectedBannerPresenterProvider = injectedBannerPresenterProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
  }

  // Calls get() anew on each Provider every time. Whether fragments share presenters therefore
  // depends only on what the presenter Providers return.
  @Override
  public void injectMembers(EstimateListFragment instance) {
    injectDataFormattingService(instance, dataFormattingServiceProvider.get());
    injectCurrencyService(instance, currencyServiceProvider.get());
    injectDocumentService(instance, documentServiceProvider.get());
    injectInjectedPresenter(instance, injectedPresenterProvider.get());
    injectInjectedBannerPresenter(instance, injectedBannerPresenterProvider.get());
    injectBrareliaExperiment(instance, brareliaExperimentProvider.get());
  }

  public static MembersInjector<EstimateListFragment> create(
      Provider<DataFormattingService> dataFormattingServiceProvider,
      Provider<CurrencyService> currencyServiceProvider,
      Provider<DocumentService> documentServiceProvider,
      Provider<EstimateListContract.Presenter> injectedPresenterProvider,
      Provider<BannerContract.Presenter> injectedBannerPresenterProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    return new EstimateListFragment_MembersInjector(dataFormattingServiceProvider, currencyServiceProvider, documentServiceProvider, injectedPresenterProvider, injectedBannerPresenterProvider, brareliaExperimentProvider);
  }

  public static void injectDataFormattingService(EstimateListFragment instance,
      DataFormattingService dataFormattingService) {
    instance.dataFormattingService = dataFormattingService;
  }

  public static void injectCurrencyService(EstimateListFragment instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectDocumentService(EstimateListFragment instance,
      DocumentService documentService) {
    instance.documentService = documentService;
  }

  public static void injectInjectedPresenter(EstimateListFragment instance,
      EstimateListContract.Presenter injectedPresenter) {
    instance.injectedPresenter = injectedPresenter;
  }

  public static void injectInjectedBannerPresenter(EstimateListFragment instance,
      BannerContract.Presenter injectedBannerPresenter) {
    instance.injectedBannerPresenter = injectedBannerPresenter;
  }

  // Stores the value as given with no null check. The estimate list component passes a value from
  // the application component that has already been checked for null.
  public static void injectBrareliaExperiment(EstimateListFragment instance, Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }
}
