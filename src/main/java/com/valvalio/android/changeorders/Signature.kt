/*
 * Inline value class that wraps whether one signature is shown.
 */
package com.valvalio.android.changeorders

@JvmInline
value class Signature(val show: Boolean)
