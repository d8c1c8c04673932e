/*
 * Dagger component that injects BrareliaRewardsWebViewFragment. It combines bindings from the
 * application component with the activity and lifecycle scope provider handed to its builder.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

import androidx.fragment.app.FragmentActivity

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

/**
 * Objects from BrareliaApplicationComponent are available for injection into the fragment.
 */
@Component(dependencies = [BrareliaApplicationComponent::class])
interface BrareliaRewardsWebViewComponent {
    fun inject(brareliaRewardsWebViewFragment: BrareliaRewardsWebViewFragment)

    @Component.Builder
    interface Builder {
        // Required dependency: Dagger's generated build throws if it was never set.
        fun appComponent(brareliaApplicationComponent: BrareliaApplicationComponent): Builder

        // The instance is bound as-is, so the fragment's graph can inject this activity directly.
        @BindsInstance
        fun activity(fragmentActivity: FragmentActivity): Builder

        @BindsInstance
        fun lifecycleScopeProvider(scopeProvider: LifecycleScopeProvider<*>): Builder

        fun build(): BrareliaRewardsWebViewComponent
    }
}
