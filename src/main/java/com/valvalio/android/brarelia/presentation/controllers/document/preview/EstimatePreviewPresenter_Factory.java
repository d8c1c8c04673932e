/*
 * Creates EstimatePreviewPresenter instances from 21 dependencies. It does so either lazily
 * through the providers given to the constructor, with one new presenter per get(), or directly
 * through the static newInstance when the caller already holds every value. Compared with the
 * invoice factory, it adds a DocumentStatusRepository and SharedPreferences and has no tutorial
 * flag. It also types the view as the general DocumentPreviewContract.View and moves the payment
 * options repository near the end of the list. Only construction happens here; any field injection
 * is up to the caller.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview;

import android.content.SharedPreferences;

import com.valvalio.android.brarelia.application.DocumentService;
import com.valvalio.android.brarelia.domain.document.status.DocumentStatusRepository;
import com.valvalio.android.brarelia.domain.document.sync.EstimateSyncNetworkClient;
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

public final class EstimatePreviewPresenter_Factory implements Factory<EstimatePreviewPresenter> {
  private final Provider<DocumentPreviewContract.View> viewProvider;

  /**
   * Boxed Long provider, while newInstance takes a primitive long, so any caller unboxing a Long
   * to call newInstance must hold a non-null value.
   */
  private final Provider<Long> docIdProvider;

  private final Provider<String> docNumberProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  /**
   * Two providers share the PreferenceStore type: this user store is the fifth argument and
   * preferenceStoreProvider the ninth, and the compiler cannot catch them being swapped.
   */
  private final Provider<PreferenceStore> userPreferenceStoreProvider;

  private final Provider<DocumentService> documentServiceProvider;

  /**
   * The estimate counterpart of the invoice factory's InvoiceSyncNetworkClient; it is the seventh
   * argument in both.
   */
  private final Provider<EstimateSyncNetworkClient> estimateSyncNetworkClientProvider;

  /**
   * Estimate-specific; the invoice factory has no status repository.
   */
  private final Provider<DocumentStatusRepository> documentStatusRepositoryProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<QuickbooksSyncRepository> quickbooksSyncRepositoryProvider;

  private final Provider<PaymentsProviderService> paymentsProviderServiceProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  private final Provider<LifecycleScopeProvider<?>> lifecycleProviderProvider;

  /**
   * Main precedes background as the 14th and 15th arguments; both are Scheduler, so a swap is
   * likewise unchecked.
   */
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Scheduler> bgSchedulerProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  private final Provider<BrareliaProUseCase> brareliaProUseCaseProvider;

  private final Provider<PaymentOptionsRepository> paymentOptionsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  /**
   * Stores the 21 providers without calling any of them, so no dependency is resolved until get()
   * runs, and a null provider fails only then.
   */
  public EstimatePreviewPresenter_Factory(
      Provider<DocumentPreviewContract.View> viewProvider,
      Provider<Long> docIdProvider,
      Provider<String> docNumberProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PreferenceStore> userPreferenceStoreProvider,
      Provider<DocumentService> documentServiceProvider,
      Provider<EstimateSyncNetworkClient> estimateSyncNetworkClientProvider,
      Provider<DocumentStatusRepository> documentStatusRepositoryProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<QuickbooksSyncRepository> quickbooksSyncRepositoryProvider,
      Provider<PaymentsProviderService> paymentsProviderServiceProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<LifecycleScopeProvider<?>> lifecycleProviderProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> bgSchedulerProvider,
      Provider<Experiment> brareliaExperimentProvider,
      Provider<BrareliaProUseCase> brareliaProUseCaseProvider,
      Provider<PaymentOptionsRepository> paymentOptionsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    this.viewProvider = viewProvider;
    this.docIdProvider = docIdProvider;
    this.docNumberProvider = docNumberProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.userPreferenceStoreProvider = userPreferenceStoreProvider;
    this.documentServiceProvider = documentServiceProvider;
    this.estimateSyncNetworkClientProvider = estimateSyncNetworkClientProvider;
    this.documentStatusRepositoryProvider = documentStatusRepositoryProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.quickbooksSyncRepositoryProvider = quickbooksSyncRepositoryProvider;
    this.paymentsProviderServiceProvider = paymentsProviderServiceProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
    this.lifecycleProviderProvider = lifecycleProviderProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
    this.brareliaProUseCaseProvider = brareliaProUseCaseProvider;
    this.paymentOptionsRepositoryProvider = paymentOptionsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  @Override
  public EstimatePreviewPresenter get() {
    return new EstimatePreviewPresenter(viewProvider.get(), docIdProvider.get(), docNumberProvider.get(), userSettingsRepositoryProvider.get(), userPreferenceStoreProvider.get(), documentServiceProvider.get(), estimateSyncNetworkClientProvider.get(), documentStatusRepositoryProvider.get(), preferenceStoreProvider.get(), quickbooksSyncRepositoryProvider.get(), paymentsProviderServiceProvider.get(), analyticsTrackingServiceProvider.get(), lifecycleProviderProvider.get(), mainSchedulerProvider.get(), bgSchedulerProvider.get(), brareliaExperimentProvider.get(), brareliaProUseCaseProvider.get(), paymentOptionsRepositoryProvider.get(), userRepositoryProvider.get(), sharedPreferencesProvider.get(), authenticationServiceProvider.get());
  }

  /**
   * Static path that bypasses the providers; its argument order is the same as in get(), and each
   * argument goes straight to the constructor.
   */
  public static EstimatePreviewPresenter newInstance(DocumentPreviewContract.View view, long docId,
      String docNumber, UserSettingsRepository userSettingsRepository,
      PreferenceStore userPreferenceStore, DocumentService documentService,
      EstimateSyncNetworkClient estimateSyncNetworkClient,
      DocumentStatusRepository documentStatusRepository, PreferenceStore preferenceStore,
      QuickbooksSyncRepository quickbooksSyncRepository,
      PaymentsProviderService paymentsProviderService, AnalyticsTrackingService analyticsTrackingService,
      LifecycleScopeProvider<?> lifecycleProvider, Scheduler mainScheduler, Scheduler bgScheduler,
      Experiment brareliaExperiment, BrareliaProUseCase brareliaProUseCase,
      PaymentOptionsRepository paymentOptionsRepository, UserRepository userRepository,
      SharedPreferences sharedPreferences, AuthenticationService authenticationService) {
    return new EstimatePreviewPresenter(view, docId, docNumber, userSettingsRepository, userPreferenceStore, documentService, estimateSyncNetworkClient, documentStatusRepository, preferenceStore, quickbooksSyncRepository, paymentsProviderService, analyticsTrackingService, lifecycleProvider, mainScheduler, bgScheduler, brareliaExperiment, brareliaProUseCase, paymentOptionsRepository, userRepository, sharedPreferences, authenticationService);
  }
}
