/*
 * Serializable sealed root of all destinations; Default carries no data.
 */
package com.valvalio.android.brarelia.presentation.controllers

import java.io.Serializable

sealed class Destination : Serializable {
    object Default : Destination()
}
