/*
 * Builds a LoginPresenter for a LoginFragment and fills the fragment's presenter, analytics
 * service and experiment fields. A caller obtains a Builder from builder(), sets the application
 * component, the view and the lifecycle scope provider, and calls build(), which throws if any of
 * them was never set. Each inject call then creates a new ErrorService and a new LoginPresenter
 * from the stored values plus services fetched from the application component, and every fetched
 * service is checked for null.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.login;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.ErrorService;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerLoginFragmentComponent implements LoginFragmentComponent {
  private final LoginContract.View view;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerLoginFragmentComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      LoginContract.View viewParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
    this.view = viewParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
  }

  public static LoginFragmentComponent.Builder builder() {
    return new DaggerLoginFragmentComponent.Builder();
  }

  /**
   * A new ErrorService is made on each call from the application context and the authenticated
   * application, rather than being taken from the application component. Each LoginPresenter built
   * here therefore gets its own ErrorService.
   */
  private ErrorService errorService() {
    return new ErrorService(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.authenticatedApplication(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Argument order follows the presenter's constructor. The view and scope provider come from this
   * component, errorService() is built locally, and the other four are fetched from the
   * application component. A null from any of those fetches throws a NullPointerException carrying
   * the message shown.
   */
  private LoginPresenter loginPresenter() {
    return new LoginPresenter(
        view,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.authenticationService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        lifecycleScopeProvider,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        errorService(),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaExperiment(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * inject only delegates, and it discards the instance that injectLoginFragment returns.
   */
  @Override
  public void inject(LoginFragment fragment) {
    injectLoginFragment(fragment);
  }

  /**
   * The presenter is set first, then the two fields. analyticsTrackingService() and
   * brareliaExperiment() are queried again here, apart from the presenter's calls. The fragment and
   * presenter share those objects only if the application component returns the same instance each
   * time.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectPresenter(instance, loginPresenter());
    LoginFragment_MembersInjector.injectAnalyticsService(
        instance,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"));
    LoginFragment_MembersInjector.injectBrareliaExperiment(
        instance,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaExperiment(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Builder implements LoginFragmentComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LoginContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public Builder appComponent(BrareliaApplicationComponent component) {
      // A null argument throws a NullPointerException here. Calling a setter twice keeps only the
      // last value.
      this.brareliaApplicationComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public Builder view(LoginContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public LoginFragmentComponent build() {
      // There are three checks, one per setter, because this builder has no document to supply,
      // unlike the work-order builder. A setter that was never called makes build() throw an
      // IllegalStateException naming its type.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, LoginContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new DaggerLoginFragmentComponent(
          brareliaApplicationComponent,
          view,
          lifecycleScopeProvider);
    }
  }
}
