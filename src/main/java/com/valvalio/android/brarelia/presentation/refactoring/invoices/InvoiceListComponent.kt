/*
 * Dagger component for the invoice list screen. Its builder takes the screen's view and its
 * lifecycle scope provider as bound instances, together with the application component. The inject
 * method then fills the fragment's fields from InvoiceListModule and BannerModule.
 */
package com.valvalio.android.brarelia.presentation.refactoring.invoices

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

@Component(modules = [InvoiceListModule::class, BannerModule::class], dependencies = [BrareliaApplicationComponent::class])
interface InvoiceListComponent {
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: InvoiceListContract.View): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        fun appComponent(component: BrareliaApplicationComponent): Builder
        fun build(): InvoiceListComponent
    }

    fun inject(fragment: InvoiceListFragment)
}
