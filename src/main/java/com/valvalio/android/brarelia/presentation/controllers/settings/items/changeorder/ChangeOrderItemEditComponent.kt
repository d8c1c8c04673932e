/*
 * Dagger component that injects ChangeOrderItemEditFragment. It uses
 * ChangeOrderItemEditPresenterModule to bind the presenter implementation.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.changeorder

import androidx.fragment.app.FragmentActivity
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

/**
 * Instances bound at build time come from the fragment. Everything else comes from
 * BrareliaApplicationComponent's exposed provisions.
 */
@Component(dependencies = [BrareliaApplicationComponent::class], modules = [ChangeOrderItemEditPresenterModule::class])
interface ChangeOrderItemEditComponent {
    @Component.Builder
    interface Builder {
        fun appComponent(component: BrareliaApplicationComponent): Builder
        @BindsInstance
        fun activity(activity: FragmentActivity): Builder
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
        /**
         * This is an unqualified String binding, so any plain String injected anywhere in this
         * graph receives the currency code.
         */
        @BindsInstance
        fun currencyCode(currencyCode: String): Builder
        @BindsInstance
        fun view(view: ChangeOrderItemEditContract.View): Builder
        fun build(): ChangeOrderItemEditComponent
    }

    fun inject(fragment: ChangeOrderItemEditFragment)
}
