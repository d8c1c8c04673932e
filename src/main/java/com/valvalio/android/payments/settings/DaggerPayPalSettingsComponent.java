/*
 * Builds the PayPal settings screen's presenter and places it in a PayPalSettingsFragment. A
 * caller fills the Builder with a DataComponent, an AnalyticsComponent, a LifecycleScopeProvider
 * and the screen's view, then calls build and then inject. Each inject call builds a new
 * PayPalSettingsPresenter, along with new PayPalBannerUseCase and PayPalSetupCompleteUseCase
 * objects, from repositories, schedulers and the analytics service read from the two parent
 * components at that moment. The component caches nothing between calls and holds only the four
 * builder inputs.
 */
package com.valvalio.android.payments.settings;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;
import com.valvalio.android.payments.usecases.PayPalSetupCompleteUseCase;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerPayPalSettingsComponent
    implements PayPalSettingsComponent {
  /**
   * The parent components are asked for their dependencies on every presenter build, not once at
   * construction.
   */
  private final AnalyticsComponent analyticsComponent;

  private final DataComponent dataComponent;

  /**
   * Passed unchanged to each presenter; it is never null, because the builder rejects null and
   * build requires it.
   */
  private final PayPalSettingsContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerPayPalSettingsComponent(
      DataComponent dataComponentParam,
      AnalyticsComponent analyticsComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      PayPalSettingsContract.View viewParam) {
    this.view = viewParam;
    this.dataComponent = dataComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.analyticsComponent = analyticsComponentParam;
  }

  public static PayPalSettingsComponent.Builder builder() {
    return new DaggerPayPalSettingsComponent.Builder();
  }

  /**
   * Arguments go in the constructor's order: payments repository, user settings repository, then
   * experiment, the same order PayPalBannerUseCase_Factory uses. Each check throws
   * NullPointerException with the given message if the DataComponent returns null.
   */
  private PayPalBannerUseCase payPalBannerUseCase() {
    return new PayPalBannerUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same pattern as payPalBannerUseCase, but the third argument is the user preference store
   * rather than the experiment.
   */
  private PayPalSetupCompleteUseCase payPalSetupCompleteUseCase() {
    return new PayPalSetupCompleteUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Takes nine arguments in fixed order. The payments and user settings repositories are fetched
   * here as well as inside the two use cases, so the presenter and its use cases share an instance
   * only if the DataComponent returns the same object each time.
   */
  private PayPalSettingsPresenter payPalSettingsPresenter() {
    return new PayPalSettingsPresenter(view, Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), payPalBannerUseCase(), Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), payPalSetupCompleteUseCase());
  }

  /**
   * Calling this again on the same fragment replaces its presenter with a newly built one.
   */
  @Override
  public void inject(PayPalSettingsFragment fragment) {
    injectPayPalSettingsFragment(fragment);
  }

  /**
   * Writes the presenter straight into the fragment's field through the static helper, so no
   * Provider is involved, and inject ignores the returned instance.
   */
  private PayPalSettingsFragment injectPayPalSettingsFragment(
      PayPalSettingsFragment instance) {
    PayPalSettingsFragment_MembersInjector.injectPresenter(instance, payPalSettingsPresenter());
    return instance;
  }

  /**
   * Each setter rejects null at once, and calling a setter again overwrites the earlier value.
   */
  private static final class Builder implements PayPalSettingsComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    private PayPalSettingsContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public DaggerPayPalSettingsComponent.Builder dataComponent(DataComponent dataComponentParam) {
      this.dataComponent = Preconditions.checkNotNull(dataComponentParam);
      return this;
    }

    @Override
    public DaggerPayPalSettingsComponent.Builder analyticsComponent(
        AnalyticsComponent analyticsComponentParam) {
      this.analyticsComponent = Preconditions.checkNotNull(analyticsComponentParam);
      return this;
    }

    @Override
    public DaggerPayPalSettingsComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProviderParam);
      return this;
    }

    @Override
    public DaggerPayPalSettingsComponent.Builder view(PayPalSettingsContract.View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    /**
     * Throws IllegalStateException naming the first missing input, checked in this order, if any
     * setter was never called.
     */
    @Override
    public PayPalSettingsComponent build() {
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, PayPalSettingsContract.View.class);
      return new DaggerPayPalSettingsComponent(dataComponent, analyticsComponent, lifecycleScopeProvider, view);
    }
  }
}
