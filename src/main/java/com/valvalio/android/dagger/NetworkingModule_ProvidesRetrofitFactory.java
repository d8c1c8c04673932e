/*
 * Produces a Retrofit by passing an existing Retrofit, an OkHttpClient and a UserContext to
 * NetworkingModule.providesRetrofit. get() resolves the three providers on every call and
 * delegates to the static providesRetrofit. That method rejects a null result from the module.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.infrastructure.authentication.UserContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkingModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final NetworkingModule module;

  /**
   * Retrofit handed to the module method as an input, next to the client and the user context; the
   * module builds the returned Retrofit from it.
   */
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The UserContext comes from a Provider, so it is read again on every get() rather than captured
   * once at construction.
   */
  private final Provider<UserContext> userContextProvider;

  public NetworkingModule_ProvidesRetrofitFactory(
      NetworkingModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<UserContext> userContextProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.userContextProvider = userContextProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are evaluated in argument order: Retrofit, then client, then user context. A
    // failure in an earlier provider stops the later ones from being asked.
    return providesRetrofit(
        module, retrofitProvider.get(), okHttpClientProvider.get(), userContextProvider.get());
  }

  public static NetworkingModule_ProvidesRetrofitFactory create(
      NetworkingModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<UserContext> userContextProvider) {
    return new NetworkingModule_ProvidesRetrofitFactory(
        module, retrofitProvider, okHttpClientProvider, userContextProvider);
  }

  public static Retrofit providesRetrofit(
      NetworkingModule instance,
      Retrofit retrofit,
      OkHttpClient okHttpClient,
      UserContext userContext) {
    // Turns a null from the module into a NullPointerException with the message below, so
    // consumers never get a null Retrofit.
    return Preconditions.checkNotNull(
        instance.providesRetrofit(retrofit, okHttpClient, userContext),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
