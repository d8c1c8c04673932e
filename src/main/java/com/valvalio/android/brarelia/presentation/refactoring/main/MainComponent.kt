/*
 * Declares the Dagger component that injects MainActivity. The view and lifecycle scope provider
 * are bound as instances, the application component supplies shared dependencies, and
 * MainPresenterModule adds its own bindings.
 */
package com.valvalio.android.brarelia.presentation.refactoring.main

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
        modules = [MainPresenterModule::class],
        dependencies = [BrareliaApplicationComponent::class])
interface MainComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        @BindsInstance
        fun view(view: MainContract.View): Builder

        fun appComponent(component: BrareliaApplicationComponent): Builder

        /**
         * Dagger's generated build throws IllegalStateException if any of the three setters above
         * was not called first.
         */
        fun build(): MainComponent
    }

    fun inject(target: MainActivity)
}
