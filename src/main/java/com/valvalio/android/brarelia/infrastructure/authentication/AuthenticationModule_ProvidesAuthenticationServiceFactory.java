/*
 * Supplies the AuthenticationService binding by delegating to
 * AuthenticationModule.providesAuthenticationService. The constructor, or create, captures the
 * module plus thirteen providers. Each get() call resolves all thirteen and hands the values, with
 * the module, to the static providesAuthenticationService. That method calls the module and
 * rejects a null result. Nothing else is stored, so every get() runs the module method again with
 * freshly resolved arguments.
 */
package com.valvalio.android.brarelia.infrastructure.authentication;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.valvalio.android.brarelia.infrastructure.analytics.AdvertisingIdUtils;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.device.Device;
import com.valvalio.android.brarelia.infrastructure.device.DeviceClient;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.storage.TemporaryFileStorageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds the module instance rather than a provider because the module's own method builds the
 * service; the same module object is reused on every get().
 */
public final class AuthenticationModule_ProvidesAuthenticationServiceFactory implements Factory<AuthenticationService> {
  private final AuthenticationModule module;

  /**
   * Shares its type with restAdapterProvider below, so only argument position tells them apart.
   * Swapping the two in the constructor or create would still compile but would hand the module
   * the wrong Retrofit.
   */
  private final Provider<Retrofit> unAuthenticatedRestAdapterProvider;

  private final Provider<Retrofit> restAdapterProvider;

  private final Provider<DeviceClient> deviceClientProvider;

  private final Provider<UserContext> userContextProvider;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  private final Provider<TemporaryFileStorageService> tempFileServiceProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<Context> appContextProvider;

  /**
   * Same situation as the two Retrofit providers: remote and local PreferenceStore providers have
   * one type and are distinguished only by their position in the constructor and create.
   */
  private final Provider<PreferenceStore> remotePreferenceStoreProvider;

  private final Provider<PreferenceStore> localPreferenceStoreProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AdvertisingIdUtils> advertisingIdUtilsProvider;

  /**
   * The parameter order must match create and the field assignments exactly, because several
   * parameters share a type and a mix-up would not be caught by the compiler.
   */
  public AuthenticationModule_ProvidesAuthenticationServiceFactory(
      AuthenticationModule module,
      Provider<Retrofit> unAuthenticatedRestAdapterProvider,
      Provider<Retrofit> restAdapterProvider,
      Provider<DeviceClient> deviceClientProvider,
      Provider<UserContext> userContextProvider,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider,
      Provider<TemporaryFileStorageService> tempFileServiceProvider,
      Provider<Device> deviceProvider,
      Provider<Context> appContextProvider,
      Provider<PreferenceStore> remotePreferenceStoreProvider,
      Provider<PreferenceStore> localPreferenceStoreProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AdvertisingIdUtils> advertisingIdUtilsProvider) {
    this.module = module;
    this.unAuthenticatedRestAdapterProvider = unAuthenticatedRestAdapterProvider;
    this.restAdapterProvider = restAdapterProvider;
    this.deviceClientProvider = deviceClientProvider;
    this.userContextProvider = userContextProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.tempFileServiceProvider = tempFileServiceProvider;
    this.deviceProvider = deviceProvider;
    this.appContextProvider = appContextProvider;
    this.remotePreferenceStoreProvider = remotePreferenceStoreProvider;
    this.localPreferenceStoreProvider = localPreferenceStoreProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.advertisingIdUtilsProvider = advertisingIdUtilsProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are called in declaration order
   * before the module method runs. If one provider throws, the later ones are not called and no
   * service is built.
   */
  @Override public AuthenticationService get() {
    return providesAuthenticationService(module, unAuthenticatedRestAdapterProvider.get(), restAdapterProvider.get(), deviceClientProvider.get(), userContextProvider.get(), databaseHelperProvider.get(), tempFileServiceProvider.get(), deviceProvider.get(), appContextProvider.get(), remotePreferenceStoreProvider.get(), localPreferenceStoreProvider.get(), analyticsTrackingServiceProvider.get(), okHttpClientProvider.get(), advertisingIdUtilsProvider.get());
  }

  /**
   * Static entry point that only forwards to the constructor. It keeps the same long,
   * type-ambiguous parameter order, so callers must pass the providers in exactly this sequence.
   */
  public static AuthenticationModule_ProvidesAuthenticationServiceFactory create(
      AuthenticationModule module,
      Provider<Retrofit> unAuthenticatedRestAdapterProvider,
      Provider<Retrofit> restAdapterProvider,
      Provider<DeviceClient> deviceClientProvider,
      Provider<UserContext> userContextProvider,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider,
      Provider<TemporaryFileStorageService> tempFileServiceProvider,
      Provider<Device> deviceProvider,
      Provider<Context> appContextProvider,
      Provider<PreferenceStore> remotePreferenceStoreProvider,
      Provider<PreferenceStore> localPreferenceStoreProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AdvertisingIdUtils> advertisingIdUtilsProvider) {
    return new AuthenticationModule_ProvidesAuthenticationServiceFactory(module, unAuthenticatedRestAdapterProvider, restAdapterProvider, deviceClientProvider, userContextProvider, databaseHelperProvider, tempFileServiceProvider, deviceProvider, appContextProvider, remotePreferenceStoreProvider, localPreferenceStoreProvider, analyticsTrackingServiceProvider, okHttpClientProvider, advertisingIdUtilsProvider);
  }

  /**
   * Takes already resolved values instead of providers, so it can be called directly when the
   * dependencies are in hand. The module is passed as an explicit instance because the method is
   * static.
   */
  public static AuthenticationService providesAuthenticationService(AuthenticationModule instance,
      Retrofit unAuthenticatedRestAdapter, Retrofit restAdapter, DeviceClient deviceClient,
      UserContext userContext, OrmLiteSqliteOpenHelper databaseHelper,
      TemporaryFileStorageService tempFileService, Device device, Context appContext,
      PreferenceStore remotePreferenceStore, PreferenceStore localPreferenceStore,
      AnalyticsTrackingService analyticsTrackingService, OkHttpClient okHttpClient,
      AdvertisingIdUtils advertisingIdUtils) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
    // module method returns null, so callers of get() never receive a null service.
    return Preconditions.checkNotNull(instance.providesAuthenticationService(unAuthenticatedRestAdapter, restAdapter, deviceClient, userContext, databaseHelper, tempFileService, device, appContext, remotePreferenceStore, localPreferenceStore, analyticsTrackingService, okHttpClient, advertisingIdUtils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
