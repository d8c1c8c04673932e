/*
 * Supplies the main-thread Scheduler from RxSchedulersModule.providesMainThreadScheduler. It has
 * the same Scheduler type as the background factory, so the two are told apart only by the module
 * method each calls.
 */
package com.valvalio.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class RxSchedulersModule_ProvidesMainThreadSchedulerFactory
    implements Factory<Scheduler> {
  private final RxSchedulersModule module;

  public RxSchedulersModule_ProvidesMainThreadSchedulerFactory(RxSchedulersModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return providesMainThreadScheduler(module);
  }

  public static RxSchedulersModule_ProvidesMainThreadSchedulerFactory create(
      RxSchedulersModule module) {
    return new RxSchedulersModule_ProvidesMainThreadSchedulerFactory(module);
  }

  public static Scheduler providesMainThreadScheduler(RxSchedulersModule instance) {
    // Each call asks the module again; a null result becomes a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.providesMainThreadScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
