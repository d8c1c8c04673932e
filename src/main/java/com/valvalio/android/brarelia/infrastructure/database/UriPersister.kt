package com.valvalio.android.brarelia.infrastructure.database

import android.net.Uri

import com.j256.ormlite.field.FieldType
import com.j256.ormlite.field.SqlType
import com.j256.ormlite.field.types.BaseDataType
import com.j256.ormlite.support.DatabaseResults

/**
 * Uri fields are kept in a STRING column.
 */
class UriPersister : BaseDataType(SqlType.STRING, arrayOf(Uri::class.java)) {
    /**
     * Here we are taking the results of SQL and we are converting it to a Java object that our
     * program can use.
     */
    override fun resultToSqlArg(fieldType: FieldType?, results: DatabaseResults?, columnPos: Int): Any? {
        // The stored text is parsed into a Uri, and a NULL column gives null.
        return results!!.getString(columnPos)?.let { Uri.parse(it) }
    }

    /**
     * Here we get taking java object and convert it to a SQL object.
     */
    override fun javaToSqlArg(fieldType: FieldType?, javaObject: Any?): Any? {
        // A null or non-Uri value is written as NULL.
        return (javaObject as? Uri)?.toString()
    }

    /**
     * Here we get the default value from SQL.
     */
    override fun parseDefaultString(fieldType: FieldType?, defaultStr: String?): Any? {
        return Uri.parse(defaultStr)
    }
}
