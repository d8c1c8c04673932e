/*
 * Supplies a DataFormattingService from CurrencyFormattingModule.dataFormattingService. That
 * method takes no arguments, so this factory holds only the module and needs no providers.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurrencyFormattingModule_DataFormattingServiceFactory implements Factory<DataFormattingService> {
  private final CurrencyFormattingModule module;

  public CurrencyFormattingModule_DataFormattingServiceFactory(CurrencyFormattingModule module) {
    this.module = module;
  }

  @Override
  public DataFormattingService get() {
    // Each get() invokes the module method again. A component that wants one shared formatter must
    // wrap this factory, for example with DoubleCheck as the core component does.
    return dataFormattingService(module);
  }

  public static CurrencyFormattingModule_DataFormattingServiceFactory create(
      CurrencyFormattingModule module) {
    return new CurrencyFormattingModule_DataFormattingServiceFactory(module);
  }

  public static DataFormattingService dataFormattingService(CurrencyFormattingModule instance) {
    return Preconditions.checkNotNull(instance.dataFormattingService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
