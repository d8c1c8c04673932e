/*
 * Turns two providers into an ErrorService. get() reads the Context and then the
 * AuthenticatedApplication and hands them to newInstance, which calls the constructor. create
 * mirrors the constructor as a static entry point.
 */
package com.valvalio.android.brarelia.application;

import android.content.Context;
import com.valvalio.android.AuthenticatedApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new ErrorService on every get() from an Android Context and the authenticated
 * application.
 */
public final class ErrorService_Factory implements Factory<ErrorService> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthenticatedApplication> authApplicationProvider;

  public ErrorService_Factory(
      Provider<Context> contextProvider,
      Provider<AuthenticatedApplication> authApplicationProvider) {
    this.contextProvider = contextProvider;
    this.authApplicationProvider = authApplicationProvider;
  }

  @Override
  public ErrorService get() {
    // Both providers are read on every call, so no value is kept between calls.
    return newInstance(contextProvider.get(), authApplicationProvider.get());
  }

  public static ErrorService_Factory create(
      Provider<Context> contextProvider,
      Provider<AuthenticatedApplication> authApplicationProvider) {
    return new ErrorService_Factory(contextProvider, authApplicationProvider);
  }

  public static ErrorService newInstance(Context context, AuthenticatedApplication authApplication) {
    return new ErrorService(context, authApplication);
  }
}
