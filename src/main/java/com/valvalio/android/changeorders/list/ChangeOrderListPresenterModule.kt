/*
 * Binds the concrete ChangeOrderListPresenter as the contract's Presenter, so injection sites only
 * see the interface.
 */
package com.valvalio.android.changeorders.list

import dagger.Binds
import dagger.Module

@Module
abstract class ChangeOrderListPresenterModule {

    @Binds
    abstract fun providesPresenter(presenter: ChangeOrderListPresenter): ChangeOrderListContract.Presenter
}
