/*
 * Dagger component that builds on the application component and BannerModule to inject
 * ClientListFragment. Its builder needs appComponent before build.
 */
package com.valvalio.android.brarelia.presentation.refactoring.clients

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerModule

import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class], modules = [BannerModule::class])
interface ClientListComponent {
    @Component.Builder
    interface Builder {
        fun appComponent(component: BrareliaApplicationComponent): Builder
        /**
         * Dagger's generated build throws if appComponent was not supplied first.
         */
        fun build(): ClientListComponent
    }

    fun inject(fragment: ClientListFragment)
}
