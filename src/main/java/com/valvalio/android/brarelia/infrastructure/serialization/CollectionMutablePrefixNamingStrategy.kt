/*
 * Converts a camelCase field name to lower_case_with_underscores and drops a leading mutable_
 * prefix, so mutableLineItems becomes mutable_line_items and then line_items.
 */
package com.valvalio.android.brarelia.infrastructure.serialization

import com.google.gson.FieldNamingPolicy
import com.google.gson.FieldNamingStrategy
import java.lang.reflect.Field

open class CollectionMutablePrefixNamingStrategy : FieldNamingStrategy {
    override fun translateName(f: Field): String {
        val name = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(f)
        if (isCollectionType(f.type)) {
            if (name.startsWith("mutable_")) {
                return name.substringAfter("mutable_")
            }
        }
        // Non-collection fields lose the prefix in the same way, so mutableTitle also becomes
        // title.
        return if (name.startsWith("mutable_")) name.substringAfter("mutable_") else name
    }
}
