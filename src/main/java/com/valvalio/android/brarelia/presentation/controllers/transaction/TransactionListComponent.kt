/*
 * Dagger component that builds the object graph for a TransactionListFragment. Its Builder takes
 * the application component plus runtime values (view, lifecycle scope provider, invoice id,
 * currency unit, tutorial flag, activity), which are bound directly into the graph.
 * TransactionListModule supplies the presenter binding.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction

import androidx.fragment.app.FragmentActivity

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

import org.joda.money.CurrencyUnit

@Component(dependencies = [BrareliaApplicationComponent::class], modules = [TransactionListModule::class])
interface TransactionListComponent {

    fun inject(fragment: TransactionListFragment)

    @Component.Builder
    interface Builder {
        fun build(): TransactionListComponent
        // This is not @BindsInstance because it supplies the component dependency, and the
        // generated builder rejects build() if it was never set.
        fun appComponent(component: BrareliaApplicationComponent): Builder
        @BindsInstance
        fun view(view: TransactionListContract.View): Builder
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
        @BindsInstance
        fun invoiceId(id: Long): Builder
        @BindsInstance
        fun invoiceCurrencyUnit(currencyUnit: CurrencyUnit?): Builder
        @BindsInstance
        fun showPaymentRemindersTutorial(showPaymentReminderTutorial: Boolean): Builder
        @BindsInstance
        fun activity(activity: FragmentActivity) : Builder
    }
}
