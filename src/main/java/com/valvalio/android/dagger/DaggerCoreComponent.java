/*
 * Implements CoreComponent, the root object graph that exposes the application Context, the
 * AuthenticatedApplication and two RxJava Schedulers. DaggerAnalyticsComponent reads its Context
 * from this graph. The Builder collects a required ApplicationModule and an RxSchedulersModule
 * that gets a default, then build() passes itself to the constructor. initialize then wraps each
 * module factory in DoubleCheck, so each accessor returns one cached instance per component.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.valvalio.android.AuthenticatedApplication;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DaggerCoreComponent implements CoreComponent {
  private Provider<Context> providesContextProvider;

  private Provider<AuthenticatedApplication> providesAuthenticatedApplicationProvider;

  /**
   * There are two fields of the same Scheduler type, told apart only by the factory assigned in
   * initialize. Swapping those assignments would compile and silently exchange the background and
   * main-thread bindings.
   */
  private Provider<Scheduler> providesBackgroundSchedulerProvider;

  private Provider<Scheduler> providesMainThreadSchedulerProvider;

  private DaggerCoreComponent(Builder builder) {
    initialize(builder);

  }

  public static CoreComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The factories read their modules from the builder. build() must therefore fill both module
    // fields before the constructor runs, which it does through the null check and the default
    // below.
    this.providesContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvidesContextFactory.create(builder.applicationModule));
    this.providesAuthenticatedApplicationProvider =
        DoubleCheck.provider(ApplicationModule_ProvidesAuthenticatedApplicationFactory.create(builder.applicationModule));
    this.providesBackgroundSchedulerProvider =
        DoubleCheck.provider(RxSchedulersModule_ProvidesBackgroundSchedulerFactory.create(builder.rxSchedulersModule));
    this.providesMainThreadSchedulerProvider =
        DoubleCheck.provider(RxSchedulersModule_ProvidesMainThreadSchedulerFactory.create(builder.rxSchedulersModule));
  }

  @Override
  public Context applicationContext() {
    return providesContextProvider.get();
  }

  @Override
  public AuthenticatedApplication authenticatedApplication() {
    return providesAuthenticatedApplicationProvider.get();
  }

  @Override
  public Scheduler backgroundThreadScheduler() {
    return providesBackgroundSchedulerProvider.get();
  }

  @Override
  public Scheduler mainThreadScheduler() {
    return providesMainThreadSchedulerProvider.get();
  }

  private static final class Builder implements CoreComponent.Builder {
    private ApplicationModule applicationModule;

    private RxSchedulersModule rxSchedulersModule;

    private Builder() {
    }

    @Override
    public Builder applicationModule(ApplicationModule builder) {
      this.applicationModule = Preconditions.checkNotNull(builder);
      return this;
    }

    @Override
    public CoreComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Nothing in this Builder sets rxSchedulersModule, so build() always creates a default
      // RxSchedulersModule here.
      if (rxSchedulersModule == null) {
        this.rxSchedulersModule = new RxSchedulersModule();
      }
      return new DaggerCoreComponent(this);
    }
  }
}
