/*
 * Builds a component that injects PaymentScheduleFragment with a PaymentSchedulePresenter made
 * from a view, a Money total and an optional original schedule. The nested Builder collects these
 * values plus the application component, checks the required ones in build(), and constructs the
 * component, which keeps the three values as fields. Each inject call then creates a new presenter
 * from those fields and stores it on the fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.schedule;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.domain.document.PaymentSchedule;

import dagger.internal.Preconditions;

import org.joda.money.Money;

public final class DaggerPaymentScheduleComponent implements PaymentScheduleComponent {
  private final PaymentScheduleContract.View view;

  private final Money total;

  private final PaymentSchedule originalSchedule;

  private DaggerPaymentScheduleComponent(
      BrareliaApplicationComponent brareliaApplicationComponent,
      PaymentScheduleContract.View viewParam,
      Money totalParam,
      PaymentSchedule originalScheduleParam) {
    this.view = viewParam;
    this.total = totalParam;
    this.originalSchedule = originalScheduleParam;
  }

  public static PaymentScheduleComponent.Builder builder() {
    return new Builder();
  }

  /**
   * A new presenter is made on every call, so two fragments injected by the same component do not
   * share one.
   */
  private PaymentSchedulePresenter paymentSchedulePresenter() {
    return new PaymentSchedulePresenter(view, total, originalSchedule);
  }

  @Override
  public void inject(PaymentScheduleFragment fragment) {
    injectPaymentScheduleFragment(fragment);
  }

  private PaymentScheduleFragment injectPaymentScheduleFragment(PaymentScheduleFragment instance) {
    PaymentScheduleFragment_MembersInjector.injectPresenter(instance, paymentSchedulePresenter());
    return instance;
  }

  private static final class Builder implements PaymentScheduleComponent.Builder {
    private Money total;

    private BrareliaApplicationComponent brareliaApplicationComponent;

    private PaymentScheduleContract.View view;

    private PaymentSchedule originalSchedule;

    private Builder() {}

    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      // Setters reject null at once with a NullPointerException, before build() runs its own
      // missing-value checks.
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(PaymentScheduleContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder total(Money total) {
      this.total = Preconditions.checkNotNull(total);
      return this;
    }

    /**
     * No null check here and no requirement in build(), so originalSchedule may stay null and
     * reach the presenter as null.
     */
    @Override
    public Builder originalSchedule(PaymentSchedule originalSchedule) {
      this.originalSchedule = originalSchedule;
      return this;
    }

    @Override
    public PaymentScheduleComponent build() {
      // Any of these three left unset makes build() throw an IllegalStateException naming the
      // missing type; originalSchedule is not among them.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, PaymentScheduleContract.View.class);
      Preconditions.checkBuilderRequirement(total, Money.class);
      return new DaggerPaymentScheduleComponent(brareliaApplicationComponent, view, total, originalSchedule);
    }
  }
}
