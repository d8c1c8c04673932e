package com.valvalio.android.brarelia.presentation.refactoring.estimates

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

/**
 * App-wide bindings come from BrareliaApplicationComponent. The view and lifecycle scope provider are
 * bound per fragment, so the builder must set both before build() succeeds.
 */
@Component(dependencies = [BrareliaApplicationComponent::class], modules = [EstimateListModule::class, BannerModule::class])
interface EstimateListComponent {

    fun inject(fragment: EstimateListFragment)

    @Component.Builder
    interface Builder {
        fun appComponent(component: BrareliaApplicationComponent): Builder
        @BindsInstance fun view(view: EstimateListContract.View): Builder
        @BindsInstance fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
        fun build(): EstimateListComponent
    }
}
