/*
 * Dagger component that injects ItemMarkupListFragment, taking shared bindings from
 * BrareliaApplicationComponent and the presenter binding from ItemMarkupListModule.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class], modules = [ItemMarkupListModule::class])
interface ItemMarkupListComponent {
    fun inject(fragment: ItemMarkupListFragment)

    @Component.Builder
    interface Builder {
        fun appComponent(component: BrareliaApplicationComponent): Builder
        fun build(): ItemMarkupListComponent

        // The lifecycle provider and the view are bound as instances, so both must be set, along
        // with appComponent, before build() succeeds.
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
        @BindsInstance
        fun view(view: ItemMarkupListContract.View): Builder
    }
}
