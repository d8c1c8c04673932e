/*
 * ORMLite persister that stores any field as JSON text in a LONG_STRING column. It writes with
 * toJson and reads back with the field's declared type.
 */
package com.valvalio.android.brarelia.infrastructure.database

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.j256.ormlite.field.FieldType
import com.j256.ormlite.field.SqlType
import com.j256.ormlite.field.types.BaseDataType
import com.j256.ormlite.support.DatabaseResults

import java.lang.reflect.Type

class GsonObjectPersister(val gson: Gson): BaseDataType(SqlType.LONG_STRING) {
    companion object {
        /**
         * Complex map key serialization lets maps with non-string keys survive a round trip.
         */
        private val sharedGson = GsonBuilder().enableComplexMapKeySerialization().create()!!
        @JvmStatic
        val singleton = GsonObjectPersister(sharedGson)
    }

    override fun javaToSqlArg(fieldType: FieldType?, javaObject: Any): Any {
        return gson.toJson(javaObject)
    }

    override fun resultToSqlArg(fieldType: FieldType, results: DatabaseResults, columnPos: Int): Any? {
        // A NULL column gives null without calling Gson.
        return results.getString(columnPos)?.let { dbValue ->
            gson.fromJson<Any>(dbValue, fieldType.type as Type)
        }
    }

    /**
     * Default strings are returned as they are, not parsed as JSON.
     */
    override fun parseDefaultString(fieldType: FieldType, defaultStr: String): Any? {
        return defaultStr
    }
}
