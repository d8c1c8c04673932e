/*
 * Builds one DataComponent from CoreApplication.coreComponent the first time this object is
 * accessed, and keeps it.
 */
package com.valvalio.android.brarelia.dagger

import com.valvalio.android.CoreApplication

object ComponentInjector {
  internal val component: DataComponent = DaggerDataComponent.builder()
      .coreComponent(CoreApplication.coreComponent)
      .build()
}
