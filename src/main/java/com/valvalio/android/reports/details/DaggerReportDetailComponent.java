/*
 * Builds the object graph for the report details screen. The builder collects a data component and
 * an analytics component, and build() checks that both were set. inject() then takes the analytics
 * tracking service from the analytics component and passes it to the members injector's static
 * setter, which stores it in the activity. Only the analytics component is kept after
 * construction.
 */
package com.valvalio.android.reports.details;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerReportDetailComponent implements ReportDetailComponent {
  private final AnalyticsComponent analyticsComponent;

  private DaggerReportDetailComponent(DataComponent dataComponent,
      AnalyticsComponent analyticsComponent) {
    this.analyticsComponent = analyticsComponent;
  }

  /**
   * Each call returns a new builder. Both setter methods must be called before build(), or build()
   * throws.
   */
  public static ReportDetailComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ReportDetailsActivity activity) {
    injectReportDetailsActivity(activity);
  }

  private ReportDetailsActivity injectReportDetailsActivity(ReportDetailsActivity instance) {
  // The analytics component is asked again on every injection. A null result throws with this
  // message instead of leaving the activity field null.
  ReportDetailsActivity_MembersInjector.injectAnalyticsTrackingService(instance, checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  return instance;
}

  private static final class Builder implements ReportDetailComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    @Override
    public Builder dataComponent(DataComponent dataComponent) {
      this.dataComponent = checkNotNull(dataComponent);
      return this;
    }

    @Override
    public Builder analyticsComponent(AnalyticsComponent analyticsComponent) {
      this.analyticsComponent = checkNotNull(analyticsComponent);
      return this;
    }

    @Override
    public ReportDetailComponent build() {
      checkBuilderRequirement(dataComponent, DataComponent.class);
      checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      return new DaggerReportDetailComponent(dataComponent, analyticsComponent);
    }
  }
}
