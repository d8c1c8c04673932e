/*
 * Creates InvoicePreviewPresenter instances from 20 dependencies, either through stored providers
 * with a new presenter per get(), or through the static newInstance. DaggerInvoicePreviewComponent
 * uses newInstance with values it has already checked for null. Neither path sets
 * saveDocumentUseCase; the component assigns it afterwards through
 * DocumentPreviewPresenter_MembersInjector, so a presenter from get() has that field only once
 * that injector runs.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview;

import com.valvalio.android.brarelia.application.DocumentService;
import com.valvalio.android.brarelia.domain.document.sync.InvoiceSyncNetworkClient;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService;
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksSyncRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class InvoicePreviewPresenter_Factory implements Factory<InvoicePreviewPresenter> {
  private final Provider<InvoicePreviewContract.View> viewProvider;

  /**
   * Boxed Long, while newInstance takes long; the component passes its Long field, which build()
   * has already ensured is non-null, so that unboxing cannot throw.
   */
  private final Provider<Long> docIdProvider;

  private final Provider<String> docNumberProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  /**
   * userPreferenceStore (fifth argument) and preferenceStore (tenth) share the PreferenceStore
   * type, so only position tells them apart; the component feeds them from userPreferenceStore()
   * and preferenceStore() on the application component.
   */
  private final Provider<PreferenceStore> userPreferenceStoreProvider;

  private final Provider<DocumentService> documentServiceProvider;

  /**
   * Seventh argument; the component fills it from DocumentSyncModule, not from the application
   * component.
   */
  private final Provider<InvoiceSyncNetworkClient> invoiceSyncNetworkClientProvider;

  /**
   * Eighth here, directly after the sync client, whereas the estimate factory places the payment
   * options repository 18th.
   */
  private final Provider<PaymentOptionsRepository> paymentOptionsRepositoryProvider;

  /**
   * Invoice-only flag, boxed here but boolean in newInstance; the component passes the same value
   * to the tooltip presenter.
   */
  private final Provider<Boolean> showPaymentRemindersTutorialProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<QuickbooksSyncRepository> quickbooksSyncRepositoryProvider;

  private final Provider<PaymentsProviderService> paymentsProviderServiceProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  private final Provider<LifecycleScopeProvider<?>> lifecycleProviderProvider;

  /**
   * Main then background, as the 15th and 16th arguments, both of type Scheduler.
   */
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Scheduler> bgSchedulerProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  private final Provider<BrareliaProUseCase> brareliaProUseCaseProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  /**
   * Keeps the providers unread; nothing is resolved until get().
   */
  public InvoicePreviewPresenter_Factory(Provider<InvoicePreviewContract.View> viewProvider,
      Provider<Long> docIdProvider, Provider<String> docNumberProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PreferenceStore> userPreferenceStoreProvider,
      Provider<DocumentService> documentServiceProvider,
      Provider<InvoiceSyncNetworkClient> invoiceSyncNetworkClientProvider,
      Provider<PaymentOptionsRepository> paymentOptionsRepositoryProvider,
      Provider<Boolean> showPaymentRemindersTutorialProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<QuickbooksSyncRepository> quickbooksSyncRepositoryProvider,
      Provider<PaymentsProviderService> paymentsProviderServiceProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<LifecycleScopeProvider<?>> lifecycleProviderProvider,
      Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> bgSchedulerProvider,
      Provider<Experiment> brareliaExperimentProvider, Provider<BrareliaProUseCase> brareliaProUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    this.viewProvider = viewProvider;
    this.docIdProvider = docIdProvider;
    this.docNumberProvider = docNumberProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.userPreferenceStoreProvider = userPreferenceStoreProvider;
    this.documentServiceProvider = documentServiceProvider;
    this.invoiceSyncNetworkClientProvider = invoiceSyncNetworkClientProvider;
    this.paymentOptionsRepositoryProvider = paymentOptionsRepositoryProvider;
    this.showPaymentRemindersTutorialProvider = showPaymentRemindersTutorialProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.quickbooksSyncRepositoryProvider = quickbooksSyncRepositoryProvider;
    this.paymentsProviderServiceProvider = paymentsProviderServiceProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
    this.lifecycleProviderProvider = lifecycleProviderProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
    this.brareliaProUseCaseProvider = brareliaProUseCaseProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  @Override
  public InvoicePreviewPresenter get() {
    return new InvoicePreviewPresenter(viewProvider.get(), docIdProvider.get(), docNumberProvider.get(), userSettingsRepositoryProvider.get(), userPreferenceStoreProvider.get(), documentServiceProvider.get(), invoiceSyncNetworkClientProvider.get(), paymentOptionsRepositoryProvider.get(), showPaymentRemindersTutorialProvider.get(), preferenceStoreProvider.get(), quickbooksSyncRepositoryProvider.get(), paymentsProviderServiceProvider.get(), analyticsTrackingServiceProvider.get(), lifecycleProviderProvider.get(), mainSchedulerProvider.get(), bgSchedulerProvider.get(), brareliaExperimentProvider.get(), brareliaProUseCaseProvider.get(), userRepositoryProvider.get(), authenticationServiceProvider.get());
  }

  /**
   * Used by DaggerInvoicePreviewComponent with its own dependencies; the argument order matches
   * get() and goes straight to the constructor, so reordering parameters here requires the same
   * change at the component's call site.
   */
  public static InvoicePreviewPresenter newInstance(InvoicePreviewContract.View view, long docId,
      String docNumber, UserSettingsRepository userSettingsRepository,
      PreferenceStore userPreferenceStore, DocumentService documentService,
      InvoiceSyncNetworkClient invoiceSyncNetworkClient,
      PaymentOptionsRepository paymentOptionsRepository, boolean showPaymentRemindersTutorial,
      PreferenceStore preferenceStore, QuickbooksSyncRepository quickbooksSyncRepository,
      PaymentsProviderService paymentsProviderService, AnalyticsTrackingService analyticsTrackingService,
      LifecycleScopeProvider<?> lifecycleProvider, Scheduler mainScheduler,
      Scheduler bgScheduler, Experiment brareliaExperiment, BrareliaProUseCase brareliaProUseCase,
      UserRepository userRepository, AuthenticationService authenticationService) {
    return new InvoicePreviewPresenter(view, docId, docNumber, userSettingsRepository, userPreferenceStore, documentService, invoiceSyncNetworkClient, paymentOptionsRepository, showPaymentRemindersTutorial, preferenceStore, quickbooksSyncRepository, paymentsProviderService, analyticsTrackingService, lifecycleProvider, mainScheduler, bgScheduler, brareliaExperiment, brareliaProUseCase, userRepository, authenticationService);
  }
}
