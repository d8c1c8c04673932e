/*
 * Injects the feed presenter, banner presenter and experiment into an ActivityFeedFragment.
 * injectMembers resolves the three providers in that order. DaggerActivityFeedComponent uses the
 * static setters instead, assigning values it builds itself without any provider.
 */
package com.valvalio.android.brarelia.presentation.controllers.activityfeed;

import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityFeedFragment_MembersInjector implements MembersInjector<ActivityFeedFragment> {
  @Override
  public void injectMembers(ActivityFeedFragment instance) {
    // If a provider throws here, the fields after it are left unassigned.
    injectPresenter(instance, presenterProvider.get());
    injectBannerPresenter(instance, bannerPresenterProvider.get());
    injectBrareliaExperiment(instance, brareliaExperimentProvider.get());
  }

   /**
    * The constructor is package-private and stores the providers without resolving them.
    */
   ActivityFeedFragment_MembersInjector(Provider<ActivityFeedContract.Presenter> presenterProvider,
      Provider<BannerContract.Presenter> bannerPresenterProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    this.presenterProvider = presenterProvider;
    this.bannerPresenterProvider = bannerPresenterProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
  }
  private final Provider<ActivityFeedContract.Presenter> presenterProvider;

  private final Provider<BannerContract.Presenter> bannerPresenterProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  public static void injectPresenter(ActivityFeedFragment instance,
      ActivityFeedContract.Presenter presenter) {
// These are plain field writes with no null check, so the fragment's fields must be non-private
// and non-final for them to compile.
instance.presenter = presenter;}

  public static void injectBannerPresenter(ActivityFeedFragment instance,
      BannerContract.Presenter bannerPresenter) {
instance.bannerPresenter = bannerPresenter;}

  public static void injectBrareliaExperiment(ActivityFeedFragment instance,
      Experiment brareliaExperiment) {
instance.brareliaExperiment = brareliaExperiment;}
}
