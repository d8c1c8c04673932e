/*
 * Dagger component that builds the markup dialog's graph from the data and analytics components
 * and ChangeOrderMarkupPresenterModule, then injects it into the amount dialog fragment.
 */
package com.valvalio.android.changeorders.create.markup

import com.valvalio.android.changeorders.create.amountdialog.ChangeOrderAmountDialogContract
import com.valvalio.android.changeorders.create.amountdialog.ChangeOrderAmountDialogFragment
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent

import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [DataComponent::class, AnalyticsComponent::class], modules = [ChangeOrderMarkupPresenterModule::class])
interface ChangeOrderMarkupDialogComponent {
    @Component.Builder
    interface Builder {
        fun dataComponent(dataComponent: DataComponent): ChangeOrderMarkupDialogComponent.Builder
        fun analyticsComponent(analyticsComponent: AnalyticsComponent): ChangeOrderMarkupDialogComponent.Builder
        /**
         * The view is bound as an instance so that ChangeOrderMarkupPresenter can receive it in
         * its constructor. ChangeOrderMarkupDialogFragment passes itself here.
         */
        @BindsInstance
        fun view(view: ChangeOrderAmountDialogContract.View): ChangeOrderMarkupDialogComponent.Builder
        fun build(): ChangeOrderMarkupDialogComponent
    }
    fun inject(dialog: ChangeOrderAmountDialogFragment)
}
