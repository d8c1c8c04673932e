package com.valvalio.android.brarelia.presentation.controllers.document.preview;

import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Covers only the fields InvoicePreviewFragment declares itself. DaggerInvoicePreviewComponent
 * also calls DocumentPreviewFragment_MembersInjector for the base-class fields.
 */
public final class InvoicePreviewFragment_MembersInjector implements MembersInjector<InvoicePreviewFragment> {
  private final Provider<BannerContract.Presenter> injectedBannerPresenterProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Scheduler> bgSchedulerProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<PaymentReminderTooltipContract.Presenter> paymentReminderTooltipPresenterProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  /**
   * Main comes before background here, the reverse of EstimatePreviewFragment_MembersInjector.
   * Both are Scheduler providers, so a swap compiles silently.
   */
  public InvoicePreviewFragment_MembersInjector(
      Provider<BannerContract.Presenter> injectedBannerPresenterProvider,
      Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> bgSchedulerProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<PaymentReminderTooltipContract.Presenter> paymentReminderTooltipPresenterProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    this.injectedBannerPresenterProvider = injectedBannerPresenterProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.paymentReminderTooltipPresenterProvider = paymentReminderTooltipPresenterProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
  }

  /**
   * This method does not set the DocumentPreviewFragment fields. DaggerInvoicePreviewComponent
   * uses the static setters instead and sets both groups itself.
   */
  @Override
  public void injectMembers(InvoicePreviewFragment instance) {
    injectInjectedBannerPresenter(instance, injectedBannerPresenterProvider.get());
    injectMainScheduler(instance, mainSchedulerProvider.get());
    injectBgScheduler(instance, bgSchedulerProvider.get());
    injectPreferenceStore(instance, preferenceStoreProvider.get());
    injectPaymentReminderTooltipPresenter(instance, paymentReminderTooltipPresenterProvider.get());
    injectBrareliaExperiment(instance, brareliaExperimentProvider.get());
  }

  public static void injectInjectedBannerPresenter(InvoicePreviewFragment instance,
      BannerContract.Presenter injectedBannerPresenter) {
    instance.injectedBannerPresenter = injectedBannerPresenter;
  }

  public static void injectMainScheduler(InvoicePreviewFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  public static void injectBgScheduler(InvoicePreviewFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectPreferenceStore(InvoicePreviewFragment instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  /**
   * Typed as the tooltip contract, so DaggerInvoicePreviewComponent can assign its own
   * PaymentReminderTooltipPresenter here.
   */
  public static void injectPaymentReminderTooltipPresenter(InvoicePreviewFragment instance,
      PaymentReminderTooltipContract.Presenter paymentReminderTooltipPresenter) {
    instance.paymentReminderTooltipPresenter = paymentReminderTooltipPresenter;
  }

  public static void injectBrareliaExperiment(InvoicePreviewFragment instance,
      Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }
}
