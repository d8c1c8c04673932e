/*
 * Wires a BrareliaProEliteSuccessFragment to its presenter. The Builder collects four inputs: the
 * application component, the view, the subscription event source and the tier. It rejects nulls as
 * each input is set and checks in build() that none was skipped. The finished component keeps
 * these inputs in final fields. On every inject call it builds a new
 * BrareliaProEliteSuccessPresenter from the view, source and tier plus the analytics tracking
 * service read from the application component, then stores it in the fragment through the members
 * injector's static setter.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.success;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier;
import com.valvalio.android.brarelia.infrastructure.analytics.Event;

import dagger.internal.Preconditions;

public final class DaggerBrareliaProEliteSuccessComponent implements BrareliaProEliteSuccessComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final BrareliaProEliteSuccessContract.View view;

  private final Event.SaasSubscriptionEvent.Source source;

  private final SaasSubscriptionTier subscriptionTier;

  private DaggerBrareliaProEliteSuccessComponent(BrareliaApplicationComponent brareliaApplicationComponentParam, BrareliaProEliteSuccessContract.View viewParam, Event.SaasSubscriptionEvent.Source sourceParam, SaasSubscriptionTier subscriptionTierParam) {
    this.view = viewParam;
    this.source = sourceParam;
    this.subscriptionTier = subscriptionTierParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;

  }

  public static BrareliaProEliteSuccessComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new presenter on each call with nothing cached, so injecting twice gives the
   * fragment two separate presenters. A null analytics service from the application component
   * fails here with a NullPointerException carrying the message shown.
   */
  private BrareliaProEliteSuccessPresenter brareliaProEliteSuccessPresenter() {
    return new BrareliaProEliteSuccessPresenter(view, source, subscriptionTier, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(BrareliaProEliteSuccessFragment fragment) {
    injectBrareliaProEliteSuccessFragment(fragment);
  }

  /**
   * Returns the same instance it was given, which inject() ignores.
   */
  private BrareliaProEliteSuccessFragment injectBrareliaProEliteSuccessFragment(
      BrareliaProEliteSuccessFragment instance) {
    BrareliaProEliteSuccessFragment_MembersInjector.injectPresenter(instance, brareliaProEliteSuccessPresenter());
    return instance;
  }

  private static final class Builder implements BrareliaProEliteSuccessComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private BrareliaProEliteSuccessContract.View view;

    private Event.SaasSubscriptionEvent.Source source;

    private SaasSubscriptionTier subscriptionTier;

    @Override
    public Builder appComponent(BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    @Override
    public Builder view(BrareliaProEliteSuccessContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder source(Event.SaasSubscriptionEvent.Source source) {
      this.source = Preconditions.checkNotNull(source);
      return this;
    }

    @Override
    public Builder subscriptionTier(SaasSubscriptionTier subscriptionTier) {
      this.subscriptionTier = Preconditions.checkNotNull(subscriptionTier);
      return this;
    }

    @Override
    public BrareliaProEliteSuccessComponent build() {
      // Each check throws IllegalStateException if its setter was never called, so a missing input
      // fails at build() rather than later at injection.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, BrareliaProEliteSuccessContract.View.class);
      Preconditions.checkBuilderRequirement(source, Event.SaasSubscriptionEvent.Source.class);
      Preconditions.checkBuilderRequirement(subscriptionTier, SaasSubscriptionTier.class);
      return new DaggerBrareliaProEliteSuccessComponent(brareliaApplicationComponent, view, source, subscriptionTier);
    }
  }
}
