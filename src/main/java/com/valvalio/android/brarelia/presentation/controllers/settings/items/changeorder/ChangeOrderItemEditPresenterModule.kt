/*
 * Binds ChangeOrderItemEditPresenter to the Presenter interface, so that class must be injectable
 * within the graph.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.changeorder

import dagger.Binds
import dagger.Module

@Module
internal abstract class ChangeOrderItemEditPresenterModule {
    @Binds
    abstract fun providesPresenter(presenter: ChangeOrderItemEditPresenter): ChangeOrderItemEditContract.Presenter
}
