package com.valvalio.android.brarelia.infrastructure.database

import com.j256.ormlite.field.FieldType
import com.j256.ormlite.field.SqlType
import com.j256.ormlite.field.types.BaseDataType
import com.j256.ormlite.support.DatabaseResults

import java.net.URL

/**
 * URL fields are kept in a STRING column.
 */
class UrlPersister : BaseDataType(SqlType.STRING, arrayOf(URL::class.java)) {
    /**
     * Here we are taking the results of SQL and we are converting it to a Java object that our
     * program can use.
     */
    override fun resultToSqlArg(fieldType: FieldType?, results: DatabaseResults?, columnPos: Int): Any? {
        // A NULL column gives null; other text goes through URL(), which throws
        // MalformedURLException on bad input.
        return results!!.getString(columnPos)?.let { URL(it) }
    }

    /**
     * Here we get taking java object and convert it to a SQL object.
     */
    override fun javaToSqlArg(fieldType: FieldType?, javaObject: Any?): Any? {
        // A null or non-URL value is written as NULL.
        return (javaObject as? URL)?.toString()
    }

    /**
     * Here we get the default value from SQL.
     */
    override fun parseDefaultString(fieldType: FieldType?, defaultStr: String?): Any? {
        // A null default stays null.
        return defaultStr?.let { URL(it) }
    }

    companion object {
        @JvmStatic
        val singleton = UrlPersister()
    }
}
