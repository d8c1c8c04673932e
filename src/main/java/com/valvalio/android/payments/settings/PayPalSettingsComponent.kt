/*
 * Declares the Dagger graph for the PayPal settings screen, combining the data and analytics
 * parent components with the module that binds the presenter.
 */
package com.valvalio.android.payments.settings

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [
        DataComponent::class,
        AnalyticsComponent::class
    ],
    modules = [
        PayPalSettingsModule::class
    ]
)
interface PayPalSettingsComponent {

    /**
     * All four setters must be called before build. The scope provider and view are bound as
     * instances, so other objects in the graph can be injected with them.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        @BindsInstance
        fun view(view: PayPalSettingsContract.View): Builder
        fun analyticsComponent(component: AnalyticsComponent): Builder
        fun dataComponent(component: DataComponent): Builder
        fun build(): PayPalSettingsComponent
    }

    fun inject(fragment: PayPalSettingsFragment)
}
