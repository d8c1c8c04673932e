/*
 * Copies an error service, a print service and a presenter into the matching fields of a
 * DocumentPreviewFragment. It does so either from three providers through injectMembers or
 * directly through the static methods; DaggerInvoicePreviewComponent calls the static methods for
 * the invoice fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.platform.PrintService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentPreviewFragment_MembersInjector implements MembersInjector<DocumentPreviewFragment> {
  private final Provider<IErrorService> errorServiceProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<DocumentPreviewContract.Presenter> presenterProvider;

  public DocumentPreviewFragment_MembersInjector(Provider<IErrorService> errorServiceProvider,
      Provider<PrintService> printServiceProvider,
      Provider<DocumentPreviewContract.Presenter> presenterProvider) {
    this.errorServiceProvider = errorServiceProvider;
    this.printServiceProvider = printServiceProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(DocumentPreviewFragment instance) {
    // Each provider's get() is called once per injection, in the order error service, print
    // service, presenter; whether that yields a new or a shared object depends on the provider.
    injectErrorService(instance, errorServiceProvider.get());
    injectPrintService(instance, printServiceProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static form for callers that already hold the value; it only assigns the field, with no null
   * check.
   */
  public static void injectErrorService(DocumentPreviewFragment instance,
      IErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectPrintService(DocumentPreviewFragment instance,
      PrintService printService) {
    instance.printService = printService;
  }

  /**
   * The field is typed as the contract, so any presenter implementing
   * DocumentPreviewContract.Presenter can be assigned, including InvoicePreviewPresenter.
   */
  public static void injectPresenter(DocumentPreviewFragment instance,
      DocumentPreviewContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
