/*
 * Fills the five fields that InvoiceListFragment declares itself: the formatting, currency and
 * document services plus the list and banner presenters. An instance keeps one Provider per field.
 * injectMembers asks each Provider for a value and passes it to a public static setter that
 * assigns the field directly. Unlike the estimate injector it has no experiment field. The
 * fragment's experiment arrives only through the inherited field, set by the document list
 * injector, whose setters the invoice list component calls before these.
 */
package com.valvalio.android.brarelia.presentation.refactoring.invoices;

import com.valvalio.android.brarelia.application.DocumentService;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * The constructor is private, so create is the only way to obtain an instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InvoiceListFragment_MembersInjector implements MembersInjector<InvoiceListFragment> {
  private final Provider<DataFormattingService> dataFormattingServiceProvider;

  private final Provider<CurrencyService> currencyServiceProvider;

  private final Provider<DocumentService> documentServiceProvider;

  // Typed by the invoice contract interface; the invoice list component supplies an
  // InvoiceListPresenter.
  private final Provider<InvoiceListContract.Presenter> injectedPresenterProvider;

  private final Provider<BannerContract.Presenter> injectedBannerPresenterProvider;

  private InvoiceListFragment_MembersInjector(
      Provider<DataFormattingService> dataFormattingServiceProvider,
      Provider<CurrencyService> currencyServiceProvider,
      Provider<DocumentService> documentServiceProvider,
      Provider<InvoiceListContract.Presenter> injectedPresenterProvider,
      Provider<BannerContract.Presenter> injectedBannerPresenterProvider) {
    this.dataFormattingServiceProvider = dataFormattingServiceProvider;
    this.currencyServiceProvider = currencyServiceProvider;
    this.documentServiceProvider = documentServiceProvider;
    this.injectedPresenterProvider = injectedPresenterProvider;
    this.injectedBannerPresenterProvider = injectedBannerPresenterProvider;
  }

  // Calls get() on every Provider on each call. It does not set the inherited DocumentListFragment
  // fields, which need that class's injector as well.
  @Override
  public void injectMembers(InvoiceListFragment instance) {
    injectDataFormattingService(instance, dataFormattingServiceProvider.get());
    injectCurrencyService(instance, currencyServiceProvider.get());
    injectDocumentService(instance, documentServiceProvider.get());
    injectInjectedPresenter(instance, injectedPresenterProvider.get());
    injectInjectedBannerPresenter(instance, injectedBannerPresenterProvider.get());
  }

  public static MembersInjector<InvoiceListFragment> create(
      Provider<DataFormattingService> dataFormattingServiceProvider,
      Provider<CurrencyService> currencyServiceProvider,
      Provider<DocumentService> documentServiceProvider,
      Provider<InvoiceListContract.Presenter> injectedPresenterProvider,
      Provider<BannerContract.Presenter> injectedBannerPresenterProvider) {
    return new InvoiceListFragment_MembersInjector(dataFormattingServiceProvider, currencyServiceProvider, documentServiceProvider, injectedPresenterProvider, injectedBannerPresenterProvider);
  }

  public static void injectDataFormattingService(InvoiceListFragment instance,
      DataFormattingService dataFormattingService) {
    instance.dataFormattingService = dataFormattingService;
  }

  public static void injectCurrencyService(InvoiceListFragment instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectDocumentService(InvoiceListFragment instance,
      DocumentService documentService) {
    instance.documentService = documentService;
  }

  // A plain assignment with no null check, so a later call replaces the earlier presenter.
  public static void injectInjectedPresenter(InvoiceListFragment instance,
      InvoiceListContract.Presenter injectedPresenter) {
    instance.injectedPresenter = injectedPresenter;
  }

  public static void injectInjectedBannerPresenter(InvoiceListFragment instance,
      BannerContract.Presenter injectedBannerPresenter) {
    instance.injectedBannerPresenter = injectedBannerPresenter;
  }
}
