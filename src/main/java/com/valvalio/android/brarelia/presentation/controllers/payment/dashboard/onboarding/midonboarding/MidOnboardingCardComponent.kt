/*
 * Dagger component for the mid-onboarding card. It takes the data and analytics components as
 * dependencies and installs the module that binds the presenter. Once the builder has the view and
 * lifecycle scope provider, it injects that presenter into the fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.midonboarding

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
        dependencies = [DataComponent::class, AnalyticsComponent::class],
        modules = [MidOnboardingCardModule::class])
interface MidOnboardingCardComponent {

    fun inject(fragment: MidOnboardingCardFragment)

    @Component.Builder
    interface Builder {

        fun dataComponent(component: DataComponent): Builder

        fun analyticsComponent(component: AnalyticsComponent): Builder

        // Bound instances go straight into the graph, so the presenter can receive this view and
        // scope provider. Dagger's generated builder fails in build() if any of the four setters
        // was not called.
        @BindsInstance
        fun view(view: MidOnboardingCardContract.View): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        fun build(): MidOnboardingCardComponent
    }
}
