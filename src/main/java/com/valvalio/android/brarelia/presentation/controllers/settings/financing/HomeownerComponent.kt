/*
 * Dagger subcomponent that injects the financing activity and the share fragment. Its builder
 * takes no inputs, so build() can be called straight away.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing

import dagger.Subcomponent

@Subcomponent
interface HomeownerComponent {

    fun inject(activity: HomeownerFinancingActivity)

    fun inject(fragment: HomeownerFinancingShareFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): HomeownerComponent
    }
}
