/*
 * Maps each screen state onto the banner view: Show renders the stored metadata and Dismiss hides
 * the view.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.components

import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.BannerContainerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.Presenter
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract.ScreenStates

class BannerComponentPresenter(containerView: BannerContainerView) : Presenter(containerView) {

    override fun onScreenState(screenState: ScreenStates) {
        // The when is exhaustive over the sealed ScreenStates, so a new state will not compile
        // until it is handled here.
        when (screenState) {
            ScreenStates.Show -> view.show(data)
            ScreenStates.Dismiss -> view.hide()
        }
    }

}
