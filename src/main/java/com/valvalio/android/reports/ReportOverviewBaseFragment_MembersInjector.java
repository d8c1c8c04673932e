/*
 * Sets a ReportOverviewBaseFragment's presenter, either from a Provider in injectMembers or
 * directly through injectPresenter, which is the path DaggerReportOverviewComponent takes.
 */
package com.valvalio.android.reports;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportOverviewBaseFragment_MembersInjector implements MembersInjector<ReportOverviewBaseFragment> {
  private final Provider<ReportOverviewContract.Presenter> presenterProvider;

  public ReportOverviewBaseFragment_MembersInjector(
      Provider<ReportOverviewContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ReportOverviewBaseFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field with no null check, replacing any presenter already set.
   */
  public static void injectPresenter(ReportOverviewBaseFragment instance,
      ReportOverviewContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
