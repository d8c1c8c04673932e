/*
 * Shows the error view only for the Error screen state and hides it for every other state, so each
 * new state decides visibility again.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base.components

import com.brarelia.components.ComponentPresenter
import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.ScreenStates
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents

class ErrorPresenter(containerView: ContainerView<ScreenStates, UiEvents>) :
    ComponentPresenter<ScreenStates, ContainerView<ScreenStates, UiEvents>, UiEvents, ComponentsContract.ErrorView>(containerView) {

    /**
     * Because of the equality check, any state other than Error, including Loading, hides this
     * view.
     */
    override fun onScreenState(screenState: ScreenStates) {
        if (screenState == ScreenStates.Error) view.show() else view.hide()
    }
}
