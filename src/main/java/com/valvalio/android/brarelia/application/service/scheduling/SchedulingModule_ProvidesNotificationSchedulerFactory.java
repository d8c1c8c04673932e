package com.valvalio.android.brarelia.application.service.scheduling;

import android.app.AlarmManager;
import android.content.Context;

import com.valvalio.android.brarelia.infrastructure.time.WallClock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingModule_ProvidesNotificationSchedulerFactory implements Factory<Scheduler> {
  /**
   * Delegates to the module and throws NullPointerException on a null result, so an injected
   * Scheduler is never null.
   */
  public static Scheduler providesNotificationScheduler(SchedulingModule instance, Context context, AlarmManager alarmManager, WallClock wallClock) {
    return Preconditions.checkNotNull(instance.providesNotificationScheduler(context, alarmManager, wallClock), "Cannot return null from a non-@Nullable @Provides method");
  }
}
