/*
 * Wires a ResetPasswordFragment from three builder inputs and from services on the application
 * component. builder() hands out the private Builder, whose setters record the view, the lifecycle
 * scope provider and the application component; build() checks that all three are set and passes
 * them to the private constructor. Each inject call then builds a fresh ResetPasswordPresenter and
 * sets it, together with both schedulers, on the fragment through the fragment's static member
 * setters.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.reset;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerResetPasswordFragmentComponent implements ResetPasswordFragmentComponent {
  private final ResetPasswordContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerResetPasswordFragmentComponent(BrareliaApplicationComponent brareliaApplicationComponent,
      ResetPasswordContract.View view, LifecycleScopeProvider<?> lifecycleScopeProvider) {

    this.view = view;
    this.brareliaApplicationComponent = brareliaApplicationComponent;
    this.lifecycleScopeProvider = lifecycleScopeProvider;
  }

  public static ResetPasswordFragmentComponent.Builder builder() {
    return new DaggerResetPasswordFragmentComponent.Builder();
  }

  @Override
  public void inject(ResetPasswordFragment resetPasswordActivity) {
    injectResetPasswordFragment(resetPasswordActivity);
  }

  /**
   * The order is presenter, then background scheduler, then main scheduler. Each
   * application-component result goes through checkNotNull, which throws NullPointerException with
   * the given message on null. A null service therefore stops the injection partway, with the
   * earlier fields already set.
   */
  private ResetPasswordFragment injectResetPasswordFragment(
      ResetPasswordFragment resetPasswordFragment) {
    ResetPasswordFragment_MembersInjector.injectPresenter(resetPasswordFragment,
        resetPasswordPresenter());
    ResetPasswordFragment_MembersInjector.injectBgScheduler(resetPasswordFragment,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"));
    ResetPasswordFragment_MembersInjector.injectMainScheduler(resetPasswordFragment,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"));
    return resetPasswordFragment;
  }

  /**
   * Builds a new presenter on every call, so injecting the same fragment twice replaces its
   * presenter with a second one. mainThreadScheduler() is asked again here, separately from the
   * fragment's copy; whether both get the same scheduler is up to the application component.
   */
  private ResetPasswordPresenter resetPasswordPresenter() {
    return new ResetPasswordPresenter(
        view,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.authenticationService(),
            "Cannot return null from a non-@Nullable component method"),
        lifecycleScopeProvider,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private static final class Builder implements ResetPasswordFragmentComponent.Builder {
    private ResetPasswordContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private BrareliaApplicationComponent brareliaApplicationComponent;

    @Override
    public DaggerResetPasswordFragmentComponent.Builder view(ResetPasswordContract.View view) {
      // The setters reject null at once with NullPointerException, so a bad value fails at the
      // call site rather than in build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DaggerResetPasswordFragmentComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public DaggerResetPasswordFragmentComponent.Builder appComponent(
        BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    @Override
    public ResetPasswordFragmentComponent build() {
      // Each requirement check throws IllegalStateException naming the class when that setter was
      // never called. Because the setters refuse null, every field that passes here is non-null.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, ResetPasswordContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new DaggerResetPasswordFragmentComponent(
          brareliaApplicationComponent, view, lifecycleScopeProvider);
    }
  }
}
