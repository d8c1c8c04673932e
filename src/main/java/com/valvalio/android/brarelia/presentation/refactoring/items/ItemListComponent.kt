/*
 * Declares the Dagger component that injects ItemListFragment, drawing shared bindings from
 * BrareliaApplicationComponent and the banner and presenter modules. The builder binds the view,
 * lifecycle scope provider, activity and change-order flag as instances, and these, together with
 * appComponent, must all be set before build(), which otherwise throws.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import androidx.fragment.app.FragmentActivity
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [ BrareliaApplicationComponent::class ],
    modules = [
        BannerModule::class,
        ItemListPresenterModule::class])
interface ItemListComponent {
    @Component.Builder
    interface Builder {
        fun appComponent(component: BrareliaApplicationComponent): Builder
        fun build(): ItemListComponent

        @BindsInstance
        fun view(view: ItemListContract.View): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        @BindsInstance
        fun activity(activity: FragmentActivity): Builder

        /**
         * Bound as a bare Boolean, so any binding in this component that asks for Boolean receives
         * this flag.
         */
        @BindsInstance
        fun isForChangeOrder(isForChangeOrder: Boolean): Builder
    }

    fun inject(fragment: ItemListFragment)
}
