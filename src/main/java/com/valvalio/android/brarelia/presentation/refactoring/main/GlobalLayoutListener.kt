/*
 * Adapts a plain Kotlin lambda to Android's global layout listener interface, so the lambda runs
 * on every global layout pass.
 */
package com.valvalio.android.brarelia.presentation.refactoring.main

import android.view.ViewTreeObserver

private class GlobalLayoutListener(private val function: () -> (Unit)) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        function.invoke()
    }
}
