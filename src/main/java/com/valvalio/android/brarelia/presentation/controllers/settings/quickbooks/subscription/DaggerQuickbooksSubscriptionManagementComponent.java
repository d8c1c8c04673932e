/*
 * Builds the object graph for a QuickbooksSubscriptionManagementFragment. A Builder gathers the
 * app-level component, the view and a lifecycle scope provider, and build refuses to proceed
 * unless all three are set. Each inject call makes a fresh
 * QuickbooksSubscriptionManagementPresenter from the view, the scope provider and three services
 * from the app component. It then stores that presenter in the fragment's presenter field via the
 * fragment's members injector.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.subscription;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerQuickbooksSubscriptionManagementComponent implements QuickbooksSubscriptionManagementComponent {
  /**
   * These three fields are fixed once the component is built, and every presenter this component
   * creates shares them.
   */
  private final QuickbooksSubscriptionManagementContract.View view;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerQuickbooksSubscriptionManagementComponent(BrareliaApplicationComponent brareliaApplicationComponentParam, QuickbooksSubscriptionManagementContract.View viewParam, LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
    view = viewParam;
    brareliaApplicationComponent = brareliaApplicationComponentParam;
    lifecycleScopeProvider = lifecycleScopeProviderParam;

  }

  public static QuickbooksSubscriptionManagementComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Every call builds a new presenter and asks the app component again for the billing repository,
   * the error service and the main-thread scheduler; a null from any of them throws
   * NullPointerException. Unlike the sync presenter, no background scheduler is passed here.
   */
  private QuickbooksSubscriptionManagementPresenter quickbooksSubscriptionManagementPresenter(
      ) {
    return new QuickbooksSubscriptionManagementPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.billingRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.errorService(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(QuickbooksSubscriptionManagementFragment target) {
    injectQuickbooksSubscriptionManagementFragment(target);
  }

  /**
   * Returns the instance it was given after setting its presenter; inject discards that return
   * value.
   */
  private QuickbooksSubscriptionManagementFragment injectQuickbooksSubscriptionManagementFragment(QuickbooksSubscriptionManagementFragment instance) {
    QuickbooksSubscriptionManagementFragment_MembersInjector.injectPresenter(instance, quickbooksSubscriptionManagementPresenter());
    return instance;
  }

  private static final class Builder implements QuickbooksSubscriptionManagementComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private QuickbooksSubscriptionManagementContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public DaggerQuickbooksSubscriptionManagementComponent.Builder appComponent(
        BrareliaApplicationComponent appComponent) {
      // The setters reject null at once, so errors surface at the call site; if a setter is called
      // twice, only the last value is kept.
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public DaggerQuickbooksSubscriptionManagementComponent.Builder view(
        QuickbooksSubscriptionManagementContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DaggerQuickbooksSubscriptionManagementComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public QuickbooksSubscriptionManagementComponent build() {
      // Throws IllegalStateException for the first missing input, checked in this order: app
      // component, view, then scope provider.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, QuickbooksSubscriptionManagementContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new DaggerQuickbooksSubscriptionManagementComponent(brareliaApplicationComponent, view, lifecycleScopeProvider);
    }
  }
}
