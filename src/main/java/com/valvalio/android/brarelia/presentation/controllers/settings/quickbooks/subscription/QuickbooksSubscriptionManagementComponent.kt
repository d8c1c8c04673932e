/*
 * Dagger component for the QuickBooks subscription management screen. It depends on the
 * application component and takes the presenter binding from its module. The builder needs the
 * view, a lifecycle scope provider and the app component before build(). The first two are bound
 * as instances, so anything in this graph can request them.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.subscription

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [BrareliaApplicationComponent::class],
    modules = [QuickbooksSubscriptionManagementModule::class]
)
interface QuickbooksSubscriptionManagementComponent {

    fun inject(fragment: QuickbooksSubscriptionManagementFragment)

    @Component.Builder
    interface Builder {

        fun build(): QuickbooksSubscriptionManagementComponent

        @BindsInstance
        fun view(view: QuickbooksSubscriptionManagementContract.View): QuickbooksSubscriptionManagementComponent.Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): QuickbooksSubscriptionManagementComponent.Builder

        fun appComponent(appComponent: BrareliaApplicationComponent): QuickbooksSubscriptionManagementComponent.Builder
    }
}
