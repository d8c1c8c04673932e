/*
 * Builds the ReportsRepository from a Retrofit and an Android Context through
 * ReportsModule.provideReportsRepository. Two Retrofit factories exist with the same Retrofit
 * type, so which one arrives through restAdapterProvider is decided by the caller of create().
 * get() resolves both providers and then delegates to the static method.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.valvalio.android.brarelia.domain.reports.ReportsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ReportsModule_ProvideReportsRepositoryFactory
    implements Factory<ReportsRepository> {
  private final ReportsModule module;

  /**
   * Named rest adapter, but it supplies a Retrofit that the module method receives as its
   * restAdapter argument.
   */
  private final Provider<Retrofit> restAdapterProvider;

  private final Provider<Context> contextProvider;

  public ReportsModule_ProvideReportsRepositoryFactory(
      ReportsModule module,
      Provider<Retrofit> restAdapterProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReportsRepository get() {
    // Retrofit is resolved before Context, following argument order. Each call builds a new
    // repository unless caching is applied outside this class.
    return provideReportsRepository(module, restAdapterProvider.get(), contextProvider.get());
  }

  public static ReportsModule_ProvideReportsRepositoryFactory create(
      ReportsModule module,
      Provider<Retrofit> restAdapterProvider,
      Provider<Context> contextProvider) {
    return new ReportsModule_ProvideReportsRepositoryFactory(
        module, restAdapterProvider, contextProvider);
  }

  public static ReportsRepository provideReportsRepository(
      ReportsModule instance, Retrofit restAdapter, Context context) {
    // A null repository from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideReportsRepository(restAdapter, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
