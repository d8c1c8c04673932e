/*
 * Dagger component that injects a LoginFragment. It draws shared bindings from the application
 * component, which the builder's appComponent receives, and binds the fragment's own view and
 * lifecycle scope provider. LoginPresenterModule supplies the presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.login

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
    modules = [
        LoginPresenterModule::class
    ],
    dependencies = [
        BrareliaApplicationComponent::class
    ]
)
interface LoginFragmentComponent {
    fun inject(fragment: LoginFragment)

    @Component.Builder
    interface Builder {
        fun appComponent(applicationComponent: BrareliaApplicationComponent): Builder

        @BindsInstance
        fun view(view: LoginContract.View): Builder

        // The star projection lets a scope provider of any lifecycle event type be bound, matching
        // what LoginPresenter injects.
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        fun build(): LoginFragmentComponent
    }
}
