/*
 * Writes each dependency of a SettingsPaymentsFragment directly into the matching field, with one
 * static method per field, eleven in all. The methods neither check for null nor depend on each
 * other, so callers choose the order and do any null checks, as the settings payments component
 * does before each call. Because these writes reach the fields from another class, the fragment's
 * fields must stay visible within this package; making any one private would stop this code from
 * compiling.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.payments;

import com.valvalio.android.brarelia.application.PaymentsSettingsService;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract;
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;

import dagger.MembersInjector;

public final class SettingsPaymentsFragment_MembersInjector {
  /**
   * Takes the whole payments settings service as one object, unlike the other fields, which each
   * receive a single dependency.
   */
  public static void injectSettingsService(SettingsPaymentsFragment instance,
      PaymentsSettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectGetPaymentMethodViewModel(SettingsPaymentsFragment instance,
      GetPaymentMethodViewModelUseCase getPaymentMethodViewModel) {
    instance.getPaymentMethodViewModel = getPaymentMethodViewModel;
  }

  public static void injectPaymentsProviderAccountRepository(SettingsPaymentsFragment instance,
      PaymentsProviderAccountRepository paymentsProviderAccountRepository) {
    instance.paymentsProviderAccountRepository = paymentsProviderAccountRepository;
  }

  public static void injectAnalyticsTrackingService(SettingsPaymentsFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }

  /**
   * preferenceStore and userPreferenceStore share the PreferenceStore type, so only the method
   * name keeps them apart. Passing one store to the other method still compiles.
   */
  public static void injectPreferenceStore(SettingsPaymentsFragment instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectUserPreferenceStore(SettingsPaymentsFragment instance,
      PreferenceStore userPreferenceStore) {
    instance.userPreferenceStore = userPreferenceStore;
  }

  public static void injectBrareliaExperiment(SettingsPaymentsFragment instance,
      Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  /**
   * The parameter is the BannerContract.Presenter interface, so any implementation of it can be
   * assigned here.
   */
  public static void injectBannerPresenter(SettingsPaymentsFragment instance,
      BannerContract.Presenter bannerPresenter) {
    instance.bannerPresenter = bannerPresenter;
  }

  public static void injectPayPalBannerUseCase(SettingsPaymentsFragment instance,
      PayPalBannerUseCase payPalBannerUseCase) {
    instance.payPalBannerUseCase = payPalBannerUseCase;
  }

  public static void injectPaymentsRepository(SettingsPaymentsFragment instance,
      PaymentsRepository paymentsRepository) {
    instance.paymentsRepository = paymentsRepository;
  }

  public static void injectUserSettingsRepository(SettingsPaymentsFragment instance,
      UserSettingsRepository userSettingsRepository) {
    instance.userSettingsRepository = userSettingsRepository;
  }
}
