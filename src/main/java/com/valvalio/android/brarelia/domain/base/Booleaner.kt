package com.valvalio.android.brarelia.domain.base

import java.lang.reflect.Field
import kotlin.jvm.Transient
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty

/**
 * This class works as a way of making SQLite columns that
 * are bools in serialised Kotlin entries, but that our database internally wants to store as ints
 * because it does not have a boolean type.
 */
class Booleaner<T : Any>(private val propertyBacking: KMutableProperty<Int>) : ReadWriteProperty<T, Boolean> {
    /**
     * Transient keeps the cached reflection handle out of serialisation.
     */
    @Transient
    private lateinit var field: Field

    /**
     * The backing field is resolved once per delegate, from the class of the first object it is
     * used with.
     */
    private fun ensureField(thisRef: T) {
        if (!::field.isInitialized) {
            field = reflectFieldInClass(thisRef.javaClass as Class<Any>, propertyBacking.name)
                ?: throw NoSuchFieldException("${thisRef.javaClass} does not have field named ${propertyBacking.name}")
            field.isAccessible = true
        }
    }

    override operator fun getValue(thisRef: T, property: KProperty<*>): Boolean {
        ensureField(thisRef)
        val value = field.get(thisRef)
        // Only a stored 1 reads as true; 0 and any other int read as false.
        return value == 1
    }

    override operator fun setValue(thisRef: T, property: KProperty<*>, value: Boolean) {
        ensureField(thisRef)
        field.set(thisRef, if (value) 1 else 0)
    }
}

fun <T : Any> bindBool(field: KMutableProperty<Int>): ReadWriteProperty<T, Boolean> = Booleaner(field)

// Looks the field up in the class itself first, then walks up the superclasses.
@Suppress("UNCHECKED_CAST")
private fun reflectFieldInClass(clazz: Class<Any>, fieldName: String): Field? {
    // A field declared lower in the hierarchy shadows same-named superclass fields; returns null
    // when no class declares the name.
    val field = clazz.declaredFields.firstOrNull { it.name == fieldName }
    if (field == null && clazz.superclass != null) {
        return reflectFieldInClass(clazz.superclass as Class<Any>, fieldName)
    }

    return field
}
