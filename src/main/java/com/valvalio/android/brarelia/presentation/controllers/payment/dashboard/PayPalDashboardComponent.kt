/*
 * Dagger component for the PayPal dashboard screen. It draws bindings from the data and analytics
 * components and the module's presenter binding. The builder binds the view and lifecycle scope
 * provider as instances, and the generated build() throws if any of the four setters was skipped.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [DataComponent::class, AnalyticsComponent::class], modules = [PayPalDashboardModule::class])
interface PayPalDashboardComponent {
    fun inject(fragment: PaypalDashboardFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        @BindsInstance
        fun view(view: PaypalDashboardContract.View): Builder
        fun dataComponent(dataComponent: DataComponent): Builder
        fun analyticsComponent(analyticsComponent: AnalyticsComponent): Builder
        fun build(): PayPalDashboardComponent
    }
}
