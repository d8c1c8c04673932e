/*
 * Declares the Dagger component that injects ItemEditFragment. It draws shared bindings from
 * BrareliaApplicationComponent and presenter bindings from ItemEditPresenterModule. The builder
 * supplies per-screen values (view, lifecycle scope, activity, create flag and item id) as
 * instances those modules can use.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.edit

import androidx.fragment.app.FragmentActivity
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

/**
 * BrareliaApplicationComponent is a dependency, so appComponent must be called on the builder before
 * build.
 */
@Component(
    dependencies = [
        BrareliaApplicationComponent::class
    ],
    modules = [
        ItemEditPresenterModule::class
    ]
)
interface ItemEditComponent {

    fun inject(fragment: ItemEditFragment)

    @Component.Builder
    interface Builder {

        fun build(): ItemEditComponent

        fun appComponent(component: BrareliaApplicationComponent): Builder

        @BindsInstance
        fun view(view: ItemEditContract.View): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        @BindsInstance
        fun activity(activity: FragmentActivity?): Builder

        // Each @BindsInstance value becomes injectable as its declared type. Without qualifiers,
        // the graph can hold only one Boolean binding and one Long? binding.
        @BindsInstance
        fun isNewEntity(isNewEntity: Boolean): Builder

        @BindsInstance
        fun itemId(itemId: Long?): Builder

    }
}
