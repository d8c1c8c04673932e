/*
 * Dagger component for the change order edit screen, which ChangeOrderEditActivity uses to inject
 * itself. Each @BindsInstance value set on the builder becomes injectable as is. The presenter
 * module and the two component dependencies supply the rest.
 */
package com.valvalio.android.changeorders.create

import androidx.appcompat.app.AppCompatActivity
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

@Component(
        dependencies = [
            DataComponent::class,
            AnalyticsComponent::class
        ],
        modules = [CreateChangeOrderPresenterModule::class])
interface CreateChangeOrderComponent {
    fun inject(activity: ChangeOrderEditActivity)

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun documentId(@Named("docId") documentId: Long): Builder

        @BindsInstance
        fun view(view: ChangeOrderEditContract.View): Builder

        @BindsInstance
        fun activity(activity: AppCompatActivity): Builder

        // This is a component dependency, not an instance binding, and it must be set before
        // build(), which otherwise throws.
        fun dataComponent(component: DataComponent): Builder

        fun analyticsComponent(component: AnalyticsComponent): Builder

        @BindsInstance
        fun changeOrderId(@Named("choId") id: Long): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        @BindsInstance
        fun currencyCode(code: String): Builder

        @BindsInstance
        fun duplicateChangeOrder(changeOrder: ChangeOrder?): Builder

        fun build(): CreateChangeOrderComponent
    }
}
