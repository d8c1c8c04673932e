/*
 * Builds the object graph for the payments tooltip. The Builder collects the application
 * component, the view, a ScopeProvider and SharedPreferences, and build checks that all four were
 * set. The component then assembles PaymentsTooltipPresenter from those values plus services it
 * reads from the application component: the wall clock, analytics tracking, the payment method
 * view model use case, the preference store and the two thread schedulers. inject puts a freshly
 * built presenter into a PaymentsTooltipView.
 */
package com.valvalio.android.brarelia.controls.tooltip;

import android.content.SharedPreferences;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.uber.autodispose.ScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerPaymentsTooltipComponent implements PaymentsTooltipComponent {
  /**
   * Source of the shared services. Each one is fetched again on every presenter() call rather than
   * held here.
   */
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final PaymentsTooltipContract.View view;

  private final SharedPreferences sharedPreferences;

  private final ScopeProvider scopeProvider;

  private DaggerPaymentsTooltipComponent(BrareliaApplicationComponent brareliaApplicationComponent,
      PaymentsTooltipContract.View view, ScopeProvider scopeProvider,
      SharedPreferences sharedPreferences) {
    this.view = view;
    this.brareliaApplicationComponent = brareliaApplicationComponent;
    this.sharedPreferences = sharedPreferences;
    this.scopeProvider = scopeProvider;
  }

  public static PaymentsTooltipComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new presenter on every call, so two calls give two distinct presenters that share
   * the same view, SharedPreferences and ScopeProvider. If any application component method
   * returns null, construction stops with a NullPointerException before a presenter exists. The
   * background scheduler is passed before the main-thread scheduler.
   */
  public PaymentsTooltipPresenter presenter() {
    return new PaymentsTooltipPresenter(view,
        Preconditions.checkNotNull(brareliaApplicationComponent.wallClock(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.getPaymentMethodViewModelUseCase(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"),
        this.sharedPreferences,
        this.scopeProvider,
        Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(PaymentsTooltipView view) {
    injectPaymentsTooltipView(view);
  }

  /**
   * Sets the presenter and returns the same instance it was given. inject ignores that return
   * value.
   */
  private PaymentsTooltipView injectPaymentsTooltipView(PaymentsTooltipView instance) {
    PaymentsTooltipView_MembersInjector.injectPresenter(instance, presenter());
    return instance;
  }

  /**
   * Each setter rejects null at once with NullPointerException and returns this for chaining.
   * Calling a setter twice keeps the last value.
   */
  private static final class Builder implements PaymentsTooltipComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private PaymentsTooltipContract.View view;

    private SharedPreferences sharedPreferences;

    private ScopeProvider scopeProvider;

    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(PaymentsTooltipContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder scopeProvider(ScopeProvider scopeProvider) {
      this.scopeProvider = Preconditions.checkNotNull(scopeProvider);
      return this;
    }

    @Override
    public Builder sharedPreferences(SharedPreferences sharedPreferences) {
      this.sharedPreferences = Preconditions.checkNotNull(sharedPreferences);
      return this;
    }

    @Override
    public PaymentsTooltipComponent build() {
      // Any input left unset makes build throw IllegalStateException. The checks run in this
      // order, so only the first missing input is reported.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, PaymentsTooltipContract.View.class);
      Preconditions.checkBuilderRequirement(scopeProvider, ScopeProvider.class);
      Preconditions.checkBuilderRequirement(sharedPreferences, SharedPreferences.class);
      return new DaggerPaymentsTooltipComponent(brareliaApplicationComponent, view, scopeProvider,
          sharedPreferences);
    }
  }
}
