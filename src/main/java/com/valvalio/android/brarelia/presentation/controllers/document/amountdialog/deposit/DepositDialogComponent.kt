/*
 * Dagger component for the deposit amount dialog: it takes shared services from
 * BrareliaApplicationComponent, receives the dialog as its View and injects AmountDialogFragment,
 * with DepositDialogPresenterModule supplying DepositDialogPresenter as the presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment

import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class], modules = [
    DepositDialogPresenterModule::class
])
interface DepositDialogComponent {
    fun inject(controller: AmountDialogFragment)

    @Component.Builder
    interface Builder {
        // Both view and appComponent must be set before build, or the generated builder fails; the
        // bound view is what DepositDialogPresenter receives in its constructor.
        @BindsInstance fun view(view: AmountDialogContract.View): Builder
        fun appComponent(component: BrareliaApplicationComponent): Builder
        fun build(): DepositDialogComponent
    }
}
