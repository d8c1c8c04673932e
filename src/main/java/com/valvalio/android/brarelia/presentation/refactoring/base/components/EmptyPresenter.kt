/*
 * Drives the empty view from screen state. For DataLoadedEmpty it shows a fixed title and
 * description with no background image, and for any other state it hides the view. The class is
 * open so a subclass can override onScreenState.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base.components

import com.brarelia.components.ComponentPresenter
import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.ScreenStates
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents

open class EmptyPresenter(containerView: ContainerView<ScreenStates, UiEvents>) : ComponentPresenter<ScreenStates, ContainerView<ScreenStates, UiEvents>, UiEvents, ComponentsContract.EmptyView>(containerView) {
    override fun onScreenState(screenState: ScreenStates) {
        // The lambda's parameter shadows the method's screenState, and it is called once with that
        // same value. The two flags of show are left at their false defaults.
        val renderData = { screenState: ScreenStates ->
            if (screenState is ScreenStates.DataLoadedEmpty)
                view.show(R.string.no_drops_title,
                    // The description string resource id is resolved to its text
                    view.containerView.context.getString(2131821581),
                    null
                )
            else view.hide()
        }
        renderData(screenState)
    }

}
