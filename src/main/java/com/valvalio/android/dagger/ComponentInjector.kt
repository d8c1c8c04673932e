/*
 * Holds one AnalyticsComponent per process, built on first access from
 * CoreApplication.coreComponent, which must already be set by then.
 */
package com.valvalio.android.dagger

import com.valvalio.android.CoreApplication

object ComponentInjector {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
   * component.
   */
  private val componentDelegate = lazy {
    DaggerAnalyticsComponent.builder()
        .coreComponent(CoreApplication.coreComponent)
        .build()
  }

  internal val component: AnalyticsComponent
    get() = componentDelegate.value

}
