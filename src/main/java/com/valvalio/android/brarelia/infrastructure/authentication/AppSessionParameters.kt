/*
 * Holds the app and build strings sent as session parameters.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class AppSessionParameters(
    private val app: String,
    private val build: String
)
