/*
 * Declares the Dagger graph for the PayPal help screen: it draws on the data and analytics
 * components, binds the view, lifecycle scope provider and source given at build time, and injects
 * the fragment's presenter.
 */
package com.valvalio.android.payments.help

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
        PayPalHelpModule::class
    ]
)
interface PayPalHelpComponent {

    fun inject(fragment: PayPalHelpFragment)

    @Component.Builder
    interface Builder {
        // Dagger's generated builder requires every dependency and bound instance to be set before
        // build.
        fun dataComponent(component: DataComponent): Builder
        fun analyticsComponent(component: AnalyticsComponent): Builder
        @BindsInstance fun view(view: PayPalHelpContract.View): Builder
        @BindsInstance fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
        @BindsInstance fun source(source: Source): Builder
        fun build(): PayPalHelpComponent
    }
}
