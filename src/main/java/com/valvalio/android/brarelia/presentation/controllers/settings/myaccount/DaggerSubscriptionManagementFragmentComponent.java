/*
 * Supplies the subscription-management fragment with its presenter. The builder takes an
 * application component, a lifecycle scope provider, an activity and a view, null-checking each as
 * it is set, and build() requires all four. Each inject() call builds one new presenter and
 * assigns it to the fragment. The presenter gets brareliaProUseCase, both schedulers, the billing
 * repository and the analytics service from the application component, together with the stored
 * view and scope provider.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerSubscriptionManagementFragmentComponent implements SubscriptionManagementFragmentComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final SubscriptionManagementContract.View view;

  private DaggerSubscriptionManagementFragmentComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      FragmentActivity activityParam,
      SubscriptionManagementContract.View viewParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.view = viewParam;
  }

  /**
   * Returns an empty builder. The setters can be called in any order because build() checks all
   * four requirements only at the end.
   */
  public static SubscriptionManagementFragmentComponent.Builder builder() {
    return new DaggerSubscriptionManagementFragmentComponent.Builder();
  }

  private SubscriptionManagementPresenter subscriptionManagementPresenter() {
    // Each application-component lookup is null-checked with a message, so a null dependency fails
    // here at injection time with a NullPointerException. The view and scope provider are passed
    // as stored and were already checked by the builder.
    return new SubscriptionManagementPresenter( Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, view,  Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.billingRepository(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(SubscriptionManagementFragment subscriptionManagementFragment) {
    injectSubscriptionManagementFragment(subscriptionManagementFragment);
  }

  private SubscriptionManagementFragment injectSubscriptionManagementFragment(
      SubscriptionManagementFragment instance) {
    // Only the presenter is set on this fragment; unlike the other two fragments here, it receives
    // no authentication service.
    SubscriptionManagementFragment_MembersInjector.injectPresenter(instance, subscriptionManagementPresenter());
    return instance;
  }

  private static final class Builder implements SubscriptionManagementFragmentComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private SubscriptionManagementContract.View view;

    private FragmentActivity activity;

    @Override
    public DaggerSubscriptionManagementFragmentComponent.Builder appComponent(
        BrareliaApplicationComponent applicationComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    @Override
    public DaggerSubscriptionManagementFragmentComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public DaggerSubscriptionManagementFragmentComponent.Builder activity(
        FragmentActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public DaggerSubscriptionManagementFragmentComponent.Builder view(
        SubscriptionManagementContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SubscriptionManagementFragmentComponent build() {
      // A requirement left unset makes build() throw an IllegalStateException naming that type, so
      // a component is never created with a missing input.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(activity, FragmentActivity.class);
      Preconditions.checkBuilderRequirement(view, SubscriptionManagementContract.View.class);
      return new DaggerSubscriptionManagementFragmentComponent(brareliaApplicationComponent, lifecycleScopeProvider, activity, view);
    }
  }
}
