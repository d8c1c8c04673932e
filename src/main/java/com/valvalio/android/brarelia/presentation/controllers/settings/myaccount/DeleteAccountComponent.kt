/*
 * Declares the Dagger component that injects DeleteAccountFragment, using bindings from
 * BrareliaApplicationComponent and DeleteAccountModule.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class], modules = [DeleteAccountModule::class])
interface DeleteAccountComponent {

  fun inject(deleteAccountFragment: DeleteAccountFragment)

  /**
   * view, lifecycleScopeProvider and appComponent must all be set before build(). The first two
   * become injectable instances.
   */
  @Component.Builder
  interface Builder {

    @BindsInstance fun view(view: DeleteAccountContract.View): DeleteAccountComponent.Builder

    @BindsInstance fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): DeleteAccountComponent.Builder

    fun appComponent(component: BrareliaApplicationComponent): DeleteAccountComponent.Builder

    fun build(): DeleteAccountComponent
  }
}
