/*
 * Lets Gson read and write a ResourceEnvelope as a JSON object that holds its entity under one
 * named property, with classMap giving that name per entity class. create recognises envelope
 * types, extracts the entity type, looks up its name and pairs it with Gson's next adapter for
 * that entity; the inner adapter then wraps or unwraps that one property.
 */
package com.valvalio.android.brarelia.infrastructure

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.valvalio.android.brarelia.domain.base.Entity
import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import org.json.JSONException

class ResourceEnvelopeTypeAdapterFactory(private val classMap: Map<Class<*>, String>) : TypeAdapterFactory {

    /**
     * Returning null tells Gson that this factory does not handle the type, which happens for
     * non-envelope types and for entity classes absent from classMap.
     */
    override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
        val resourceEnvelopeType = resolveGenericType<T>(typeToken)
        if (resourceEnvelopeType != null) {
            val entityType = resolveEntityType(resourceEnvelopeType)
            val propertyName = classMap[entityType]
            if (propertyName != null) {
                // getDelegateAdapter skips this factory, so the entity itself is handled by
                // whichever adapter Gson would otherwise choose.
                val delegateTypeAdapter = gson.getDelegateAdapter(this, TypeToken.get(entityType) as? TypeToken<Entity>)
                return ResourceEnvelopeTypeAdapter(propertyName, delegateTypeAdapter) as TypeAdapter<T>?
            }
        }
        return null
    }

    private fun <T> resolveGenericType(typeToken: TypeToken<T>): ParameterizedType? {
        val rawType = typeToken.rawType
        return if (isResourceEnvelopeType(rawType)) {
            // The envelope type must carry its type argument; a raw ResourceEnvelope is not a
            // ParameterizedType, and this cast throws.
            typeToken.type as ParameterizedType
        } else {
            null
        }
    }

    private fun isResourceEnvelopeType(clazz: Class<*>): Boolean =
            ResourceEnvelope::class.java.isAssignableFrom(clazz)

    private fun resolveEntityType(parameterizedType: ParameterizedType): Type {
        var result = parameterizedType.actualTypeArguments[0]
        // A Kotlin out projection reaches Gson as a wildcard; for example, ResourceEnvelope<?
        // extends User> resolves to User, which is the key looked up in classMap.
        if (result is WildcardType) {
            result = result.getUpperBounds()[0]
        }
        return result
    }

    private inner class ResourceEnvelopeTypeAdapter<T : Entity>(private val propertyName: String,
                                                                private val delegateTypeAdapter: TypeAdapter<T>) : TypeAdapter<ResourceEnvelope<out T>>() {

        /**
         * Reads every top-level name, decodes only the one equal to propertyName and skips the
         * rest; for {"meta":1,"user":{...}} with "user", only the user object is decoded. A
         * repeated property keeps its last value, and an absent property or a null result throws
         * JSONException.
         */
        override fun read(reader: JsonReader): ResourceEnvelope<T> {
            reader.beginObject()
            var token = reader.peek()
            var item: T? = null
            while (token == JsonToken.NAME) {
                if (reader.nextName() == propertyName) {
                    item = delegateTypeAdapter.read(reader)
                } else {
                    reader.skipValue()
                }
                token = reader.peek()
            }
            reader.endObject()
            if (item != null) {
                return ResourceEnvelope(item)
            } else {
                throw JSONException("Couldn't find property with name $propertyName")
            }
        }

        override fun write(out: JsonWriter, value: ResourceEnvelope<out T>) {
            out.beginObject()
            out.name(propertyName)
            delegateTypeAdapter.write(out, value.entity)
            out.endObject()
        }

    }

}
