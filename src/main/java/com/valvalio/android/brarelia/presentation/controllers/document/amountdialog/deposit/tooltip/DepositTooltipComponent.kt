/*
 * Dagger component that creates DepositTooltipPresenter for a DepositTooltipView. It takes the
 * preference store, clock, authentication service and scheduler from BrareliaApplicationComponent,
 * and the tooltip itself as the bound TooltipContract.View.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit.tooltip

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract

import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [BrareliaApplicationComponent::class],
    modules = [
        DepositTooltipPresenterModule::class]
)
interface DepositTooltipComponent {
    fun inject(controller: DepositTooltipView)

    @Component.Builder
    interface Builder {
        @BindsInstance fun view(view: TooltipContract.View): Builder
        fun appComponent(component: BrareliaApplicationComponent): Builder
        fun build(): DepositTooltipComponent
    }
}
