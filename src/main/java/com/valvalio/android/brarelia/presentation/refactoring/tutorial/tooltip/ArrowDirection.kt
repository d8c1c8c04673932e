/*
 * Horizontal placement of the tooltip arrow, picked by ordinal from a styled attribute.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip

enum class ArrowDirection {
    LEFT,RIGHT, CENTER
}
