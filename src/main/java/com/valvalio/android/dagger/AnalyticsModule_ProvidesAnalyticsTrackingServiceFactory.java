/*
 * Supplies an AnalyticsTrackingService by taking a Context from contextProvider and passing it to
 * AnalyticsModule.providesAnalyticsTrackingService, rejecting a null result.
 * DaggerAnalyticsComponent wraps the factory returned by create() in DoubleCheck, so the service
 * is built once per component; the factory itself caches nothing.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvidesAnalyticsTrackingServiceFactory implements Factory<AnalyticsTrackingService> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  public AnalyticsModule_ProvidesAnalyticsTrackingServiceFactory(AnalyticsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsTrackingService get() {
    // Each call asks contextProvider again and calls the module method again, so repeated get()
    // calls on an unwrapped factory never reuse an earlier result.
    return providesAnalyticsTrackingService(module, contextProvider.get());
  }

  public static AnalyticsModule_ProvidesAnalyticsTrackingServiceFactory create(
      AnalyticsModule module, Provider<Context> contextProvider) {
    return new AnalyticsModule_ProvidesAnalyticsTrackingServiceFactory(module, contextProvider);
  }

  public static AnalyticsTrackingService providesAnalyticsTrackingService(AnalyticsModule instance,
      Context context) {
    // A null from the module becomes a NullPointerException carrying this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.providesAnalyticsTrackingService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
