/*
 * Builds the report overview screen's presenter and places it in a ReportOverviewBaseFragment. The
 * Builder takes five inputs (a DataComponent, an AnalyticsComponent, a LifecycleScopeProvider, the
 * screen's view and the hosting FragmentActivity), and build refuses to proceed until all of them
 * are set. On every inject call, reportOverviewPresenter reads schedulers, the error service, the
 * reports, currency and company repositories and a pro use case from the DataComponent, plus the
 * analytics service. It passes these, with the held inputs, into a new ReportOverviewPresenter, so
 * each injection gets its own presenter.
 */
package com.valvalio.android.reports;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerReportOverviewComponent implements ReportOverviewComponent {
  /**
   * Held for the component's lifetime and passed to every presenter it builds, so each presenter
   * receives this same activity.
   */
  private final FragmentActivity activity;

  private final AnalyticsComponent analyticsComponent;

  private final ReportOverviewContract.View view;

  private final DataComponent dataComponent;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerReportOverviewComponent(
      DataComponent dataComponentParam,
      AnalyticsComponent analyticsComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      ReportOverviewContract.View viewParam,
      FragmentActivity activityParam) {
    this.activity = activityParam;
    this.view = viewParam;
    this.analyticsComponent = analyticsComponentParam;
    this.dataComponent = dataComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
  }

  public static ReportOverviewComponent.Builder builder() {
    return new DaggerReportOverviewComponent.Builder();
  }

  /**
   * Takes eleven arguments in fixed order, with activity and view placed between the error service
   * and the analytics service. Any null from a parent component method throws NullPointerException
   * with the shown message before the presenter is created.
   */
  private ReportOverviewPresenter reportOverviewPresenter() {
    return new ReportOverviewPresenter(lifecycleScopeProvider, Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"), activity, view, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.reportsRepo(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.companyRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(ReportOverviewBaseFragment fragment) {
    injectReportOverviewBaseFragment(fragment);
  }

  /**
   * Stores the new presenter directly in the fragment's field; inject ignores the returned
   * instance.
   */
  private ReportOverviewBaseFragment injectReportOverviewBaseFragment(
      ReportOverviewBaseFragment instance) {
    ReportOverviewBaseFragment_MembersInjector.injectPresenter(instance, reportOverviewPresenter());
    return instance;
  }

  /**
   * Each setter throws NullPointerException on null and returns the same builder, so calls chain
   * in any order, and a repeated call keeps the last value.
   */
  private static final class Builder implements ReportOverviewComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    private ReportOverviewContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private FragmentActivity activity;

    @Override
    public DaggerReportOverviewComponent.Builder dataComponent(DataComponent dataComponentParam) {
      this.dataComponent = Preconditions.checkNotNull(dataComponentParam);
      return this;
    }

    @Override
    public DaggerReportOverviewComponent.Builder analyticsComponent(
        AnalyticsComponent analyticsComponentParam) {
      this.analyticsComponent = Preconditions.checkNotNull(analyticsComponentParam);
      return this;
    }

    @Override
    public DaggerReportOverviewComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProviderParam);
      return this;
    }

    @Override
    public DaggerReportOverviewComponent.Builder view(ReportOverviewContract.View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    @Override
    public DaggerReportOverviewComponent.Builder activity(FragmentActivity activityParam) {
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }

    /**
     * Checks run in this order, so if several inputs are missing, the IllegalStateException names
     * the data component before the others.
     */
    @Override
    public ReportOverviewComponent build() {
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, ReportOverviewContract.View.class);
      Preconditions.checkBuilderRequirement(activity, FragmentActivity.class);
      return new DaggerReportOverviewComponent(dataComponent, analyticsComponent, lifecycleScopeProvider, view, activity);
    }
  }
}
