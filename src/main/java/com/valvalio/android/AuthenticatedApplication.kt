/*
 * Contract for an application that reports login state and can force a logout.
 */
package com.valvalio.android

interface AuthenticatedApplication {
    val isAuthenticated: Boolean

    fun forceLogout()
}
