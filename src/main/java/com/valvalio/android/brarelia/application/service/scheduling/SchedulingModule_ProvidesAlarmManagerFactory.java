/*
 * Supplies an AlarmManager to Dagger by passing a Context from the injected provider to
 * SchedulingModule.providesAlarmManager. get resolves the Context again on each call and keeps
 * nothing. The static helper turns a null result from the module into an immediate failure at
 * injection time.
 */
package com.valvalio.android.brarelia.application.service.scheduling;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SchedulingModule_ProvidesAlarmManagerFactory implements Factory<AlarmManager> {
  private final SchedulingModule module;

  private final Provider<Context> contextProvider;

  public SchedulingModule_ProvidesAlarmManagerFactory(SchedulingModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmManager get() {
    return providesAlarmManager(module, contextProvider.get());
  }

  public static SchedulingModule_ProvidesAlarmManagerFactory create(SchedulingModule module, Provider<Context> contextProvider) {
    return new SchedulingModule_ProvidesAlarmManagerFactory(module, contextProvider);
  }

  public static AlarmManager providesAlarmManager(SchedulingModule instance, Context context) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providesAlarmManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
