/*
 * No-op callback that accepts Unit and does nothing with it.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

internal object CheckUnconfirmedEmailStatusLambda2 : (Unit) -> Unit {
    override fun invoke(unit: Unit) {}
}
