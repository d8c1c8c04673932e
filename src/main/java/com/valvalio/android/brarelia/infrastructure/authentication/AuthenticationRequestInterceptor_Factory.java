/*
 * Builds AuthenticationRequestInterceptor instances for dependency injection. The constructor
 * stores providers for UserContext, Device and Context. Each get() call resolves all three in that
 * order and passes them to newInstance, which runs the interceptor's constructor. No instance is
 * cached here, so each get() produces a new interceptor from whatever the providers return.
 */
package com.valvalio.android.brarelia.infrastructure.authentication;

import android.content.Context;

import com.valvalio.android.brarelia.infrastructure.device.Device;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationRequestInterceptor_Factory implements Factory<AuthenticationRequestInterceptor> {
  private final Provider<UserContext> userContextProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<Context> contextProvider;

  public AuthenticationRequestInterceptor_Factory(
      Provider<UserContext> userContextProvider,
      Provider<Device> deviceProvider,
      Provider<Context> contextProvider) {
    this.userContextProvider = userContextProvider;
    this.deviceProvider = deviceProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Argument order here matches newInstance and the interceptor constructor: user context, then
   * device, then context.
   */
  @Override public AuthenticationRequestInterceptor get() {
    return newInstance(userContextProvider.get(), deviceProvider.get(), contextProvider.get());
  }

  public static AuthenticationRequestInterceptor_Factory create(
      Provider<UserContext> userContextProvider,
      Provider<Device> deviceProvider,
      Provider<Context> contextProvider) {
    return new AuthenticationRequestInterceptor_Factory(userContextProvider, deviceProvider, contextProvider);
  }

  /**
   * Static so an interceptor can be built from values already resolved elsewhere without creating
   * a factory.
   */
  public static AuthenticationRequestInterceptor newInstance(UserContext userContext,
      Device device, Context context) {
    return new AuthenticationRequestInterceptor(userContext, device, context);
  }
}
