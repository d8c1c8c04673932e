/*
 * Null-safe BigDecimal equality that ignores scale: two nulls are equal, one null is unequal,
 * otherwise compareTo decides, so 1.0 equalTo 1.00 is true.
 */
package com.valvalio.android.brarelia.lib

import java.math.BigDecimal

infix fun BigDecimal?.equalTo(other: BigDecimal?): Boolean =
    when {
        this == null && other == null -> true
        (this == null && other != null) || (this != null && other == null) -> false
        else -> this!! compareTo other!! == 0
    }

infix fun BigDecimal?.notEqualTo(other: BigDecimal?): Boolean =
    !(this equalTo other)
