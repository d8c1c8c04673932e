/*
 * Fills eight fields of BrareliaRewardsWebViewFragment: Gson, analytics, the rewards repository,
 * two schedulers, a lifecycle scope provider, a preference store and the user context.
 * injectMembers fetches one value from each provider and passes it to the matching static setter.
 * DaggerBrareliaRewardsWebViewComponent calls those setters directly. The setters assign the
 * fragment's fields and check nothing.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards;

import com.google.gson.Gson;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BrareliaRewardsWebViewFragment_MembersInjector implements MembersInjector<BrareliaRewardsWebViewFragment> {
  private final Provider<Gson> gsonProvider;
  private final Provider<AnalyticsTrackingService> analyticsServiceProvider;
  private final Provider<BrareliaRewardsRepository> brareliaRewardsRepositoryProvider;
  /**
   * The background and main Scheduler providers share a type and are told apart only by name and
   * position. Mixing them up would still compile.
   */
  private final Provider<Scheduler> bgSchedulerProvider;
  private final Provider<Scheduler> mainSchedulerProvider;
  /**
   * A Provider of a LifecycleScopeProvider. get() yields the scope object that is stored on the
   * fragment.
   */
  private final Provider<LifecycleScopeProvider<?>> lifecycleScopeProviderProvider;
  private final Provider<PreferenceStore> userPreferenceStoreProvider;
  private final Provider<UserContext> userContextProvider;

  /**
   * Stores the providers only. Each injectMembers call resolves them again, so one injector can
   * serve many fragments.
   */
  public BrareliaRewardsWebViewFragment_MembersInjector(Provider<Gson> gsonProvider,
      Provider<AnalyticsTrackingService> analyticsServiceProvider,
      Provider<BrareliaRewardsRepository> brareliaRewardsRepositoryProvider,
      Provider<Scheduler> bgSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<LifecycleScopeProvider<?>> lifecycleScopeProviderProvider,
      Provider<PreferenceStore> userPreferenceStoreProvider,
      Provider<UserContext> userContextProvider) {
    this.gsonProvider = gsonProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.brareliaRewardsRepositoryProvider = brareliaRewardsRepositoryProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.lifecycleScopeProviderProvider = lifecycleScopeProviderProvider;
    this.userPreferenceStoreProvider = userPreferenceStoreProvider;
    this.userContextProvider = userContextProvider;
  }

  @Override
  public void injectMembers(BrareliaRewardsWebViewFragment instance) {
    // Providers are resolved in this order, once each. If one throws, the fields set before it
    // stay set and the later ones keep their old values.
    injectGson(instance, gsonProvider.get());
    injectAnalyticsService(instance, analyticsServiceProvider.get());
    injectBrareliaRewardsRepository(instance, brareliaRewardsRepositoryProvider.get());
    // The scheduler setters run back to back. Which scheduler lands in which field depends only on
    // which provider feeds which setter.
    injectBgScheduler(instance, bgSchedulerProvider.get());
    injectMainScheduler(instance, mainSchedulerProvider.get());
    injectLifecycleScopeProvider(instance, lifecycleScopeProviderProvider.get());
    injectUserPreferenceStore(instance, userPreferenceStoreProvider.get());
    injectUserContext(instance, userContextProvider.get());
  }

  /**
   * Plain assignment: a null argument is stored as is and replaces any earlier value.
   */
  public static void injectGson(BrareliaRewardsWebViewFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectAnalyticsService(BrareliaRewardsWebViewFragment instance,
      AnalyticsTrackingService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  public static void injectBrareliaRewardsRepository(BrareliaRewardsWebViewFragment instance,
      BrareliaRewardsRepository brareliaRewardsRepository) {
    instance.brareliaRewardsRepository = brareliaRewardsRepository;
  }

  public static void injectBgScheduler(BrareliaRewardsWebViewFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectMainScheduler(BrareliaRewardsWebViewFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  public static void injectLifecycleScopeProvider(BrareliaRewardsWebViewFragment instance,
      LifecycleScopeProvider<?> lifecycleScopeProvider) {
    // Accepts a scope of any event type because of the wildcard parameter.
    instance.lifecycleScopeProvider = lifecycleScopeProvider;
  }

  public static void injectUserPreferenceStore(BrareliaRewardsWebViewFragment instance,
      PreferenceStore userPreferenceStore) {
    // Stored under the field name userPreferenceStore, while the component fills it from the
    // application component's preferenceStore accessor.
    instance.userPreferenceStore = userPreferenceStore;
  }

  public static void injectUserContext(BrareliaRewardsWebViewFragment instance, UserContext userContext) {
    // The last field set. An injection that stops early leaves this field untouched.
    instance.userContext = userContext;
  }
}
