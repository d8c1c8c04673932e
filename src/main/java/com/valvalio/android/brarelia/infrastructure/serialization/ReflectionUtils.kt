package com.valvalio.android.brarelia.infrastructure.serialization

/**
 *  Non-android reflection utilities
 */

fun isCollectionType(clazz: Class<*>): Boolean= Collection::class.java.isAssignableFrom(clazz)
