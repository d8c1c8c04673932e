/*
 * Shows its empty-state view only while the screen state is DataLoadedEmpty and hides it for every
 * other state, so the placeholder and the list rows are not shown together.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices

import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.EmptyPresenter

class DueInvoicesEmptyPresenter(
  containerView:
    ContainerView<ComponentsContract.ScreenStates, ComponentsContract.UiEvents>
) : EmptyPresenter(containerView) {

  override fun onScreenState(screenState: ComponentsContract.ScreenStates) {
    when (screenState) {
      is ComponentsContract.ScreenStates.DataLoadedEmpty -> {
        view.show()
      }
      else -> {
        view.hide()
      }
    }
  }
}
