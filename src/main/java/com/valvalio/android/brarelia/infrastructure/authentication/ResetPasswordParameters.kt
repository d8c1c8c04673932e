/*
 * Request body for a password reset, nesting the UserPassword under user.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class ResetPasswordParameters(val user: UserPassword)
