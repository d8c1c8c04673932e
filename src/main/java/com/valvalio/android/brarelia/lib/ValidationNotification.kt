/*
 * Collects validation error messages; hasErrors stays false until addError is called, and
 * errorMessage joins the messages one per line, empty when none.
 */
package com.valvalio.android.brarelia.lib

class ValidationNotification {

    private var errors: List<String> = ArrayList()

    val hasErrors: Boolean
        get() = errors.isNotEmpty()

    val errorMessage: String
        get() = errors.joinToString("\n")

    fun addError(error: String) {
        errors += error
    }

}
