package com.valvalio.android.brarelia.presentation.controllers.document.workorder

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

/**
 * This is a per-screen graph layered on BrareliaApplicationComponent. The document, view and
 * lifecycle scope are bound instances, so WorkOrderPresenter can inject them directly.
 */
@Component(
        dependencies = [BrareliaApplicationComponent::class],
        modules = [WorkOrderModule::class])

interface WorkOrderComponent {
    fun inject(fragment : WorkOrderFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun document(document: Document): Builder

        @BindsInstance
        fun view(view: WorkOrderContract.View): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        // Dagger requires this before build(), because the presenter's services come from the
        // application component.
        fun appComponent(component: BrareliaApplicationComponent): Builder

        fun build(): WorkOrderComponent
    }
}
