/*
 * Declares a Dagger component that builds the analytics tracking service from AnalyticsModule,
 * taking the Context it needs from the CoreComponent given to the builder before build is called.
 */
package com.valvalio.android.dagger

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService

import dagger.Component

@Component(dependencies = [(CoreComponent::class)],
    modules = [(AnalyticsModule::class)])
interface AnalyticsComponent {
  fun analyticsTrackingService(): AnalyticsTrackingService

  companion object {
    /**
     * Returns the one lazily built instance kept by ComponentInjector.
     */
    fun component(): AnalyticsComponent {
      return ComponentInjector.component
    }
  }

  @Component.Builder
  interface Builder {
    fun build(): AnalyticsComponent
    fun coreComponent(component: CoreComponent): Builder
  }
}
