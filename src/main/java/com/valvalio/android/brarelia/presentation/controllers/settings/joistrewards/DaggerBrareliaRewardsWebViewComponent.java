/*
 * Wires BrareliaRewardsWebViewFragment. A Builder collects the application component, an activity
 * and a lifecycle scope provider, build() checks that all three are set, and inject() writes eight
 * fields on the fragment. Seven of those values come from application component accessors, each
 * null-checked at injection time. The lifecycle scope provider comes from the builder. Nothing is
 * cached, so each inject call asks the application component again.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

public final class DaggerBrareliaRewardsWebViewComponent implements BrareliaRewardsWebViewComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;
  /**
   * The builder-supplied scope, reused for every fragment this component injects.
   */
  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  /**
   * Only Builder.build() calls this, after checking that all three arguments are non-null.
   */
  private DaggerBrareliaRewardsWebViewComponent(
      BrareliaApplicationComponent brareliaApplicationComponent, FragmentActivity activity, LifecycleScopeProvider<?> lifecycleScopeProvider){
    this.brareliaApplicationComponent = brareliaApplicationComponent;
    this.lifecycleScopeProvider = lifecycleScopeProvider;
  }

  /**
   * Each call returns a new, empty Builder, so builders are never shared.
   */
  public static BrareliaRewardsWebViewComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(BrareliaRewardsWebViewFragment fragment) {
    // Injecting the same fragment again overwrites all eight fields with newly fetched values.
    injectBrareliaRewardsWebViewFragment(fragment);
  }

  private BrareliaRewardsWebViewFragment injectBrareliaRewardsWebViewFragment(BrareliaRewardsWebViewFragment instance) {
    // Each checkNotNull throws NullPointerException with this message if the accessor returns
    // null. Fields set before the failing line stay assigned.
    BrareliaRewardsWebViewFragment_MembersInjector.injectGson(instance, checkNotNull(brareliaApplicationComponent.provideGsonIn(), "Cannot return null from a non-@Nullable component method"));
    BrareliaRewardsWebViewFragment_MembersInjector.injectAnalyticsService(instance, checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    BrareliaRewardsWebViewFragment_MembersInjector.injectBrareliaRewardsRepository(instance, checkNotNull(brareliaApplicationComponent.brareliaRewardsRepository(), "Cannot return null from a non-@Nullable component method"));
    BrareliaRewardsWebViewFragment_MembersInjector.injectBgScheduler(instance, checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    BrareliaRewardsWebViewFragment_MembersInjector.injectMainScheduler(instance, checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    // No check is needed here because the builder already rejected null for this value.
    BrareliaRewardsWebViewFragment_MembersInjector.injectLifecycleScopeProvider(instance, lifecycleScopeProvider);
    BrareliaRewardsWebViewFragment_MembersInjector.injectUserPreferenceStore(instance, checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    BrareliaRewardsWebViewFragment_MembersInjector.injectUserContext(instance, checkNotNull(brareliaApplicationComponent.userContext(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Setters reject null immediately and return this for chaining. Calling a setter again replaces
   * the stored value.
   */
  private static final class Builder implements BrareliaRewardsWebViewComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;
    private FragmentActivity activity;
    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public Builder appComponent(BrareliaApplicationComponent component) {
      this.brareliaApplicationComponent = checkNotNull(component);
      return this;
    }

    @Override
    public Builder activity(FragmentActivity activity) {
      this.activity = checkNotNull(activity);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> provider) {
      this.lifecycleScopeProvider = checkNotNull(provider);
      return this;
    }

    @Override
    public BrareliaRewardsWebViewComponent build() {
      // Each check throws IllegalStateException naming the class if its setter was never called.
      // They run in this order, so the first missing value is the one reported.
      checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      checkBuilderRequirement(activity, FragmentActivity.class);
      checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new DaggerBrareliaRewardsWebViewComponent(brareliaApplicationComponent, activity, lifecycleScopeProvider);
    }
  }
}
