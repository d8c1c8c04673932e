/*
 * Implements AnalyticsComponent on top of a CoreComponent. It reads the application Context from
 * the core component and feeds it to AnalyticsModule to build a single AnalyticsTrackingService
 * per component instance. Construction runs builder(), then coreComponent(...), then build().
 * build() creates a fresh AnalyticsModule and the constructor runs initialize, which wires the
 * providers before analyticsTrackingService() can be called.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAnalyticsComponent implements AnalyticsComponent {
  private Provider<Context> applicationContextProvider;

  private Provider<AnalyticsTrackingService> providesAnalyticsTrackingServiceProvider;

  private DaggerAnalyticsComponent(AnalyticsModule analyticsModuleParam,
                                  CoreComponent coreComponentParam) {
    initialize(analyticsModuleParam, coreComponentParam);

  }

  public static AnalyticsComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final AnalyticsModule analyticsModuleParam,
                          final CoreComponent coreComponentParam) {
    // This provider is not memoized, so every get() asks the core component again. In practice it
    // is consulted only when the tracking service is first built.
    this.applicationContextProvider =
        new CoreComponentApplicationContextProvider(coreComponentParam);
    // DoubleCheck keeps the first service it builds, so each later analyticsTrackingService() call
    // on this component returns that same instance.
    this.providesAnalyticsTrackingServiceProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvidesAnalyticsTrackingServiceFactory.create(
                analyticsModuleParam, applicationContextProvider));
  }

  @Override
  public AnalyticsTrackingService analyticsTrackingService() {
    return providesAnalyticsTrackingServiceProvider.get();
  }

  private static final class Builder implements AnalyticsComponent.Builder {
    private CoreComponent coreComponent;

    @Override
    public Builder coreComponent(CoreComponent builder) {
      this.coreComponent = Preconditions.checkNotNull(builder);
      return this;
    }

    @Override
    public AnalyticsComponent build() {
      // build() fails fast with an IllegalStateException naming CoreComponent when
      // coreComponent(...) was never called. A null argument to coreComponent(...) is already
      // rejected there with NullPointerException.
      if (coreComponent == null) {
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAnalyticsComponent(
          new AnalyticsModule(),
          coreComponent);
    }
  }

  private static class CoreComponentApplicationContextProvider implements Provider<Context> {
    private final CoreComponent coreComponent;

    CoreComponentApplicationContextProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      // A null Context from the core component is turned into a NullPointerException with this
      // message.
      return Preconditions.checkNotNull(
          coreComponent.applicationContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
