/*
 * Dagger component that injects PaymentsTooltipView, taking upstream bindings from
 * BrareliaApplicationComponent and the presenter binding from PaymentsTooltipPresenterModule.
 */
package com.valvalio.android.brarelia.controls.tooltip

import android.content.SharedPreferences
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.ScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [BrareliaApplicationComponent::class],
    modules = [PaymentsTooltipPresenterModule::class]
)
interface PaymentsTooltipComponent {
    /**
     * The view, SharedPreferences and ScopeProvider are bound as instances at build time, and
     * appComponent must be set before build because it is a declared dependency.
     */
    @Component.Builder
    interface Builder {
        fun build(): PaymentsTooltipComponent
        fun appComponent(component: BrareliaApplicationComponent): Builder

        @BindsInstance
        fun view(view: PaymentsTooltipContract.View): Builder

        @BindsInstance
        fun sharedPreferences(preferences: SharedPreferences): Builder

        @BindsInstance
        fun scopeProvider(scopeProvider: ScopeProvider): Builder
    }

    fun inject(controller: PaymentsTooltipView)
}
