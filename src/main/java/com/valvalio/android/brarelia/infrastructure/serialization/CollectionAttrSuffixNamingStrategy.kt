/*
 * Builds on the prefix-stripping policy by adding an _attributes suffix to collection fields and
 * to a fixed set of names, while a second set of names stays unchanged.
 */
package com.valvalio.android.brarelia.infrastructure.serialization

import java.lang.reflect.Field

class CollectionAttrSuffixNamingStrategy : CollectionMutablePrefixNamingStrategy() {
    private val excludeFields = listOf("sections", "line_items", "links", "line_item_taxes", "data")
    private val includeFields = listOf("payment_requests", "estimate_item_markup", "invoice_item_markup", "item_markup")

    override fun translateName(f: Field): String {
        var name = super.translateName(f)
        // Checked before the exclusions and the type test, so payment_requests becomes
        // payment_requests_attributes whatever the field's type.
        if (includeFields.contains(name)) {
            return "${name}_attributes"
        }
        // An excluded name keeps its plain form even for a collection field, since this runs
        // before the collection check.
        if (excludeFields.contains(name)) {
            return name
        }
        if (isCollectionType(f.type)) {
            return "${name}_attributes"
        }
        return name
    }
}
