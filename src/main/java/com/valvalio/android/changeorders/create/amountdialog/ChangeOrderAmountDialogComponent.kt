/*
 * Dagger component that injects ChangeOrderAmountDialogFragment. It binds the fragment's contract
 * view as an instance and takes the presenter binding from its module and the other graph types
 * from the data and analytics components.
 */
package com.valvalio.android.changeorders.create.amountdialog

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import dagger.BindsInstance
import dagger.Component

@Component(
        dependencies = [
            DataComponent::class,
            AnalyticsComponent::class
        ],
        modules = [ChangeOrderAmountDialogPresenterModule::class])
interface ChangeOrderAmountDialogComponent {
    fun inject(controller: ChangeOrderAmountDialogFragment)

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun view(view: ChangeOrderAmountDialogContract.View): Builder

        // Like analyticsComponent, this must be supplied before build(), or build() throws.
        fun dataComponent(component: DataComponent): Builder

        fun analyticsComponent(component: AnalyticsComponent): Builder

        fun build(): ChangeOrderAmountDialogComponent
    }
}
