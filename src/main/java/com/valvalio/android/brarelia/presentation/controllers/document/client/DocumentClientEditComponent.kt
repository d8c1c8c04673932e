/*
 * Dagger subcomponent that wires the client edit screen. Its builder takes the view, the lifecycle
 * scope, the document key and the payments flag as bound instances. The module supplies the
 * presenter, and inject places it into the fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.client

import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [
    DocumentClientEditModule::class
])
interface DocumentClientEditComponent {
    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun view(scopedView: DocumentClientEditContract.View): Builder

        @BindsInstance
        fun lifecycleScopeProvider(scopeProvider: LifecycleScopeProvider<*>): Builder

        /**
         * These plain String and Boolean bindings are what the presenter's constructor receives as
         * documentKey and paymentsOnboarded.
         */
        @BindsInstance
        fun documentKey(documentId: String): Builder

        @BindsInstance
        fun paymentsOnboarded(paymentsOnboarded: Boolean): Builder

        fun build(): DocumentClientEditComponent
    }

    fun inject(documentClientEditFragment: DocumentClientEditFragment)
}
