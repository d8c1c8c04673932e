/*
 * Builds the Dagger graph for the change order list screen. The builder takes the document, the
 * view, the host activity, a lifecycle scope and the pro-behavior object as bound instances. It
 * pulls further bindings from the data and analytics components, while the presenter binding comes
 * from the module. The built component injects the list activity.
 */
package com.valvalio.android.changeorders.list

import androidx.appcompat.app.AppCompatActivity
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [DataComponent::class, AnalyticsComponent::class],
    modules = [ChangeOrderListPresenterModule::class]
)
interface ChangeOrderListComponent {

    fun inject(changeOrdersListActivity: ChangeOrdersListActivity)

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun document(document: Document): Builder

        @BindsInstance
        fun view(view: ChangeOrderListContract.View): Builder

        @BindsInstance
        fun activity(activity: AppCompatActivity): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        @BindsInstance
        fun brareliaProBehavior(brareliaProBehavior: BrareliaProBehavior): Builder

        // Dependency components only expose the bindings they declare, and build() fails if this
        // or any other required setter was not called.
        fun dataComponent(dataComponent: DataComponent): Builder

        fun analyticsComponent(analyticsComponent: AnalyticsComponent): Builder

        fun build(): ChangeOrderListComponent
    }
}
