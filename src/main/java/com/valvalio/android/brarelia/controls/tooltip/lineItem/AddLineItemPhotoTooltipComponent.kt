/*
 * Dagger component that injects the presenter into AddLineItemPhotoTooltipView, using the
 * presenter module and bindings exported by the application component.
 */
package com.valvalio.android.brarelia.controls.tooltip.lineItem

import android.content.SharedPreferences

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.ScopeProvider

import dagger.BindsInstance
import dagger.Component

/**
 * view, sharedPreferences and scopeProvider are bound as instances. appComponent must be supplied
 * for the BrareliaApplicationComponent dependency.
 */
@Component(
    modules = [AddLineItemTooltipPresenterModule::class],
    dependencies = [BrareliaApplicationComponent::class]
)
interface AddLineItemPhotoTooltipComponent {
    fun inject(controller: AddLineItemPhotoTooltipView)

    /**
     * Each of the four builder methods must be called before build; view, sharedPreferences and
     * scopeProvider become bindings in this graph.
     */
    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: BrareliaApplicationComponent): Builder
        fun scopeProvider(@BindsInstance scopeProvider: ScopeProvider): Builder
        fun build(): AddLineItemPhotoTooltipComponent

        // Bound under the contract type so the presenter's constructor can receive it.
        @BindsInstance
        fun view(view: AddLineItemPhotoTooltipContract.View): Builder

        @BindsInstance
        fun sharedPreferences(sharedPreferences: SharedPreferences): Builder
    }
}
