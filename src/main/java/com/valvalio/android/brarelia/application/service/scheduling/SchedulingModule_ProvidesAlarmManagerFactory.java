package com.valvalio.android.brarelia.application.service.scheduling;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingModule_ProvidesAlarmManagerFactory implements Factory<AlarmManager> {
  /**
   * Throws NullPointerException if the module returns null, so an injected AlarmManager is never
   * null.
   */
  public static AlarmManager providesAlarmManager(SchedulingModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providesAlarmManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
