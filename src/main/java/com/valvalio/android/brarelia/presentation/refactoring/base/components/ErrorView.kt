/*
 * Forwards taps on the retry button inside the error widget as OnRetryClicked events, and switches
 * this component between VISIBLE and GONE.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base.components

import android.view.View
import android.view.ViewGroup

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents

class ErrorView(container: ViewGroup) : ComponentsContract.ErrorView(container, 2131493185) {
    init {
        containerView.findViewById<com.valvalio.android.brarelia.presentation.views.ErrorView>(R.id.errorView).retryButton.setOnClickListener {
            uiEventSource.accept(UiEvents.OnRetryClicked)
        }
    }

    override fun show() {
        view.visibility = View.VISIBLE
    }

    /**
     * GONE rather than INVISIBLE, so the hidden error view takes no layout space.
     */
    override fun hide() {
        view.visibility = View.GONE
    }
}
