/*
 * Builds the Dagger graph that injects PaymentScheduleFragment. The view, the total Money and the
 * starting schedule are bound as instances through the builder. The application component supplies
 * the remaining dependencies, and the presenter binding comes from PaymentScheduleModule.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.schedule

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import dagger.BindsInstance
import dagger.Component
import org.joda.money.Money

@Component(
    modules = [PaymentScheduleModule::class],
    dependencies = [BrareliaApplicationComponent::class])
interface PaymentScheduleComponent {
    fun inject(paymentScheduleFragment: PaymentScheduleFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: PaymentScheduleContract.View): Builder

        @BindsInstance
        fun total(total: Money) : Builder

        @BindsInstance
        fun originalSchedule(schedule: PaymentSchedule?) : Builder

        fun appComponent(appComponent: BrareliaApplicationComponent): Builder
        fun build(): PaymentScheduleComponent
    }

}
