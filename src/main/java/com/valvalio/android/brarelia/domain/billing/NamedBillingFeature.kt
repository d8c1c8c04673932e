/*
 * Lists billing features, each tied to a fixed string value, with Unknown as an extra entry.
 */
package com.valvalio.android.brarelia.domain.billing

enum class NamedBillingFeature(val value: String) {
    QuickbooksSync("quickbooks-sync"),
    BrareliaPro("brarelia-pro"),
    BrareliaProElite("brarelia-pro-elite"),
    Unknown("unknown")
}
