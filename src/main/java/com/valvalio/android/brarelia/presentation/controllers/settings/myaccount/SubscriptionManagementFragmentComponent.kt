/*
 * Builds the object graph that supplies the fragment's presenter. App-level bindings come from the
 * BrareliaApplicationComponent dependency, and the view, activity and lifecycle scope provider are
 * bound as instances so the listed modules can inject them. Every builder method must be called
 * before build(), or Dagger fails at runtime.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import androidx.fragment.app.FragmentActivity
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.infrastructure.formatter.FormatterModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
  dependencies = [BrareliaApplicationComponent::class],
  modules = [SubscriptionManagementPresenterModule::class, FormatterModule::class]
)
interface SubscriptionManagementFragmentComponent {
  @Component.Builder
  interface Builder {

    /**
     * This is a component dependency, so only the bindings the app component exposes are visible
     * here.
     */
    fun appComponent(appComponent: BrareliaApplicationComponent): Builder

    @BindsInstance
    fun view(view: SubscriptionManagementContract.View): Builder

    @BindsInstance
    fun activity(activity: FragmentActivity): Builder

    @BindsInstance
    fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

    fun build(): SubscriptionManagementFragmentComponent
  }

  fun inject(fragment: SubscriptionManagementFragment)
}
