/*
 * Makes the loading view visible only for the Loading screen state and hides it for every other
 * state.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base.components

import com.brarelia.components.ComponentPresenter
import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.ScreenStates
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents

class LoadingPresenter(containerView: ContainerView<ScreenStates, UiEvents>) :
    ComponentPresenter<ScreenStates, ContainerView<ScreenStates, UiEvents>, UiEvents, ComponentsContract.LoadingView>(containerView) {

    /**
     * Because of the equality check, any state other than Loading, including Error, hides this
     * view.
     */
    override fun onScreenState(screenState: ScreenStates) {
        if (screenState == ScreenStates.Loading) view.show() else view.hide()
    }
}
