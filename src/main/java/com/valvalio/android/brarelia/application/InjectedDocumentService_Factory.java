/*
 * Turns eleven stored providers into an InjectedDocumentService. The constructor only keeps them.
 * get() reads each provider and passes the values to newInstance in the service's parameter order,
 * and newInstance calls the service constructor. create is the static twin of the constructor. The
 * base URL arrives as a plain Provider<String>, so whichever String binding the component supplies
 * decides the URL the service receives.
 */
package com.valvalio.android.brarelia.application;

import com.valvalio.android.brarelia.domain.document.DocumentOptionsPreferenceStore;
import com.valvalio.android.brarelia.domain.document.EmailService;
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository;
import com.valvalio.android.brarelia.domain.document.invoice.InvoiceRepository;
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService;
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.infrastructure.media.PdfService;
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase;
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new InjectedDocumentService on every get() from its eleven dependencies, resolved in
 * constructor order.
 */
public final class InjectedDocumentService_Factory implements Factory<InjectedDocumentService> {
  /**
   * Each field holds the provider for one constructor parameter, in parameter order, so get()
   * reads them in sequence.
   */
  private final Provider<EmailService> emailServiceProvider;

  private final Provider<PdfService> pdfServiceProvider;

  private final Provider<DocumentDetailRepository> documentDetailRepositoryProvider;

  private final Provider<DocumentOptionsPreferenceStore> documentOptionsPreferenceStoreProvider;

  /**
   * A plain String dependency. It is read again on every get(), so each new service takes whatever
   * value the binding gives at that moment.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<InvoiceRepository> invoiceRemoteRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<PaymentsProviderService> paymentsProviderServiceProvider;

  private final Provider<GetPaymentMethodViewModelUseCase> getPaymentMethodViewModelProvider;

  private final Provider<UpdatePaymentOptionsUseCase> updatePaymentOptionsUseCaseProvider;

  public InjectedDocumentService_Factory(
      Provider<EmailService> emailServiceProvider,
      Provider<PdfService> pdfServiceProvider,
      Provider<DocumentDetailRepository> documentDetailRepositoryProvider,
      Provider<DocumentOptionsPreferenceStore> documentOptionsPreferenceStoreProvider,
      Provider<String> baseUrlProvider,
      Provider<InvoiceRepository> invoiceRemoteRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<PaymentsProviderService> paymentsProviderServiceProvider,
      Provider<GetPaymentMethodViewModelUseCase> getPaymentMethodViewModelProvider,
      Provider<UpdatePaymentOptionsUseCase> updatePaymentOptionsUseCaseProvider) {
    // Stores references only; no provider is called until get().
    this.emailServiceProvider = emailServiceProvider;
    this.pdfServiceProvider = pdfServiceProvider;
    this.documentDetailRepositoryProvider = documentDetailRepositoryProvider;
    this.documentOptionsPreferenceStoreProvider = documentOptionsPreferenceStoreProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.invoiceRemoteRepositoryProvider = invoiceRemoteRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.paymentsProviderServiceProvider = paymentsProviderServiceProvider;
    this.getPaymentMethodViewModelProvider = getPaymentMethodViewModelProvider;
    this.updatePaymentOptionsUseCaseProvider = updatePaymentOptionsUseCaseProvider;
  }

  @Override
  public InjectedDocumentService get() {
    // Makes eleven provider calls per get(), in the listed order, with no caching here. The order
    // must match newInstance, where baseUrl, the only String, is fifth.
    return newInstance(emailServiceProvider.get(), pdfServiceProvider.get(), documentDetailRepositoryProvider.get(), documentOptionsPreferenceStoreProvider.get(), baseUrlProvider.get(), invoiceRemoteRepositoryProvider.get(), userSettingsRepositoryProvider.get(), paymentsRepositoryProvider.get(), paymentsProviderServiceProvider.get(), getPaymentMethodViewModelProvider.get(), updatePaymentOptionsUseCaseProvider.get());
  }

  /**
   * Takes the same eleven providers, in the same order, as the constructor.
   */
  public static InjectedDocumentService_Factory create(
      Provider<EmailService> emailServiceProvider,
      Provider<PdfService> pdfServiceProvider,
      Provider<DocumentDetailRepository> documentDetailRepositoryProvider,
      Provider<DocumentOptionsPreferenceStore> documentOptionsPreferenceStoreProvider,
      Provider<String> baseUrlProvider,
      Provider<InvoiceRepository> invoiceRemoteRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<PaymentsProviderService> paymentsProviderServiceProvider,
      Provider<GetPaymentMethodViewModelUseCase> getPaymentMethodViewModelProvider,
      Provider<UpdatePaymentOptionsUseCase> updatePaymentOptionsUseCaseProvider) {
    return new InjectedDocumentService_Factory(emailServiceProvider, pdfServiceProvider, documentDetailRepositoryProvider, documentOptionsPreferenceStoreProvider, baseUrlProvider, invoiceRemoteRepositoryProvider, userSettingsRepositoryProvider, paymentsRepositoryProvider, paymentsProviderServiceProvider, getPaymentMethodViewModelProvider, updatePaymentOptionsUseCaseProvider);
  }

  /**
   * Accepts plain values so the service can be built without providers, and forwards them
   * unchanged to the constructor.
   */
  public static InjectedDocumentService newInstance(EmailService emailService, PdfService pdfService, DocumentDetailRepository documentDetailRepository, DocumentOptionsPreferenceStore documentOptionsPreferenceStore, String baseUrl, InvoiceRepository invoiceRemoteRepository, UserSettingsRepository userSettingsRepository, PaymentsRepository paymentsRepository, PaymentsProviderService paymentsProviderService, GetPaymentMethodViewModelUseCase getPaymentMethodViewModel, UpdatePaymentOptionsUseCase updatePaymentOptionsUseCase) {
    return new InjectedDocumentService(emailService, pdfService, documentDetailRepository, documentOptionsPreferenceStore, baseUrl, invoiceRemoteRepository, userSettingsRepository, paymentsRepository, paymentsProviderService, getPaymentMethodViewModel, updatePaymentOptionsUseCase);
  }
}
