/*
 * Dagger component that injects PaypalOnboardingFragment. It takes dependencies from DataComponent
 * and AnalyticsComponent and the presenter binding from PayPalOnboardingModule. Before build, the
 * builder needs both parent components plus the view and lifecycle scope provider, which are bound
 * as instances.
 */
package com.valvalio.android.payments.onboarding

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [DataComponent::class, AnalyticsComponent::class], modules = [PayPalOnboardingModule::class])
interface PayPalOnboardingComponent {
  fun inject(fragment: PaypalOnboardingFragment)

  @Component.Builder
  interface Builder {
    fun build(): PayPalOnboardingComponent
    fun dataComponent(component: DataComponent): Builder
    fun analyticsComponent(component: AnalyticsComponent): Builder
    @BindsInstance
    fun view(view: PaypalOnboardingContract.View): Builder
    @BindsInstance
    fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
  }
}
