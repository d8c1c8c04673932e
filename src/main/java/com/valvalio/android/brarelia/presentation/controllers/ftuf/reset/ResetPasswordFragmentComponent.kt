/*
 * Dagger component that builds ResetPasswordPresenter for one fragment. It takes app-wide bindings
 * from the application component, and the view and lifecycle scope from the fragment itself.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.reset

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class], modules = [ResetPasswordPresenterModule::class])
interface ResetPasswordFragmentComponent {
    @Component.Builder
    interface Builder {
        fun build(): ResetPasswordFragmentComponent

        fun appComponent(component: BrareliaApplicationComponent): Builder

        @BindsInstance
        fun view(view: ResetPasswordContract.View): Builder

        /**
         * Each BindsInstance setter must be called before build, or Dagger's generated build
         * throws.
         */
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
    }

    fun inject(registrationFragment: ResetPasswordFragment)
}
