/*
 * Provides the dependency graph for the payment reminder email screen. Objects from the
 * application component, the module's presenter and repository bindings, and four values handed in
 * through the builder are combined into one graph. The fragment builds this graph once its view
 * exists and then injects itself.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview.reminder

import androidx.fragment.app.FragmentActivity
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

/**
 * Any binding that the module cannot supply must be exposed by BrareliaApplicationComponent. That
 * component has to be passed through the builder before build() is called.
 */
@Component(
        dependencies = [BrareliaApplicationComponent::class],
        modules = [PaymentReminderEmailModule::class]
)
interface PaymentReminderEmailComponent {

    @Component.Builder
    interface Builder {

        fun appComponent(component: BrareliaApplicationComponent): PaymentReminderEmailComponent.Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): PaymentReminderEmailComponent.Builder

        @BindsInstance
        fun activity(activity: FragmentActivity): PaymentReminderEmailComponent.Builder

        @BindsInstance
        fun view(view: PaymentReminderEmailContract.View): PaymentReminderEmailComponent.Builder

        /**
         * The id is bound as a bare Long, so any Long requested anywhere in this graph receives
         * this document id.
         */
        @BindsInstance
        fun documentId(documentId: Long): PaymentReminderEmailComponent.Builder

        fun build(): PaymentReminderEmailComponent
    }


    fun inject(paymentReminderEmailFragment: PaymentReminderEmailFragment)

}
