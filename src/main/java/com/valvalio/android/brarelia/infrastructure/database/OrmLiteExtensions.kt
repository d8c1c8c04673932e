/*
 * Lets ORMLite queries name columns through Kotlin property references, taking the property name
 * as the column name.
 */
package com.valvalio.android.brarelia.infrastructure.database

import com.j256.ormlite.stmt.QueryBuilder
import com.j256.ormlite.stmt.Where

import java.sql.SQLException

import kotlin.reflect.KProperty

fun <T, ID> QueryBuilder<T, ID>.orderByProperty(property: KProperty<*>, ascending: Boolean)
        = this.orderBy(property.name, ascending)!!

/**
 * COLLATE NOCASE makes SQLite sort this column without regard to letter case.
 */
fun <T, ID> QueryBuilder<T, ID>.orderByPropertyRaw(property: KProperty<*>)
        = this.orderByRaw("${property.name} COLLATE NOCASE")!!

@Throws(SQLException::class)
fun <T, ID, P> Where<T, ID>.eqProperty(property: KProperty<P>, value: P)
        = this.eq(property.name, value)!!
