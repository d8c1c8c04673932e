/*
 * Dagger component for the discount dialog: the builder takes the application component for shared
 * dependencies and binds the given view instance, then inject fills the fragment's fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.discount

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment
import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class], modules = [DiscountDialogPresenterModule::class])
interface DiscountDialogComponent {

    /**
     * Dagger injects only the members declared on AmountDialogFragment, the parameter's static
     * type.
     */
    fun inject(controller: AmountDialogFragment)

    @Component.Builder
    interface Builder {
        // Application
        fun appComponent(component: BrareliaApplicationComponent): Builder

        // View
        @BindsInstance
        fun view(view: AmountDialogContract.View): Builder

        // Both appComponent and view must be set before build, or Dagger throws when building.
        fun build(): DiscountDialogComponent
    }
}
