/*
 * Tells percentage amounts from fixed ones and maps each to an event property name.
 */
package com.valvalio.android.brarelia.domain.document

enum class AmountType {
  Percentage,
  Fixed;

  fun toEventPropertyName(): String {
    return when (this) {
      Percentage -> "percent"
      Fixed -> "amount"
    }
  }
}
