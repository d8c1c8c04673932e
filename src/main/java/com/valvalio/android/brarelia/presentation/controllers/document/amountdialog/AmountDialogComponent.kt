/*
 * Builds the amount dialog's Dagger graph: the builder takes the view instance and application
 * component, then inject fills the fragment, with the presenter bound by
 * AmountDialogPresenterModule.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog

import com.valvalio.android.dagger.BrareliaApplicationComponent

import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class], modules = [AmountDialogPresenterModule::class])
interface AmountDialogComponent {

    fun inject(controller: AmountDialogFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: AmountDialogContract.View): Builder
        fun appComponent(component: BrareliaApplicationComponent): Builder
        fun build(): AmountDialogComponent
    }
}
