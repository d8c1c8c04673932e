/*
 * Shape of the error body read from failed reset requests; only errors is read.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.reset

data class ResetPasswordErrorResponse(
    private val success: Int = 0,
    val errors: List<String>? = null
)
