/*
 * Builds the object graph for the QuickBooks intro screen. The fragment passes the app component,
 * itself as the View, and its subscription flag, then calls inject to fill its presenter field.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.intro

import com.valvalio.android.dagger.BrareliaApplicationComponent
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [ BrareliaApplicationComponent::class ],
    modules = [ QuickBooksSyncIntroModule::class ]
)
interface QuickbooksSyncIntroComponent {

    @Component.Builder
    interface Builder {

        fun appComponent(component: BrareliaApplicationComponent): Builder

        @BindsInstance
        fun view(view: QuickbooksSyncIntroContract.View): Builder

        /**
         * The flag is nullable, so a fragment without arguments can still build a graph, and the
         * null value reaches the presenter unchanged.
         */
        @BindsInstance
        fun subscribed(subscribed: Boolean?): Builder

        fun build(): QuickbooksSyncIntroComponent
    }

    fun inject(fragment: QuickbooksSyncIntroFragment)
}
