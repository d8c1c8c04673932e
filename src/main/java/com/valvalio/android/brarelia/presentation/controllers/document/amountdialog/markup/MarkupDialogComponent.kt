/*
 * Builds the markup dialog's injection graph: callers pass the app component and the fragment as
 * its view, then build and inject.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment

import dagger.BindsInstance
import dagger.Component

/**
 * Dagger component that injects AmountDialogFragment, taking app-wide bindings from
 * BrareliaApplicationComponent.
 */
@Component(
    dependencies = [BrareliaApplicationComponent::class],
    modules = [MarkupDialogPresenterModule::class]
)
interface MarkupDialogComponent {

    fun inject(controller: AmountDialogFragment)

    @Component.Builder
    interface Builder {
        // build throws IllegalStateException if the app component or the view was not supplied.
        fun build(): MarkupDialogComponent

        fun appComponent(appComponent: BrareliaApplicationComponent): Builder

        // Makes the given view injectable anywhere in this graph.
        @BindsInstance
        fun view(view: AmountDialogContract.View): Builder

    }
}
