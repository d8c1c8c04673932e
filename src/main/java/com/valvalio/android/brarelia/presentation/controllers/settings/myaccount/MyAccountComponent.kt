package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import androidx.fragment.app.FragmentActivity
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [BrareliaApplicationComponent::class],
    modules = [MyAccountPresenterModule::class]
)
/**
 * Built per fragment: the view, lifecycle provider and activity are bound at build time, and
 * app-wide bindings come from BrareliaApplicationComponent.
 */
interface MyAccountComponent {
    fun inject(fragment: MyAccountFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance fun view(view: MyAccountContract.View): Builder
        @BindsInstance fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
        @BindsInstance fun activity(activity: FragmentActivity): Builder
        fun appComponent(applicationComponent: BrareliaApplicationComponent): Builder

        fun build(): MyAccountComponent
    }
}
