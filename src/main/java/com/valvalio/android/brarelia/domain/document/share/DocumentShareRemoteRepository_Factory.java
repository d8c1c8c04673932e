/*
 * Builds a DocumentShareRemoteRepository by calling its constructor with a Retrofit instance.
 */
package com.valvalio.android.brarelia.domain.document.share;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentShareRemoteRepository_Factory implements Factory<DocumentShareRemoteRepository> {
  private final Provider<Retrofit> retrofitProvider;

  public DocumentShareRemoteRepository_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DocumentShareRemoteRepository get() {
    // The provider is asked again on each get(), so whether instances share one Retrofit depends
    // on that provider's scope.
    return newInstance(retrofitProvider.get());
  }

  public static DocumentShareRemoteRepository_Factory create(Provider<Retrofit> retrofitProvider) {
    return new DocumentShareRemoteRepository_Factory(retrofitProvider);
  }

  public static DocumentShareRemoteRepository newInstance(Retrofit retrofit) {
    return new DocumentShareRemoteRepository(retrofit);
  }
}
