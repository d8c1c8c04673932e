/*
 * Builds the delete-account fragment's dependencies from an application component, the fragment's
 * view and a lifecycle scope provider. The builder collects the three inputs and rejects each null
 * as it is set, and build() fails if any input is missing. inject() gives the fragment a newly
 * built presenter and the authentication service, both drawn from the application component.
 * Nothing is cached, so every inject call constructs a new presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerDeleteAccountComponent implements DeleteAccountComponent {
  private final DeleteAccountContract.View view;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerDeleteAccountComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      DeleteAccountContract.View viewParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
    this.view = viewParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
  }

  public static DeleteAccountComponent.Builder builder() {
    return new DaggerDeleteAccountComponent.Builder();
  }

  /**
   * Creates a new presenter on every call and pulls five dependencies from the application
   * component. Each lookup is null-checked, so a null from the parent component throws a
   * NullPointerException with this message instead of reaching the presenter.
   */
  private DeleteAccountPresenter deleteAccountPresenter() {
    return new DeleteAccountPresenter(view,  Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.billingRepository(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider);
  }

  @Override
  public void inject(DeleteAccountFragment deleteAccountFragment) {
    injectDeleteAccountFragment(deleteAccountFragment);
  }

  private DeleteAccountFragment injectDeleteAccountFragment(
      DeleteAccountFragment instance) {
    // The presenter is set before the auth service. Each step goes through the members injector,
    // which writes the fragment's field directly, so those fields must be visible from this
    // package.
    DeleteAccountFragment_MembersInjector.injectPresenter(instance, deleteAccountPresenter());
    DeleteAccountFragment_MembersInjector.injectAuthService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.authenticationService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Builder implements DeleteAccountComponent.Builder {
    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private BrareliaApplicationComponent brareliaApplicationComponent;

    private DeleteAccountContract.View view;

    @Override
    public DaggerDeleteAccountComponent.Builder appComponent(
        BrareliaApplicationComponent applicationComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    @Override
    public DaggerDeleteAccountComponent.Builder view(DeleteAccountContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DaggerDeleteAccountComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public DeleteAccountComponent build() {
      // All three inputs are required. If one was never set, checkBuilderRequirement throws an
      // IllegalStateException naming the missing type, so build() never yields a component with a
      // null field.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, DeleteAccountContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new DaggerDeleteAccountComponent(brareliaApplicationComponent, view, lifecycleScopeProvider);
    }
  }
}
