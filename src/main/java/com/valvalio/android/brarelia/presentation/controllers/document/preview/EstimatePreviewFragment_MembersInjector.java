/*
 * Assigns the banner presenter, two schedulers and a preference store to an
 * EstimatePreviewFragment. The values come either from four providers in injectMembers or one at a
 * time through the static setters.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview;

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class EstimatePreviewFragment_MembersInjector implements MembersInjector<EstimatePreviewFragment> {
  private final Provider<BannerContract.Presenter> injectedBannerPresenterProvider;

  /**
   * Background and main schedulers share the Scheduler type, so the constructor accepts them in
   * either order; here background comes before main, the reverse of
   * InvoicePreviewFragment_MembersInjector.
   */
  private final Provider<Scheduler> bgSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public EstimatePreviewFragment_MembersInjector(
      Provider<BannerContract.Presenter> injectedBannerPresenterProvider,
      Provider<Scheduler> bgSchedulerProvider, Provider<Scheduler> mainSchedulerProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.injectedBannerPresenterProvider = injectedBannerPresenterProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public void injectMembers(EstimatePreviewFragment instance) {
    // Each provider is read once, in field order: banner presenter, background scheduler, main
    // scheduler, preference store.
    injectInjectedBannerPresenter(instance, injectedBannerPresenterProvider.get());
    injectBgScheduler(instance, bgSchedulerProvider.get());
    injectMainScheduler(instance, mainSchedulerProvider.get());
    injectPreferenceStore(instance, preferenceStoreProvider.get());
  }

  public static void injectInjectedBannerPresenter(EstimatePreviewFragment instance,
      BannerContract.Presenter injectedBannerPresenter) {
    instance.injectedBannerPresenter = injectedBannerPresenter;
  }

  /**
   * Plain assignments with no null check; passing the main scheduler to injectBgScheduler would
   * compile and leave the wrong scheduler in that field.
   */
  public static void injectBgScheduler(EstimatePreviewFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectMainScheduler(EstimatePreviewFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  public static void injectPreferenceStore(EstimatePreviewFragment instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }
}
