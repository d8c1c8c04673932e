package com.valvalio.android.brarelia.domain.experiments

import dagger.Binds
import dagger.Module

@Module
abstract class ExperimentModule {
    /**
     * Unscoped binding, so each injection of Experiment builds a new BrareliaExperiment and starts
     * its own fetch.
     */
    @Binds
    abstract fun provideExperiment(brareliaExperiment: BrareliaExperiment): Experiment
}
