/*
 * Declares the Dagger graph for the PayPal bottom sheet. It draws on the data and analytics
 * components and binds the presenter through the module. It takes the view, payment source and
 * lifecycle scope provider as bound instances, then injects the fragment.
 */
package com.valvalio.android.payments.bottomsheet

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.payments.PaymentSource
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [DataComponent::class, AnalyticsComponent::class],
    modules = [PayPalBottomSheetModule::class]
)
interface PayPalBottomSheetComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: PaypalBottomSheetContract.View): Builder
        /**
         * These two supply the component dependencies whose exposed bindings this graph may use.
         */
        fun dataComponent(component: DataComponent): Builder
        fun analyticsComponent(component: AnalyticsComponent): Builder
        fun build(): PayPalBottomSheetComponent

        @BindsInstance
        fun source(source: PaymentSource): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
    }

    fun inject(fragment: PaypalBottomSheetFragment)
}
