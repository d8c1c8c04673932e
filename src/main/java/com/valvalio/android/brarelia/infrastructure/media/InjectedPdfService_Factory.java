/*
 * Supplies InjectedPdfService instances to the dependency graph. It reads one Retrofit, one
 * TemporaryFileStorageService and one Scheduler from its providers and passes them to the service
 * constructor in that order.
 */
package com.valvalio.android.brarelia.infrastructure.media;

import com.valvalio.android.brarelia.infrastructure.storage.TemporaryFileStorageService;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InjectedPdfService_Factory implements Factory<InjectedPdfService> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<TemporaryFileStorageService> temporaryFileServiceProvider;

  private final Provider<Scheduler> schedulerProvider;

  public InjectedPdfService_Factory(Provider<Retrofit> retrofitProvider,
      Provider<TemporaryFileStorageService> temporaryFileServiceProvider,
      Provider<Scheduler> schedulerProvider) {
    this.retrofitProvider = retrofitProvider;
    this.temporaryFileServiceProvider = temporaryFileServiceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call reads all three providers again and builds a new service. This method keeps no
   * instance between calls.
   */
  @Override
  public InjectedPdfService get() {
    return newInstance(retrofitProvider.get(), temporaryFileServiceProvider.get(), schedulerProvider.get());
  }

  /**
   * Only builds the factory; no provider is read until get runs.
   */
  public static InjectedPdfService_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<TemporaryFileStorageService> temporaryFileServiceProvider,
      Provider<Scheduler> schedulerProvider) {
    return new InjectedPdfService_Factory(retrofitProvider, temporaryFileServiceProvider, schedulerProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a service can be built without providers.
   */
  public static InjectedPdfService newInstance(Retrofit retrofit,
      TemporaryFileStorageService temporaryFileService, Scheduler scheduler) {
    return new InjectedPdfService(retrofit, temporaryFileService, scheduler);
  }
}
