/*
 * Shows the empty-state component only when the list reports DataLoadedEmpty, with a fixed image
 * resource and message. Every other screen state hides it.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll

import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.EmptyPresenter

class ViewAllEmptyPresenter(
  containerView: ContainerView<ComponentsContract.ScreenStates, ComponentsContract.UiEvents>
) : EmptyPresenter(containerView) {

  override fun onScreenState(screenState: ComponentsContract.ScreenStates) {
    if (screenState is ComponentsContract.ScreenStates.DataLoadedEmpty) {
      // The message is resolved through the container view's context, and the last argument is
      // passed as null.
      view.show(
        2131824772,
        view.containerView.context.getString(2131824771),
        null
      )
    } else {
      view.hide()
    }
  }
}
