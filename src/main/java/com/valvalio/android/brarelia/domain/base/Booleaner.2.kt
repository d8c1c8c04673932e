package com.valvalio.android.brarelia.domain.base

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty

fun <T> bindBool(field: KMutableProperty<Int>): ReadWriteProperty<T, Boolean> = Booleaner(field)

/**
 * Exposes an Int-backed field as a Boolean property, mapping 0/1 to false/true.
 */
@Suppress("UNCHECKED_CAST")
private class Booleaner<in T>(private val field: KMutableProperty<Int>): ReadWriteProperty<T, Boolean> {

    // Looks the property's field up on Entity, whatever T is, and sets its Java modifier to
    // private through ReflectionUtil.
    init {
        val clazz = Entity::class.java as Class<Any>
        val actualField = reflectFieldInClass(clazz, field.name)
        ReflectionUtil.setFieldModifier(actualField, Modifier.PRIVATE)
    }

    override fun getValue(thisRef: T, property: KProperty<*>): Boolean {
        // Any nonzero stored value reads as true, not only 1.
        return field.getter.call(thisRef) != 0
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: Boolean) {
        // Writes only 0 or 1.
        val intValue: Int = if (value) 1 else 0
        field.setter.call(thisRef, intValue)
    }
}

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
