/*
 * Dagger component that injects SettingsPaymentsFragment. It uses bindings exposed by
 * BrareliaApplicationComponent plus BannerModule, and its builder must be given appComponent
 * before build().
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.payments

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerModule
import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class], modules = [BannerModule::class])
interface SettingsPaymentsComponent {

    fun inject(controller: SettingsPaymentsFragment)

    @Component.Builder
    interface Builder {

        fun appComponent(component: BrareliaApplicationComponent): Builder
        fun build(): SettingsPaymentsComponent
    }
}
