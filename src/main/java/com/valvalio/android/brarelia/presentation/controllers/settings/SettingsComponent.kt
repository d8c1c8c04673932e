/*
 * Dagger component that injects SettingsFragment. It draws on BrareliaApplicationComponent as a
 * dependency and adds SettingsModule and BannerModule. It takes the view, the hosting
 * FragmentActivity and a lifecycle scope provider as bound instances, so all four builder inputs
 * must be supplied before build.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings

import androidx.fragment.app.FragmentActivity
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [BrareliaApplicationComponent::class],
    modules = [
        SettingsModule::class,
        BannerModule::class
    ]
)
interface SettingsComponent {
    fun inject(settingsFragment: SettingsFragment)

    @Component.Builder
    interface Builder {
        fun build(): SettingsComponent

        fun appComponent(appComponent: BrareliaApplicationComponent): Builder

        @BindsInstance
        fun view(view: SettingsContract.View): Builder

        @BindsInstance
        fun activity(activity: FragmentActivity): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
    }
}
