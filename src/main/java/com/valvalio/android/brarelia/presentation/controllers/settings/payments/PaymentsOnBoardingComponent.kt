/*
 * Dagger component that builds the payments onboarding graph for PaymentsOnBoardingFragment. It
 * takes bindings from PaymentsOnBoardingModule and the application component, and the view and
 * lifecycle scope provider are supplied at build time.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.payments

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

@Component(
    modules = [PaymentsOnBoardingModule::class],
    dependencies = [BrareliaApplicationComponent::class])
interface PaymentsOnBoardingComponent {

    fun inject(paymentOnBoardingFragment: PaymentsOnBoardingFragment)

    @Component.Builder
    interface Builder {
        fun view(@BindsInstance view: PaymentsOnBoardingContract.View): Builder
        // This, view and lifecycleScopeProvider must all be set before build(), or the generated
        // build() rejects the missing one.
        fun appComponent(component: BrareliaApplicationComponent): Builder
        fun lifecycleScopeProvider(@BindsInstance lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
        fun build(): PaymentsOnBoardingComponent
    }
}
