/*
 * Supplies the background Scheduler from RxSchedulersModule.providesBackgroundScheduler. Its only
 * input is the module.
 */
package com.valvalio.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class RxSchedulersModule_ProvidesBackgroundSchedulerFactory
    implements Factory<Scheduler> {
  private final RxSchedulersModule module;

  public RxSchedulersModule_ProvidesBackgroundSchedulerFactory(RxSchedulersModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    // Reaches the module on every call; whether the same Scheduler comes back each time depends
    // only on the module method.
    return providesBackgroundScheduler(module);
  }

  public static RxSchedulersModule_ProvidesBackgroundSchedulerFactory create(
      RxSchedulersModule module) {
    return new RxSchedulersModule_ProvidesBackgroundSchedulerFactory(module);
  }

  public static Scheduler providesBackgroundScheduler(RxSchedulersModule instance) {
    // Converts a null Scheduler into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesBackgroundScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
