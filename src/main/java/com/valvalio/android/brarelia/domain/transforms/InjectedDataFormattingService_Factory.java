/*
 * Supplies InjectedDataFormattingService instances, which need no dependencies, so get just calls
 * newInstance and builds a new service each time.
 */
package com.valvalio.android.brarelia.domain.transforms;

import dagger.internal.Factory;

public final class InjectedDataFormattingService_Factory
    implements Factory<InjectedDataFormattingService> {
  @Override
  public InjectedDataFormattingService get() {
    return newInstance();
  }

  /**
   * The holder class is initialised on first use of create, giving one shared stateless factory.
   */
  private static final class InstanceHolder {
    private static final InjectedDataFormattingService_Factory INSTANCE =
        new InjectedDataFormattingService_Factory();
  }

  public static InjectedDataFormattingService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InjectedDataFormattingService newInstance() {
    return new InjectedDataFormattingService();
  }
}
