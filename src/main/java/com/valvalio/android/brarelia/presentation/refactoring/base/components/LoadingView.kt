/*
 * Toggles the loading component between VISIBLE and GONE on request, and emits no UI events.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base.components

import android.view.View
import android.view.ViewGroup

class LoadingView(container: ViewGroup) : ComponentsContract.LoadingView(container, 2131493186) {
    override fun show() {
        view.visibility = View.VISIBLE
    }

    override fun hide() {
        view.visibility = View.GONE
    }
}
