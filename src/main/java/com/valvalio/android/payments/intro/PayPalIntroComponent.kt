/*
 * Dagger component that injects PayPalIntroFragment from DataComponent, AnalyticsComponent and
 * PayPalIntroModule bindings. Its builder needs both parent components plus the view and lifecycle
 * scope provider, which are bound as instances so module bindings can request them.
 */
package com.valvalio.android.payments.intro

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
            PayPalIntroModule::class
        ]
)
interface PayPalIntroComponent {
    @Component.Builder
    interface Builder {
        fun dataComponent(dataComponent: DataComponent): Builder
        fun analyticsComponent(analyticsComponent: AnalyticsComponent): Builder

        @BindsInstance
        fun view(view: PayPalIntroContract.View): Builder

        /**
         * Wildcard type, so any lifecycle scope provider can be bound regardless of its lifecycle
         * event type.
         */
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        fun build(): PayPalIntroComponent
    }

    fun inject(fragment: PayPalIntroFragment)
}
