/*
 * Supplies a WallClock by delegating to TimeModule.providesTimeProvider. get() and the static
 * providesTimeProvider take the same path, so both reject a null result in the same way.
 */
package com.valvalio.android.brarelia.infrastructure.time;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimeModule_ProvidesTimeProviderFactory implements Factory<WallClock> {
  private final TimeModule module;

  public TimeModule_ProvidesTimeProviderFactory(TimeModule module) {
    this.module = module;
  }

  @Override
  public WallClock get() {
    return providesTimeProvider(module);
  }

  public static TimeModule_ProvidesTimeProviderFactory create(TimeModule module) {
    return new TimeModule_ProvidesTimeProviderFactory(module);
  }

  public static WallClock providesTimeProvider(TimeModule instance) {
    // If the module returns null, this throws a NullPointerException with the given message,
    // because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        instance.providesTimeProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
