/*
 * Implements LeanplumVarsComponent with one dependency: the builder takes a DataComponent, build
 * rejects a builder where it was never set, and inject fills ExperimentVariablesActivity's
 * brareliaExperiment from dataComponent.experiment().
 */
package com.valvalio.android.devtools.leanplum;

import com.valvalio.android.brarelia.dagger.DataComponent;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerLeanplumVarsComponent implements LeanplumVarsComponent {
  private final DataComponent dataComponent;

  private DaggerLeanplumVarsComponent(DataComponent dataComponent) {
    this.dataComponent = dataComponent;
  }

  public static LeanplumVarsComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ExperimentVariablesActivity activity) {
    injectExperimentVariablesActivity(activity);
  }

  private ExperimentVariablesActivity injectExperimentVariablesActivity(
      ExperimentVariablesActivity instance) {
    // checkNotNull throws a NullPointerException with this message if experiment() returns null,
    // so injection never leaves the field null.
    instance.brareliaExperiment = checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  private static final class Builder implements LeanplumVarsComponent.Builder {
    private DataComponent dataComponent;

    @Override
    public Builder dataComponent(DataComponent dataComponent) {
      this.dataComponent = checkNotNull(dataComponent);
      return this;
    }

    @Override
    public LeanplumVarsComponent build() {
      // Throws an IllegalStateException when dataComponent(...) was not called before build.
      checkBuilderRequirement(dataComponent, DataComponent.class);
      return new DaggerLeanplumVarsComponent(dataComponent);
    }
  }
}
