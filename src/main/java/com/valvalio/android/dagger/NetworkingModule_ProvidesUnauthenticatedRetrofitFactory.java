/*
 * Builds a Retrofit that takes no UserContext, using two Gson instances, an OkHttpClient and a
 * base URL string, through NetworkingModule.providesUnauthenticatedRetrofit. get() resolves all
 * four providers on every call and passes them to the static method. That method rejects a null
 * result.
 */
package com.valvalio.android.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkingModule_ProvidesUnauthenticatedRetrofitFactory
    implements Factory<Retrofit> {
  private final NetworkingModule module;

  /**
   * Both Gson providers have the same type, so only their position tells them apart. Swapping the
   * in and out arguments in create() or in the constructor would still compile but would feed them
   * to the module in reverse.
   */
  private final Provider<Gson> inGsonProvider;

  private final Provider<Gson> outGsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The base URL arrives as a plain String provider and is read anew on every get().
   */
  private final Provider<String> baseUrlProvider;

  public NetworkingModule_ProvidesUnauthenticatedRetrofitFactory(
      NetworkingModule module,
      Provider<Gson> inGsonProvider,
      Provider<Gson> outGsonProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider) {
    this.module = module;
    this.inGsonProvider = inGsonProvider;
    this.outGsonProvider = outGsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments resolve left to right: in-Gson, out-Gson, client, base URL. No result is cached,
    // so each call builds a new Retrofit.
    return providesUnauthenticatedRetrofit(
        module,
        inGsonProvider.get(),
        outGsonProvider.get(),
        okHttpClientProvider.get(),
        baseUrlProvider.get());
  }

  public static NetworkingModule_ProvidesUnauthenticatedRetrofitFactory create(
      NetworkingModule module,
      Provider<Gson> inGsonProvider,
      Provider<Gson> outGsonProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider) {
    return new NetworkingModule_ProvidesUnauthenticatedRetrofitFactory(
        module, inGsonProvider, outGsonProvider, okHttpClientProvider, baseUrlProvider);
  }

  public static Retrofit providesUnauthenticatedRetrofit(
      NetworkingModule instance,
      Gson inGson,
      Gson outGson,
      OkHttpClient okHttpClient,
      String baseUrl) {
    // A null return from the module raises NullPointerException with this message instead of
    // reaching consumers.
    return Preconditions.checkNotNull(
        instance.providesUnauthenticatedRetrofit(inGson, outGson, okHttpClient, baseUrl),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
