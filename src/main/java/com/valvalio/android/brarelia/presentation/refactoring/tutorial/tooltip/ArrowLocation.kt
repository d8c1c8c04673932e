/*
 * Selects whether the top or bottom arrow shows; the attribute's default, 1, means BOTTOM.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip

enum class ArrowLocation {
    TOP,BOTTOM
}
