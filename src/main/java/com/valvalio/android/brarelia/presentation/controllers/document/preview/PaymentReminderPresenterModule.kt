/*
 * Dagger module that supplies PaymentReminderTooltipPresenter wherever
 * PaymentReminderTooltipContract.Presenter is injected.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import dagger.Binds
import dagger.Module

@Module
abstract class PaymentReminderPresenterModule {
    @Binds
    abstract fun presenter(presenter: PaymentReminderTooltipPresenter): PaymentReminderTooltipContract.Presenter
}
