/*
 * Builds FinancingBadgingService objects from two Providers, one for a PreferenceStore and one for
 * an Experiment. The factory keeps only the providers. It fetches fresh values and constructs a
 * new service on every get(), so any sharing depends on what the providers return.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing;

import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FinancingBadgingService_Factory implements Factory<FinancingBadgingService> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  public FinancingBadgingService_Factory(Provider<PreferenceStore> preferenceStoreProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
  }

  /**
   * The store comes first and the experiment second, matching the constructor's parameter order.
   * Both providers are asked once per call.
   */
  @Override
  public FinancingBadgingService get() {
    return newInstance(preferenceStoreProvider.get(), brareliaExperimentProvider.get());
  }

  public static FinancingBadgingService_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    return new FinancingBadgingService_Factory(preferenceStoreProvider, brareliaExperimentProvider);
  }

  /**
   * Direct construction for callers that already hold both values, with no provider lookup.
   */
  public static FinancingBadgingService newInstance(PreferenceStore preferenceStore,
      Experiment brareliaExperiment) {
    return new FinancingBadgingService(preferenceStore, brareliaExperiment);
  }
}
