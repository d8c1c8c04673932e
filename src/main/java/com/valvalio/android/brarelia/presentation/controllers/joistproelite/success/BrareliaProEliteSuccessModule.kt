/*
 * Binds the success presenter to its contract interface, so the component can fill the fragment's
 * presenter field.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.success

import dagger.Binds
import dagger.Module

@Module
abstract class BrareliaProEliteSuccessModule {

    @Binds
    abstract fun providesPresenter(presenter: BrareliaProEliteSuccessPresenter): BrareliaProEliteSuccessContract.Presenter
}
