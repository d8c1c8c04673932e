/*
 * Dagger component that injects ActivityFeedFragment, combining the presenter and banner modules
 * with the bindings the application component exposes.
 */
package com.valvalio.android.brarelia.presentation.controllers.activityfeed

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

/**
 * Built per fragment. App-wide bindings come from BrareliaApplicationComponent, while the view and
 * lifecycle come in through the builder.
 */
@Component(
    modules = [
        ActivityFeedPresenterModule::class,
        BannerModule::class,
    ],
    dependencies = [BrareliaApplicationComponent::class],
)
internal interface ActivityFeedComponent {

    fun inject(fragment: ActivityFeedFragment)

    /**
     * The generated builder's build throws IllegalStateException if the view, the scope provider
     * or appComponent is not set.
     */
    @Component.Builder
    interface Builder {

        fun build(): ActivityFeedComponent

        @BindsInstance
        fun view(view: ActivityFeedContract.View): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        // This is a component dependency rather than a bound instance, so only the provision
        // methods it declares become available here.
        fun appComponent(component: BrareliaApplicationComponent): Builder
    }
}
