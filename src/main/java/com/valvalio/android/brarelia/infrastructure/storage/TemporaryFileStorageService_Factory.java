/*
 * Creates TemporaryFileStorageService objects for Dagger from an application Context. Both get()
 * and the static newInstance path end in the same constructor call. Nothing is cached, so each
 * get() pulls a Context from the provider and builds a new service.
 */
package com.valvalio.android.brarelia.infrastructure.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemporaryFileStorageService_Factory
    implements Factory<TemporaryFileStorageService> {
  private final Provider<Context> applicationContextProvider;

  public TemporaryFileStorageService_Factory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public TemporaryFileStorageService get() {
    return newInstance(applicationContextProvider.get());
  }

  public static TemporaryFileStorageService_Factory create(
      Provider<Context> applicationContextProvider) {
    return new TemporaryFileStorageService_Factory(applicationContextProvider);
  }

  public static TemporaryFileStorageService newInstance(Context applicationContext) {
    return new TemporaryFileStorageService(applicationContext);
  }
}
