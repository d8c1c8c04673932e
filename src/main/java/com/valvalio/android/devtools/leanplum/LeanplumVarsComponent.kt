/*
 * Dagger component that takes its bindings from a DataComponent dependency and injects
 * ExperimentVariablesActivity's fields. dataComponent must be called before build, because Dagger
 * rejects a missing dependency.
 */
package com.valvalio.android.devtools.leanplum

import com.valvalio.android.brarelia.dagger.DataComponent
import dagger.Component

@Component(dependencies = [DataComponent::class])
interface LeanplumVarsComponent {

    fun inject(activity: ExperimentVariablesActivity)

    @Component.Builder
    interface Builder {
        fun dataComponent(leanplumVarsComponent: DataComponent): Builder
        fun build(): LeanplumVarsComponent
    }
}
