/*
 * Drives the content view from screen state. It is shown only for DataLoaded and hidden for every
 * other state, including Loading, DataLoadedEmpty, Error and HideAll, so at most this one state
 * makes the content visible.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base.components

import com.brarelia.components.ComponentPresenter
import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.ScreenStates
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents

class ContentPresenter(containerView: ContainerView<ScreenStates, UiEvents>) : ComponentPresenter<ScreenStates, ContainerView<ScreenStates, UiEvents>, UiEvents, ComponentsContract.ContentView>(containerView) {
    override fun onScreenState(screenState: ScreenStates) {
        if (screenState == ScreenStates.DataLoaded) view.show() else view.hide()
    }
}
