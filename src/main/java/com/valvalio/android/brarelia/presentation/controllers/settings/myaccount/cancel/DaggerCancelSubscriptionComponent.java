/*
 * Builds the dependency graph for the subscription cancellation screen. A caller sets five inputs
 * on the Builder, build() checks that each was supplied, and inject() then gives the activity a
 * newly built CancelSubscriptionPresenter. The presenter combines the screen inputs held here with
 * analytics, billing and scheduler objects taken from the application component at injection time.
 * Nothing is cached, so each inject() call creates a separate presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.cancel;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerCancelSubscriptionComponent implements CancelSubscriptionComponent {
  private final Boolean annual;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final CancelSubscriptionContract.View view;

  private final SaasSubscriptionTier tier;

  private DaggerCancelSubscriptionComponent(BrareliaApplicationComponent brareliaApplicationComponentParam,
      CancelSubscriptionContract.View viewParam, SaasSubscriptionTier tierParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam, Boolean annualParam) {
    this.annual = annualParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.view = viewParam;
    this.tier = tierParam;

  }

  public static CancelSubscriptionComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each application-component getter is wrapped in checkNotNull, so a null from any of them
   * throws NullPointerException with the given message before the presenter is built. The view,
   * annual flag, tier and lifecycle scope come from the fields set by the builder.
   */
  private CancelSubscriptionPresenter cancelSubscriptionPresenter() {
    return new CancelSubscriptionPresenter(view, annual, tier, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.billingRepository(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(CancelSubscriptionActivity activity) {
    injectCancelSubscriptionActivity(activity);
  }

  private CancelSubscriptionActivity injectCancelSubscriptionActivity(
      CancelSubscriptionActivity instance) {
    // A new presenter is built on every call and written straight into the activity's presenter
    // field, so calling inject twice replaces the first presenter with a second one.
    CancelSubscriptionActivity_MembersInjector.injectPresenter(instance, cancelSubscriptionPresenter());
    return instance;
  }

  private static final class Builder implements CancelSubscriptionComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private CancelSubscriptionContract.View view;

    private SaasSubscriptionTier tier;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    /**
     * Held as Boolean rather than boolean so that null can mean the annual() setter was never
     * called, which build() rejects.
     */
    private Boolean annual;

    @Override
    public CancelSubscriptionComponent.Builder appComponent(BrareliaApplicationComponent component) {
      // Setters reject null at once with NullPointerException rather than leaving the failure to
      // build().
      this.brareliaApplicationComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public CancelSubscriptionComponent.Builder view(CancelSubscriptionContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public CancelSubscriptionComponent.Builder tier(SaasSubscriptionTier tier) {
      this.tier = Preconditions.checkNotNull(tier);
      return this;
    }

    @Override
    public CancelSubscriptionComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public CancelSubscriptionComponent.Builder annual(boolean annual) {
      // The primitive argument is autoboxed, so this null check never fails; it only records that
      // the flag was set.
      this.annual = Preconditions.checkNotNull(annual);
      return this;
    }

    @Override
    public CancelSubscriptionComponent build() {
      // Each requirement check throws IllegalStateException if its setter was never called, so all
      // five setters must run before build(), in any order.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(annual, Boolean.class);
      Preconditions.checkBuilderRequirement(tier, SaasSubscriptionTier.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, CancelSubscriptionContract.View.class);
      return new DaggerCancelSubscriptionComponent(brareliaApplicationComponent, view, tier, lifecycleScopeProvider, annual);
    }
  }
}
