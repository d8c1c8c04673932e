/*
 * Creates UpdatePaymentOptionsUseCase objects from providers of a payment options repository, the
 * analytics tracking service and an RxJava Scheduler. get takes one value from each provider per
 * call and hands them to newInstance. create and the constructor only store the providers, so
 * nothing is resolved until get runs.
 */
package com.valvalio.android.payments.usecases;

import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class UpdatePaymentOptionsUseCase_Factory implements Factory<UpdatePaymentOptionsUseCase> {
  private final Provider<PaymentOptionsRepository> paymentOptionsRepositoryProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  /**
   * Supplies the Scheduler passed as the use case's third constructor argument; the provider bound
   * here decides which thread that is.
   */
  private final Provider<Scheduler> bgSchedulerProvider;

  public UpdatePaymentOptionsUseCase_Factory(
      Provider<PaymentOptionsRepository> paymentOptionsRepositoryProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<Scheduler> bgSchedulerProvider) {
    this.paymentOptionsRepositoryProvider = paymentOptionsRepositoryProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
  }

  @Override
  public UpdatePaymentOptionsUseCase get() {
    return newInstance(paymentOptionsRepositoryProvider.get(), analyticsTrackingServiceProvider.get(), bgSchedulerProvider.get());
  }

  public static UpdatePaymentOptionsUseCase_Factory create(
      Provider<PaymentOptionsRepository> paymentOptionsRepositoryProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<Scheduler> bgSchedulerProvider) {
    return new UpdatePaymentOptionsUseCase_Factory(paymentOptionsRepositoryProvider, analyticsTrackingServiceProvider, bgSchedulerProvider);
  }

  /**
   * Parameters are the repository, the analytics service, then the scheduler. All three have
   * different types, so passing them in the wrong order fails to compile.
   */
  public static UpdatePaymentOptionsUseCase newInstance(
      PaymentOptionsRepository paymentOptionsRepository,
      AnalyticsTrackingService analyticsTrackingService, Scheduler bgScheduler) {
    return new UpdatePaymentOptionsUseCase(paymentOptionsRepository, analyticsTrackingService, bgScheduler);
  }
}
