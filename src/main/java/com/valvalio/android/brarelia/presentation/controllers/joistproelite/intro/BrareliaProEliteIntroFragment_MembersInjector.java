/*
 * Sets the two fields the intro fragment receives by direct assignment, so those fields must not
 * be private. On each inject, the intro component sets brareliaExperiment first and presenter
 * second.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.intro;

import com.valvalio.android.brarelia.domain.experiments.Experiment;

import dagger.MembersInjector;

public final class BrareliaProEliteIntroFragment_MembersInjector {
  public static void injectPresenter(BrareliaProEliteIntroFragment instance,
      BrareliaProEliteIntroContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBrareliaExperiment(BrareliaProEliteIntroFragment instance,
      Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }
}
