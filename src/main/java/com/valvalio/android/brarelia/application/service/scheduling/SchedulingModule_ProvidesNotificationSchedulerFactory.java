/*
 * Supplies the Scheduler bound in SchedulingModule by taking a Context, an AlarmManager and a
 * WallClock from their providers and handing them to providesNotificationScheduler. Each get call
 * pulls all three from the providers again and caches no Scheduler. Whether instances are shared
 * therefore depends only on how those providers are scoped.
 */
package com.valvalio.android.brarelia.application.service.scheduling;

import android.app.AlarmManager;
import android.content.Context;

import com.valvalio.android.brarelia.infrastructure.time.WallClock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SchedulingModule_ProvidesNotificationSchedulerFactory implements Factory<Scheduler> {
  private final SchedulingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<WallClock> wallClockProvider;

  public SchedulingModule_ProvidesNotificationSchedulerFactory(SchedulingModule module, Provider<Context> contextProvider, Provider<AlarmManager> alarmManagerProvider, Provider<WallClock> wallClockProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.alarmManagerProvider = alarmManagerProvider;
    this.wallClockProvider = wallClockProvider;
  }

  @Override
  public Scheduler get() {
    // Dependencies are resolved left to right, Context first. If a provider throws, the providers
    // after it are not called.
    return providesNotificationScheduler(module, contextProvider.get(), alarmManagerProvider.get(), wallClockProvider.get());
  }

  public static SchedulingModule_ProvidesNotificationSchedulerFactory create(SchedulingModule module, Provider<Context> contextProvider, Provider<AlarmManager> alarmManagerProvider, Provider<WallClock> wallClockProvider) {
    return new SchedulingModule_ProvidesNotificationSchedulerFactory(module, contextProvider, alarmManagerProvider, wallClockProvider);
  }

  public static Scheduler providesNotificationScheduler(SchedulingModule instance, Context context, AlarmManager alarmManager, WallClock wallClock) {
    // A null Scheduler from the module becomes a NullPointerException carrying this message, so it
    // never reaches the code being injected.
    return Preconditions.checkNotNull(instance.providesNotificationScheduler(context, alarmManager, wallClock), "Cannot return null from a non-@Nullable @Provides method");
  }
}
