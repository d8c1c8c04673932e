/*
 * Builds the MidOnboardingCardFragment's presenter from four builder inputs: a data component, an
 * analytics component, a lifecycle scope provider and the card's view. After builder(), the four
 * setters and build(), each inject call constructs a new MidOnboardingPresenter and sets it as the
 * only member this component writes. The data component supplies the repositories, schedulers,
 * experiment and preference store. The analytics component contributes just the tracking service.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.midonboarding;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerMidOnboardingCardComponent implements MidOnboardingCardComponent {
  /**
   * Queried again for each presenter; no service from it is stored here.
   */
  private DataComponent dataComponent;

  private AnalyticsComponent analyticsComponent;

  private LifecycleScopeProvider<?> lifecycleScopeProvider;

  private MidOnboardingCardContract.View view;

  private DaggerMidOnboardingCardComponent(Builder builder) {
    initialize(builder);
  }

  public static MidOnboardingCardComponent.Builder builder() {
    return new Builder();
  }

  /**
   * References are copied once, so changing the builder afterwards leaves this component
   * unchanged.
   */
  private void initialize(final Builder builder) {
      this.dataComponent = builder.dataComponent;
      this.analyticsComponent = builder.analyticsComponent;
    this.view = builder.view;
    this.lifecycleScopeProvider = builder.lifecycleScopeProvider;
  }

  @Override
  public void inject(MidOnboardingCardFragment midOnboardingCardFragment) {
    injectMidOnboardingCardFragment(midOnboardingCardFragment);
  }

  /**
   * This component sets a single field on the fragment, so every dependency it provides reaches
   * the fragment through the presenter.
   */
  private MidOnboardingCardFragment injectMidOnboardingCardFragment(MidOnboardingCardFragment instance) {
    MidOnboardingCardFragment_MembersInjector.injectPresenter(instance, midOnboardingPresenter());
    return instance;
  }

  private MidOnboardingPresenter midOnboardingPresenter() {
    // Nine positional arguments: view, payments repository, user settings repository, background
    // then main scheduler, scope provider, experiment, analytics tracking service and user
    // preference store. Only the eighth comes from analyticsComponent. A null from either
    // component throws NullPointerException here.
    return new MidOnboardingPresenter(view, Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each setter rejects null immediately, and calling the same setter twice overwrites the earlier
   * value.
   */
  private static final class Builder implements MidOnboardingCardComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private MidOnboardingCardContract.View view;

    @Override
    public Builder dataComponent(DataComponent dataComponent) {
      this.dataComponent = Preconditions.checkNotNull(dataComponent);
      return this;
    }

    @Override
    public Builder analyticsComponent(AnalyticsComponent analyticsComponent) {
      this.analyticsComponent = Preconditions.checkNotNull(analyticsComponent);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder view(MidOnboardingCardContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MidOnboardingCardComponent build() {
      // The first unset input stops the build with an IllegalStateException, checked in order from
      // data component to view.
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, MidOnboardingCardContract.View.class);
      // Each call yields a separate component that shares the builder's inputs.
      return new DaggerMidOnboardingCardComponent(this);
    }
  }
}
