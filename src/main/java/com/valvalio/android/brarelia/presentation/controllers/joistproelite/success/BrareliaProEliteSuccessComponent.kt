/*
 * Builds the dependency graph for the success screen. Shared services come from the application
 * component, and the view, source and tier are bound as instances. The presenter receives all of
 * these through its constructor, and the fragment receives the presenter through inject.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.success

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event

import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class], modules = [BrareliaProEliteSuccessModule::class])
interface BrareliaProEliteSuccessComponent {
    fun inject(fragment: BrareliaProEliteSuccessFragment)

    /**
     * Call every setter here before build(). Dagger's generated builder throws when a required
     * component dependency or bound instance is missing.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: BrareliaProEliteSuccessContract.View): Builder

        @BindsInstance
        fun source(source: Event.SaasSubscriptionEvent.Source): Builder

        @BindsInstance
        fun subscriptionTier(subscriptionTier: SaasSubscriptionTier): Builder

        fun appComponent(component: BrareliaApplicationComponent): Builder

        fun build(): BrareliaProEliteSuccessComponent
    }
}
