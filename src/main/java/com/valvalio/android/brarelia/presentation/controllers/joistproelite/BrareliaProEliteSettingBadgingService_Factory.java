/*
 * Produces BrareliaProEliteSettingBadgingService instances from a preference store, an experiment
 * and an active-subscription use case. get() pulls one value from each of the three stored
 * providers and passes them, in that order, to newInstance, which calls the service constructor.
 * create() is a static alternative to the constructor, and newInstance serves callers that already
 * hold the three values.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite;

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new BrareliaProEliteSettingBadgingService on every get() and caches nothing. Any
 * single-instance behaviour has to come from whatever wraps this factory.
 */
public final class BrareliaProEliteSettingBadgingService_Factory implements Factory<BrareliaProEliteSettingBadgingService> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  private final Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider;

  public BrareliaProEliteSettingBadgingService_Factory(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<Experiment> brareliaExperimentProvider,
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
    this.getUserSubscriptionProvider = getUserSubscriptionProvider;
  }

  @Override
  public BrareliaProEliteSettingBadgingService get() {
    // The argument order must match the service constructor: preference store, experiment, then
    // subscription use case. A provider that throws here aborts get() before the service is built.
    return newInstance(preferenceStoreProvider.get(), brareliaExperimentProvider.get(), getUserSubscriptionProvider.get());
  }

  public static BrareliaProEliteSettingBadgingService_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<Experiment> brareliaExperimentProvider,
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider) {
    return new BrareliaProEliteSettingBadgingService_Factory(preferenceStoreProvider, brareliaExperimentProvider, getUserSubscriptionProvider);
  }

  /**
   * Takes plain values, so no provider is touched. The parameter names differ from the field names
   * but map one to one by position.
   */
  public static BrareliaProEliteSettingBadgingService newInstance(PreferenceStore preferenceStore,
      Experiment experiment, GetActiveSubscriptionUseCase getActiveSubscriptionUseCase) {
    return new BrareliaProEliteSettingBadgingService(preferenceStore, experiment, getActiveSubscriptionUseCase);
  }
}
