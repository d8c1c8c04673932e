/*
 * Dagger subcomponent that injects DocumentEditFragment. Its builder takes the view, the container
 * view and a lifecycle scope provider as bound instances, so the providers in DocEditModule can
 * receive them.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di

import com.valvalio.android.brarelia.presentation.controllers.document.edit.DocumentEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [DocEditModule::class])
interface DocEditComponent {

  fun inject(documentEditFragment: DocumentEditFragment)

  @Subcomponent.Builder
  interface Builder {

    fun build(): DocEditComponent

    @BindsInstance
    fun view(view: DocEditContract.View): Builder

    @BindsInstance
    fun containerView(view: BaseContainerView): Builder

    // Star-projected, so a scope provider of any type can be bound.
    @BindsInstance
    fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
  }
}
