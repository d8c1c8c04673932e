package com.valvalio.android.brarelia.presentation.controllers;

import com.valvalio.android.brarelia.domain.experiments.Experiment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets only brareliaExperiment. The provider is resolved on every injectMembers call, so repeated
 * injection may replace the field with a different instance.
 */
public final class BrareliaPayPalBottomSheetActivity_MembersInjector
    implements MembersInjector<BrareliaPayPalBottomSheetActivity> {
  @Override
  public void injectMembers(BrareliaPayPalBottomSheetActivity instance) {
    injectBrareliaExperiment(instance, brareliaExperimentProvider.get());
  }

   BrareliaPayPalBottomSheetActivity_MembersInjector(
      Provider<Experiment> brareliaExperimentProvider) {
    this.brareliaExperimentProvider = brareliaExperimentProvider;
  }
  private final Provider<Experiment> brareliaExperimentProvider;

  public static void injectBrareliaExperiment(BrareliaPayPalBottomSheetActivity instance,
      Experiment brareliaExperiment) {
instance.brareliaExperiment = brareliaExperiment;}
}
