/*
 * Dagger component that builds the post-onboarding card's dependency graph. The fragment binds
 * itself as the view and supplies a lifecycle scope, the two dependency components supply the
 * rest, and inject fills the fragment's presenter field.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.postonboarding

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [
    DataComponent::class, AnalyticsComponent::class
], modules = [
    PostOnboardingCardModule::class
])
interface PostOnboardingCardComponent {
    fun inject(fragment: PostOnboardingCardFragment)

    @Component.Builder
    interface Builder {
        // Binds the fragment, so the presenter's View constructor parameter receives this same
        // instance.
        @BindsInstance fun view(view: PostOnboardingCardContract.View): Builder
        @BindsInstance fun lifecycleScopeProvider(provider: LifecycleScopeProvider<*>): Builder
        fun dataComponent(component: DataComponent): Builder
        fun analyticsComponent(component: AnalyticsComponent): Builder
        fun build(): PostOnboardingCardComponent
    }
}
