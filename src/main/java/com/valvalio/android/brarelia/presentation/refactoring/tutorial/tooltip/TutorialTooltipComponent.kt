/*
 * A Dagger graph for one tooltip view. It takes app-wide services from
 * BrareliaApplicationComponent and receives the view through the builder, so the presenter's
 * constructor can ask for it. The builder needs both view and appComponent set before build.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [(BrareliaApplicationComponent::class)],
    modules = [(TutorialTooltipPresenterModule::class)])
interface TutorialTooltipComponent {

    fun inject(controller: TutorialTooltipView)

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun view(view: TooltipContract.View): Builder

        fun appComponent(component: BrareliaApplicationComponent): Builder

        fun build(): TutorialTooltipComponent

    }

}
