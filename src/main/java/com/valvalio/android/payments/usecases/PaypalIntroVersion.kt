/*
 * Enumerates two intro versions, V1 and V2, with upper-case entry names.
 */
package com.valvalio.android.payments.usecases

@Suppress("EnumEntryName")
enum class PaypalIntroVersion{
    V1,
    V2
}
