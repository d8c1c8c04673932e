/*
 * No-op callback that accepts Unit and ignores it.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

internal object EmailClickedUnitCallback : (Unit) -> Unit {
    override fun invoke(unit: Unit) {}
}
