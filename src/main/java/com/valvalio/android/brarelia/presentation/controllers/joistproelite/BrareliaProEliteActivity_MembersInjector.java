/*
 * Fills the two fields of a BrareliaProEliteActivity from providers, with one get() per provider
 * on each injectMembers call: presenter first, experiment second.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite;

import com.valvalio.android.brarelia.domain.experiments.Experiment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter and brareliaExperiment on the activity. Android creates the activity itself, so
 * these arrive by field assignment after creation.
 */
public final class BrareliaProEliteActivity_MembersInjector implements MembersInjector<BrareliaProEliteActivity> {
  /**
   * These are held as providers, not values, so a later injectMembers call can receive different
   * objects if the provider creates a new one each time.
   */
  private final Provider<BrareliaProEliteContract.Presenter> presenterProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  public BrareliaProEliteActivity_MembersInjector(Provider<BrareliaProEliteContract.Presenter> presenterProvider, Provider<Experiment> brareliaExperimentProvider) {
    this.presenterProvider = presenterProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
  }

  @Override
  public void injectMembers(BrareliaProEliteActivity instance) {
    // If the presenter provider throws, brareliaExperiment is never written. The static setters
    // below let DaggerBrareliaProEliteComponent supply a freshly built presenter and the
    // application component's experiment without these providers.
    injectPresenter(instance, presenterProvider.get());
    injectBrareliaExperiment(instance, brareliaExperimentProvider.get());
  }

  public static void injectPresenter(BrareliaProEliteActivity instance,
      BrareliaProEliteContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBrareliaExperiment(BrareliaProEliteActivity instance,
      Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }
}
