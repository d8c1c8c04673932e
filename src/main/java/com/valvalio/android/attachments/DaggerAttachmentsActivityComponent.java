/*
 * Builds a component that injects an attachments activity with a service taken from an analytics
 * component. The builder must receive a non-null analytics component before build stores it. Each
 * inject call then asks that component for the tracking service and writes it into the activity
 * through the static members-injector helper.
 */
package com.valvalio.android.attachments;

import com.valvalio.android.dagger.AnalyticsComponent;

import dagger.internal.Preconditions;

public final class DaggerAttachmentsActivityComponent implements AttachmentsActivityComponent {
  private final AnalyticsComponent analyticsComponent;

  private DaggerAttachmentsActivityComponent(
      AnalyticsComponent analyticsComponentParam) {
    this.analyticsComponent = analyticsComponentParam;
  }

  public static AttachmentsActivityComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AttachmentsActivity activity) {
    injectAttachmentsActivity(activity);
  }

  private AttachmentsActivity injectAttachmentsActivity(AttachmentsActivity instance) {
    // Throws NullPointerException with this message if the analytics component returns null, so
    // this path never writes null into the activity field.
    AttachmentsActivity_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Builder implements AttachmentsActivityComponent.Builder {
    private AnalyticsComponent analyticsComponent;

    @Override
    public Builder analyticsComponent(AnalyticsComponent analyticsComponent) {
      this.analyticsComponent = Preconditions.checkNotNull(analyticsComponent);
      return this;
    }

    @Override
    public AttachmentsActivityComponent build() {
      // Throws IllegalStateException naming AnalyticsComponent if the setter was never called. The
      // setter itself already rejects a null argument.
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      return new DaggerAttachmentsActivityComponent(analyticsComponent);
    }
  }
}
