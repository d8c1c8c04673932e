/*
 * Dagger component that lives for one BrareliaProEliteActivity: it takes app-wide services from
 * BrareliaApplicationComponent and binds the activity's view, lifecycle scope provider, source and
 * document type, so the presenter's constructor can receive the view and source.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

/**
 * Lives for one activity. App-wide services come from BrareliaApplicationComponent.
 */
@Component(dependencies = [BrareliaApplicationComponent::class], modules = [BrareliaProEliteModule::class])
interface BrareliaProEliteComponent {
    fun inject(activity: BrareliaProEliteActivity)

    @Component.Builder
    interface Builder {
        @BindsInstance fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
        fun appComponent(component: BrareliaApplicationComponent): Builder
        // Binds the activity itself as the View, so the presenter calls back into the same
        // instance that was injected.
        @BindsInstance fun view(view: BrareliaProEliteContract.View): Builder
        @BindsInstance fun source(source: Event.SaasSubscriptionEvent.Source): Builder
        @BindsInstance fun documentType(documentType: DocumentType?): Builder
        fun build(): BrareliaProEliteComponent
    }
}
