/*
 * Holds a single email address as an immutable value.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class UserPassword(val email: String)
