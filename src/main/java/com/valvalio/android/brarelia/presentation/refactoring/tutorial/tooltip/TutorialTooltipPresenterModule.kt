/*
 * Lets anything that asks for TooltipContract.UserActionsListener, such as the view's presenter
 * field, receive TutorialTooltipPresenter.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract
import dagger.Binds
import dagger.Module

@Module
abstract class TutorialTooltipPresenterModule {

    @Binds
    abstract fun providePresenter(presenter: TutorialTooltipPresenter): TooltipContract.UserActionsListener

}
