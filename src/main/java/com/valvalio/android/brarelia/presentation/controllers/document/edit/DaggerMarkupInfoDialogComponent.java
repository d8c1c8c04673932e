/*
 * Builds a component whose only task is to give MarkupInfoDialogFragment its analytics tracking
 * service. The Builder takes the one required BrareliaApplicationComponent. inject() passes the
 * fragment to injectMarkupInfoDialogFragment. That method reads analyticsTrackingService() from
 * the application component on every call and assigns it through
 * MarkupInfoDialogFragment_MembersInjector.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit;

import com.valvalio.android.dagger.BrareliaApplicationComponent;

import dagger.internal.Preconditions;

public final class DaggerMarkupInfoDialogComponent implements MarkupInfoDialogComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerMarkupInfoDialogComponent(BrareliaApplicationComponent brareliaApplicationComponentParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(MarkupInfoDialogFragment markupInfoDialogFragment) {
    injectMarkupInfoDialogFragment(markupInfoDialogFragment);
  }

  private MarkupInfoDialogFragment injectMarkupInfoDialogFragment(
      MarkupInfoDialogFragment instance) {
    // A null service from the application component throws a NullPointerException here, before the
    // fragment's field is touched.
    MarkupInfoDialogFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private Builder() {
    }

    /**
     * Rejects null immediately, so build() fails only when this setter was never called.
     */
    public Builder brareliaApplicationComponent(BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    public MarkupInfoDialogComponent build() {
      // Throws an IllegalStateException if brareliaApplicationComponent(...) was never called on this
      // Builder.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      return new DaggerMarkupInfoDialogComponent(brareliaApplicationComponent);
    }
  }
}
