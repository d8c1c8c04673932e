/*
 * Builds the Dagger graph that injects QuickBooksSyncFragment, with the screen's lifecycle scope
 * and View supplied at build time.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

/**
 * Per-fragment graph; app-wide dependencies come from BrareliaApplicationComponent.
 */
@Component(modules = [QuickbooksSyncModule::class], dependencies = [BrareliaApplicationComponent::class])
interface QuickbooksSyncFragmentComponent {

    @Component.Builder
    interface Builder {
        /**
         * BindsInstance values become injectable, so the presenter can receive the view and the
         * lifecycle provider. The generated build fails if any of the three setters was not
         * called.
         */
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        @BindsInstance
        fun view(view: QuickbooksSyncContract.View): Builder

        fun appComponent(appComponent: BrareliaApplicationComponent): Builder
        fun build(): QuickbooksSyncFragmentComponent
    }

    fun inject(quickbooksSyncFragment: QuickBooksSyncFragment)
}
