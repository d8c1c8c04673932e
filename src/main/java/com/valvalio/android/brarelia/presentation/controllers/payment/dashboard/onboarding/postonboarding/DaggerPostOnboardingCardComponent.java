/*
 * Wires a PostOnboardingCardFragment to a new PostOnboardingCardPresenter. Callers fill the nested
 * builder with a data component, an analytics component, a lifecycle scope provider and the view,
 * and build() refuses to create the component until all four are set. Each inject call then builds
 * a presenter from the stored view, the analytics tracking service and the user preference store.
 * It hands that presenter to the fragment through the members injector's static setter.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.postonboarding;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerPostOnboardingCardComponent implements PostOnboardingCardComponent {
  private final AnalyticsComponent analyticsComponent;

  private final DataComponent dataComponent;

  private final PostOnboardingCardContract.View view;

  private DaggerPostOnboardingCardComponent(
      DataComponent dataComponentParam,
      AnalyticsComponent analyticsComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      PostOnboardingCardContract.View viewParam) {

    this.view = viewParam;
    this.analyticsComponent = analyticsComponentParam;
    this.dataComponent = dataComponentParam;
  }

  /**
   * Returns a new builder on each call, so two components never share half-filled builder state.
   */
  public static PostOnboardingCardComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter on every call with no caching, so fragments injected by one component
   * get distinct presenters that share the same view. Both services are fetched from their parent
   * components at this moment. A null from either method throws NullPointerException with the
   * given message, so it never reaches the presenter.
   */
  @SuppressWarnings("unchecked")
  private PostOnboardingCardPresenter postOnboardingCardPresenter() {
    return new PostOnboardingCardPresenter(
        view,
        Preconditions.checkNotNull(
            analyticsComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dataComponent.userPreferenceStore(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Overwrites the fragment's presenter field, so injecting the same fragment twice replaces the
   * first presenter with a second new one.
   */
  @Override
  public void inject(PostOnboardingCardFragment fragment) {
    injectPostOnboardingCardFragment(fragment);
  }

  @SuppressWarnings("unchecked")
  private PostOnboardingCardFragment injectPostOnboardingCardFragment(
      PostOnboardingCardFragment instance) {
    PostOnboardingCardFragment_MembersInjector.injectPresenter(
        instance, postOnboardingCardPresenter());
    return instance;
  }

  /**
   * Each setter throws NullPointerException at once on a null argument and returns the builder for
   * chaining. Setters may be called in any order, and a repeated call keeps the last value.
   */
  private static final class Builder implements PostOnboardingCardComponent.Builder {
    private AnalyticsComponent analyticsComponent;

    private DataComponent dataComponent;

    private PostOnboardingCardContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public Builder dataComponent(DataComponent builderDataComponent) {
      this.dataComponent = Preconditions.checkNotNull(builderDataComponent);
      return this;
    }

    @Override
    public Builder analyticsComponent(AnalyticsComponent builderAnalyticsComponent) {
      this.analyticsComponent = Preconditions.checkNotNull(builderAnalyticsComponent);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> builderLifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(builderLifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder view(PostOnboardingCardContract.View builderView) {
      this.view = Preconditions.checkNotNull(builderView);
      return this;
    }

    /**
     * Checks run in the order data, analytics, lifecycle provider, view, and the first unset one
     * throws IllegalStateException naming that type. Example: if only the view is missing, the
     * first three checks pass and the fourth fails naming PostOnboardingCardContract.View.
     */
    @Override
    public PostOnboardingCardComponent build() {
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, PostOnboardingCardContract.View.class);
      return
          new DaggerPostOnboardingCardComponent(
              dataComponent, analyticsComponent, lifecycleScopeProvider, view);
    }
  }
}
