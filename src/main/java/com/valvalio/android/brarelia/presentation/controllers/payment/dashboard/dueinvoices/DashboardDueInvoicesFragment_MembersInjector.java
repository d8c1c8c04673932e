/*
 * Fills five fields of a DashboardDueInvoicesFragment: the data formatting, currency and document
 * services plus a due-invoices presenter and a banner presenter. injectMembers pulls one value
 * from each of five providers in a fixed order. The static setters let a caller assign a field
 * directly without the providers. Fields handled by DocumentListFragment_MembersInjector are not
 * touched here.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices;

import com.valvalio.android.brarelia.application.DocumentService;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract;

import dagger.MembersInjector;

public final class DashboardDueInvoicesFragment_MembersInjector implements MembersInjector<DashboardDueInvoicesFragment> {
  @Override
  public void injectMembers(DashboardDueInvoicesFragment instance) {
    // Each provider is asked once per call, and a later call overwrites all five fields. The
    // presenters are set after the services.
    injectDataFormattingService(instance, dataFormattingServiceProvider.get());
    injectCurrencyService(instance, currencyServiceProvider.get());
    injectDocumentService(instance, documentServiceProvider.get());
    injectInjectedPresenter(instance, injectedPresenterProvider.get());
    injectInjectedBannerPresenter(instance, injectedBannerPresenterProvider.get());
  }

  /**
   * A plain field write with no null check, so a null argument is stored as is.
   */
  public static void injectDataFormattingService(DashboardDueInvoicesFragment instance,
      DataFormattingService dataFormattingService) {
    instance.dataFormattingService = dataFormattingService;
  }

  public static void injectCurrencyService(DashboardDueInvoicesFragment instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectDocumentService(DashboardDueInvoicesFragment instance,
      DocumentService documentService) {
    instance.documentService = documentService;
  }

  public static void injectInjectedPresenter(DashboardDueInvoicesFragment instance,
      DashboardDueInvoicesContract.Presenter injectedPresenter) {
    instance.injectedPresenter = injectedPresenter;
  }

  public static void injectInjectedBannerPresenter(DashboardDueInvoicesFragment instance,
      BannerContract.Presenter injectedBannerPresenter) {
    instance.injectedBannerPresenter = injectedBannerPresenter;
  }

  /**
   * One provider per injected field; the order of these declarations has no effect on injection
   * order, which injectMembers fixes.
   */
  private final javax.inject.Provider<DataFormattingService> dataFormattingServiceProvider;

  private final javax.inject.Provider<CurrencyService> currencyServiceProvider;

  private final javax.inject.Provider<DocumentService> documentServiceProvider;

  private final javax.inject.Provider<DashboardDueInvoicesContract.Presenter> injectedPresenterProvider;

  private final javax.inject.Provider<BannerContract.Presenter> injectedBannerPresenterProvider;

  /**
   * Each provider is stored as given and only queried when injectMembers runs, not at
   * construction.
   */
  private DashboardDueInvoicesFragment_MembersInjector(
      javax.inject.Provider<DataFormattingService> dataFormattingServiceProvider,
      javax.inject.Provider<CurrencyService> currencyServiceProvider,
      javax.inject.Provider<DocumentService> documentServiceProvider,
      javax.inject.Provider<DashboardDueInvoicesContract.Presenter> injectedPresenterProvider,
      javax.inject.Provider<BannerContract.Presenter> injectedBannerPresenterProvider) {
    this.dataFormattingServiceProvider = dataFormattingServiceProvider;
    this.currencyServiceProvider = currencyServiceProvider;
    this.documentServiceProvider = documentServiceProvider;
    this.injectedPresenterProvider = injectedPresenterProvider;
    this.injectedBannerPresenterProvider = injectedBannerPresenterProvider;
  }
}
