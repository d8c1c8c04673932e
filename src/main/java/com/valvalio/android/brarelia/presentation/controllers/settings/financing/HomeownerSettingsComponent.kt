/*
 * Dagger subcomponent that builds the financing settings presenter graph and injects
 * HomeownerFinancingSettingsFragment. Its builder takes the view and the lifecycle scope provider
 * as bound instances, which the presenter's constructor needs; its other dependencies are resolved
 * from the enclosing component.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing

import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [HomeownerFinancingSettingsPresenterModule::class])
interface HomeownerSettingsComponent {

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun view(view: HomeownerFinancingSettingsContract.View): HomeownerSettingsComponent.Builder

        @BindsInstance
        fun lifecycleScopeProvider(
                lifecycleScopeProvider: LifecycleScopeProvider<*>
        ): HomeownerSettingsComponent.Builder

        fun build(): HomeownerSettingsComponent
    }

    /**
     * Fills the fragment's injectable fields, including the presenter bound by
     * HomeownerFinancingSettingsPresenterModule.
     */
    fun inject(homeownerFinancingSettingsFragment: HomeownerFinancingSettingsFragment)
}
