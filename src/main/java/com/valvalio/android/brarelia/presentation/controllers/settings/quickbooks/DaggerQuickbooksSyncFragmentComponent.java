/*
 * Builds the object graph for a QuickBooksSyncFragment. A Builder collects the app-level
 * component, the view and a lifecycle scope provider, checks that all three are set, and build
 * returns a component holding them. Each inject call constructs a fresh QuickbooksSyncPresenter
 * from the view, the scope provider and seven dependencies fetched from the app component. It then
 * writes that presenter into the fragment's presenter field through the fragment's members
 * injector.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerQuickbooksSyncFragmentComponent implements QuickbooksSyncFragmentComponent {
  private final QuickbooksSyncContract.View view;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerQuickbooksSyncFragmentComponent(BrareliaApplicationComponent brareliaApplicationComponentParam, QuickbooksSyncContract.View viewParam, LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
    view = viewParam;
    brareliaApplicationComponent = brareliaApplicationComponentParam;
    lifecycleScopeProvider = lifecycleScopeProviderParam;

  }

  public static QuickbooksSyncFragmentComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Nothing is cached: every call makes a new presenter and queries the app component again. Each
   * app-component result is null-checked, so a null from any of them throws NullPointerException
   * with the given message instead of reaching the presenter. The argument order must match the
   * presenter constructor's parameters.
   */
  private QuickbooksSyncPresenter quickbooksSyncPresenter() {
    return new QuickbooksSyncPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.quickbooksSyncRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.billingRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.qbBadgeService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.errorService(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(QuickBooksSyncFragment target) {
    injectQuickBooksSyncFragment(target);
  }

  /**
   * Returns the same instance it received, with its presenter field now set.
   */
  private QuickBooksSyncFragment injectQuickBooksSyncFragment(QuickBooksSyncFragment instance) {
    QuickBooksSyncFragment_MembersInjector.injectPresenter(instance, quickbooksSyncPresenter());
    return instance;
  }

  private static final class Builder implements QuickbooksSyncFragmentComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private QuickbooksSyncContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public DaggerQuickbooksSyncFragmentComponent.Builder appComponent(
        BrareliaApplicationComponent appComponent) {
      // Null is rejected immediately here, so a missing value shows up at the setter call rather
      // than at build time.
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public DaggerQuickbooksSyncFragmentComponent.Builder view(QuickbooksSyncContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DaggerQuickbooksSyncFragmentComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public QuickbooksSyncFragmentComponent build() {
      // checkBuilderRequirement throws IllegalStateException when a setter was never called; all
      // three inputs are mandatory, and they are checked in this order.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, QuickbooksSyncContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new DaggerQuickbooksSyncFragmentComponent(brareliaApplicationComponent, view, lifecycleScopeProvider);
    }
  }
}
