/*
 * Dagger component that builds the object graph for the sign-up screen. It combines what the app
 * component exposes with the sign-up and formatter modules. The fragment hands the view, lifecycle
 * scope, activity, source and tier to the builder as instances, then calls inject to fill its
 * fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.signup

import androidx.fragment.app.FragmentActivity

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.formatter.FormatterModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [BrareliaApplicationComponent::class],
    modules = [BrareliaProEliteSignUpModule::class, FormatterModule::class]
)
interface BrareliaProEliteSignUpComponent {
    @Component.Builder
    interface Builder {

        /**
         * The app component is a component dependency, not a bound instance, so only the bindings
         * it exposes reach this graph.
         */
        fun appComponent(applicationComponent: BrareliaApplicationComponent): Builder

        @BindsInstance
        fun view(view: BrareliaProEliteSignUpContract.View): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        @BindsInstance
        fun activity(activity: FragmentActivity): Builder

        @BindsInstance
        fun source(source: Event.SaasSubscriptionEvent.Source): Builder

        @BindsInstance
        fun subscriptionTier(subscriptionTier: SaasSubscriptionTier): Builder

        fun build(): BrareliaProEliteSignUpComponent
    }

    fun inject(fragment: BrareliaProEliteSignUpFragment)
}
