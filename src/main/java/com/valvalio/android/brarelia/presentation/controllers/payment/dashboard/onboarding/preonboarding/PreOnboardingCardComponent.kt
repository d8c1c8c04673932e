/*
 * Dagger component for the pre-onboarding card. The fragment binds itself as the view and supplies
 * a lifecycle scope. The repository, schedulers, stores and services come from the two dependency
 * components or from injectable constructors, and inject sets the fragment's presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.preonboarding

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [
    DataComponent::class, AnalyticsComponent::class
], modules = [
    PreOnboardingCardModule::class
])
interface PreOnboardingCardComponent {
    fun inject(fragment: PreOnboardingCardFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance fun view(view: PreOnboardingCardContract.View): Builder
        // The presenter hands this scope to AutoDispose, so its subscriptions are disposed when
        // the scope ends.
        @BindsInstance fun lifecycleScopeProvider(provider: LifecycleScopeProvider<*>): Builder
        fun dataComponent(component: DataComponent): Builder
        fun analyticsComponent(component: AnalyticsComponent): Builder
        fun build(): PreOnboardingCardComponent
    }
}
