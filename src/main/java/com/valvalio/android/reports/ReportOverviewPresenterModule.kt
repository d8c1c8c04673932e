/*
 * Lets Dagger supply ReportOverviewPresenter wherever the contract's presenter is requested.
 */
package com.valvalio.android.reports

import dagger.Binds
import dagger.Module

@Module
abstract class ReportOverviewPresenterModule {
    @Binds
    abstract fun providesPresenter(presenter: ReportOverviewPresenter): ReportOverviewContract.Presenter
}
