/*
 * Dagger component that builds the due invoices dashboard graph from the application component's
 * bindings plus the due invoices and banner modules, and then injects that graph into the
 * fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [BrareliaApplicationComponent::class],
    modules = [
        DashboardDueInvoicesModule::class,
        BannerModule::class
    ]
)
interface DashboardDueInvoicesComponent {

    /**
     * The view and the lifecycle scope provider are bound as instances, and appComponent must also
     * be set before build because the component depends on it.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: DashboardDueInvoicesContract.View): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        fun appComponent(component: BrareliaApplicationComponent): Builder

        fun build(): DashboardDueInvoicesComponent
    }

    fun inject(fragment: DashboardDueInvoicesFragment)
}
