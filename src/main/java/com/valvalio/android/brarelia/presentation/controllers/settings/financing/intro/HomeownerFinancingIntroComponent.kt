/*
 * Dagger subcomponent for the homeowner financing intro screen. Its builder takes the screen's
 * View, then build, and inject fills the fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro

import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [HomeownerFinancingIntroPresenterModule::class])
interface HomeownerFinancingIntroComponent {
    @Subcomponent.Builder
    interface Builder {
        /**
         * Binds the given View into this subcomponent's graph, so bindings such as those in the
         * presenter module can receive it.
         */
        @BindsInstance
        fun view(view: HomeownerFinancingIntroContract.View): Builder
        fun build(): HomeownerFinancingIntroComponent
    }
    fun inject(homeownerFinancingIntroFragment: HomeownerFinancingIntroFragment)
}
