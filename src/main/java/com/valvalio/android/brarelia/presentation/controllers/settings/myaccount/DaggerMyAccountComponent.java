/*
 * Wires the my-account fragment: the builder gathers an application component, a lifecycle scope
 * provider, a view and an activity, and build() refuses to proceed until all four are set.
 * inject() fills four fragment fields in a fixed order: a settings service, the currency and
 * authentication services, then the presenter. The settings service and the presenter are built
 * new on each injection from repositories and services of the application component, while the
 * other two are taken from it as returned. The stored view and scope provider go into every
 * presenter this component creates.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.SettingsService;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerMyAccountComponent implements MyAccountComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final MyAccountContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerMyAccountComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      MyAccountContract.View viewParam,
      FragmentActivity activityParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.view = viewParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
  }

  /**
   * Call the setters, then build(), then inject(). Each setter returns the same builder, so calls
   * can be chained in any order.
   */
  public static MyAccountComponent.Builder builder() {
    return new DaggerMyAccountComponent.Builder();
  }

  /**
   * Constructs a fresh settings service from five repositories. Each lookup is null-checked, so a
   * null from the application component fails here with a NullPointerException rather than inside
   * the service.
   */
  private SettingsService settingsService() {
    return new SettingsService( Preconditions.checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.companyRepository(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.contractRepository(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.socialLinksRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private MyAccountPresenter myAccountPresenter() {
    // authenticationService() is read here and again during injection. The fragment and its
    // presenter therefore hold the same object only if the application component returns one
    // shared instance.
    return new MyAccountPresenter(view,  Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.authenticationService(), "Cannot return null from a non-@Nullable component method"),  Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider,  Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(MyAccountFragment myAccountFragment) {
    injectMyAccountFragment(myAccountFragment);
  }

  private MyAccountFragment injectMyAccountFragment(MyAccountFragment instance) {
    // Each step is a plain field write, so if a later null check throws, the fields set by earlier
    // steps stay set on the fragment.
    MyAccountFragment_MembersInjector.injectSettingsService(instance, settingsService());
    MyAccountFragment_MembersInjector.injectCurrencyService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    MyAccountFragment_MembersInjector.injectAuthService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.authenticationService(), "Cannot return null from a non-@Nullable component method"));
    MyAccountFragment_MembersInjector.injectPresenter(instance, myAccountPresenter());
    return instance;
  }

  private static final class Builder implements MyAccountComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private MyAccountContract.View view;

    private FragmentActivity activity;

    @Override
    public DaggerMyAccountComponent.Builder appComponent(
        BrareliaApplicationComponent applicationComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    @Override
    public DaggerMyAccountComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public DaggerMyAccountComponent.Builder view(MyAccountContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DaggerMyAccountComponent.Builder activity(FragmentActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MyAccountComponent build() {
      // Each of the four inputs must have been given to the builder, and a missing one makes
      // checkBuilderRequirement throw an IllegalStateException. The setters already reject nulls,
      // so build() only ever sees non-null values.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, MyAccountContract.View.class);
      Preconditions.checkBuilderRequirement(activity, FragmentActivity.class);
      return new DaggerMyAccountComponent(brareliaApplicationComponent, lifecycleScopeProvider, view, activity);
    }
  }
}
