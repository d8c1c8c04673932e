/*
 * Binds WorkOrderPresenter as the Presenter interface so injection sites can ask for the contract
 * type.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.workorder

import dagger.Binds
import dagger.Module

@Module
internal abstract class WorkOrderModule  {

    @Binds
    abstract fun providesPresenter(presenter: WorkOrderPresenter): WorkOrderContract.Presenter
}
