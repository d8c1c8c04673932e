/*
 * Builds the dependency graph for one invoice preview screen: screen-specific values enter through
 * the builder, the application component supplies shared bindings, and inject() fills the
 * fragment's fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.domain.document.sync.DocumentSyncModule
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

/**
 * Graph for a single invoice preview screen. Bindings the listed modules lack must come from
 * BrareliaApplicationComponent.
 */
@Component(
    modules = [
        InvoicePreviewPresenterModule::class,
        DocumentSyncModule::class,
        PaymentReminderPresenterModule::class,
        BannerModule::class
    ],
    dependencies = [BrareliaApplicationComponent::class]
)
interface InvoicePreviewComponent {
    @Component.Builder
    interface Builder {

        /**
         * Bound without qualifiers, so each type (Long, String, Boolean, each View interface) may
         * be bound only once in this graph; adding a second Long would be a duplicate binding.
         */
        @BindsInstance fun docId(id: Long): InvoicePreviewComponent.Builder

        @BindsInstance fun docNumber(docNumber: String): InvoicePreviewComponent.Builder
        @BindsInstance fun view(view: InvoicePreviewContract.View): Builder
        @BindsInstance fun lifecycleProvider(lifecycleProvider: LifecycleScopeProvider<*>): Builder
        @BindsInstance fun paymentReminderTooltipView(view: PaymentReminderTooltipContract.View): Builder
        @BindsInstance fun showPaymentRemindersTutorial(showPaymentReminderTutorial: Boolean): Builder

        /**
         * Required like the bound instances: build() fails if this is not set first.
         */
        fun appComponent(component: BrareliaApplicationComponent): Builder

        fun build(): InvoicePreviewComponent
    }

    fun inject(fragment: InvoicePreviewFragment)
}
