/*
 * Declares the Dagger graph for the due-invoices view-all screen. The builder needs the app
 * component plus two runtime instances, the fragment as the view and its lifecycle scope.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

/**
 * This component is built for each fragment in onCreate. App-wide bindings come from
 * BrareliaApplicationComponent and the presenter binding from DashboardViewAllModule.
 */
@Component(
    modules = [DashboardViewAllModule::class, BannerModule::class],
    dependencies = [BrareliaApplicationComponent::class]
)
interface DashboardViewAllComponent {

    fun inject(supportFragment: DashboardViewAllFragment)

    @Component.Builder
    interface Builder {

        // This is not @BindsInstance: the app component is taken as a component dependency, so its
        // provision methods become injectable here, and build() fails if it was never set.
        fun appComponent(component: BrareliaApplicationComponent): Builder

        // Makes the fragment injectable wherever the view contract is requested.
        @BindsInstance
        fun view(view: DashboardViewAllContract.View): Builder

        // Binds the scope that AutoDispose uses, so injected types can tie their subscriptions to
        // the fragment's lifecycle.
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        fun build(): DashboardViewAllComponent
    }

}
