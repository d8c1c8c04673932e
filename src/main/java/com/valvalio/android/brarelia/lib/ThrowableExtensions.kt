/*
 * Formats a Throwable as its class simple name and message, such as "Thrown: IOException:
 * timeout", and androidLog passes that text to log.e and returns Unit.
 */
package com.valvalio.android.brarelia.lib

import com.valvalio.android.logging.log

import java.io.StringWriter

fun Throwable.toHumanReadableString(): String {
    val toReturn = StringWriter()
    toReturn.append("Thrown: ${this::class.java.simpleName}: ${this.message}")
    return toReturn.toString()
}

fun Throwable.androidLog() = this.toHumanReadableString().let { humanReadableError ->
    this.log.e(humanReadableError)
}.let {}
