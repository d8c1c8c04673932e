package com.valvalio.android.brarelia.infrastructure

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.valvalio.android.brarelia.infrastructure.networking.PaginationMetadata
import com.valvalio.android.brarelia.infrastructure.networking.ResourceListEnvelope
import org.json.JSONException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Type adapter factory for resource list envelopes, applicable for all TypeTokens with the raw
 * type [ResourceListEnvelope]. The generic [TResource] is mapped from the given class map.
 */
class ResourceListEnvelopeTypeAdapterFactory(private val classMap: Map<Class<*>, String>)
    : TypeAdapterFactory {

    /**
     * Hand-built List<entityType> type, so Gson can look up a list adapter for an entity type
     * known only at runtime.
     */
    private class ListType(private val typeArg: Type) : ParameterizedType {
        override fun getActualTypeArguments()
                = arrayOf(this.typeArg)!!

        override fun getRawType()
                = List::class.java

        override fun getOwnerType()
                = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
        // Try and resolve the generic type, if it fails break out
        val genericType = resolveGenericType(typeToken) ?: return null
        // The class map is keyed by Class, so a parameterized entity type finds no entry and the
        // factory returns null.
        val entityType = resolveEntityType(genericType)

        // Get the property name, otherwise break out
        val propertyName = classMap[entityType] ?: return null

        // Build the type adapter, we need to that here because we don't know the generic types til this point
        val delegateTypeAdapter = gson.getAdapter(TypeToken.get(ListType(entityType))) as TypeAdapter<List<Any?>>
        val delegateMetaDataTypeAdapter = gson.getAdapter(TypeToken.get(PaginationMetadata::class.java))
        val adapter = ResourceListEnvelopeTypeAdapter(propertyName, delegateTypeAdapter, delegateMetaDataTypeAdapter)

        // Returns with generic type applied
        return adapter as TypeAdapter<T>
    }

    private fun <T> resolveGenericType(typeToken: TypeToken<T>) =
        if (ResourceListEnvelope::class.java == typeToken.rawType) {
            // Precondition: the envelope is requested with its type argument; a raw
            // ResourceListEnvelope token is not a ParameterizedType.
            typeToken.type as ParameterizedType
        } else {
            null
        }

    private fun resolveEntityType(parameterizedType: ParameterizedType): Type {
        val entityType = parameterizedType.actualTypeArguments[0]

        // A variant argument such as ResourceListEnvelope<out Foo> arrives as "? extends Foo"; its
        // upper bound gives Foo.
        return if (entityType is WildcardType) {
            entityType.upperBounds[0]
        } else {
            entityType
        }
    }

    /**
     * Custom [com.google.gson.Gson] [TypeAdapter] for serialising a [ResourceListEnvelope] into
     * a [List] of its resources deserialised with the custom property name.
     */
    private inner class ResourceListEnvelopeTypeAdapter<TResource>(
        private val propertyName: String,
        private val delegateTypeAdapter: TypeAdapter<List<TResource>>,
        private val delegateMetaDataTypeAdapter: TypeAdapter<PaginationMetadata>)
        : TypeAdapter<ResourceListEnvelope<TResource>>() {

        private val metadataPropertyName = "meta"
        override fun read(reader: JsonReader): ResourceListEnvelope<TResource> {
            reader.beginObject()
            var token = reader.peek()
            var resources: List<TResource>? = null
            var metaData: PaginationMetadata? = null

            // Fields may come in any order; unknown fields are skipped, and a repeated field keeps
            // its last value.
            while (token == JsonToken.NAME) {
                when (reader.nextName()) {
                    propertyName -> resources = delegateTypeAdapter.read(reader)
                    metadataPropertyName -> metaData = delegateMetaDataTypeAdapter.read(reader)
                    else -> reader.skipValue()
                }

                token = reader.peek()
            }

            reader.endObject()

            // Only the resource list is required; a missing "meta" leaves the metadata null.
            if (resources == null) {
                throw JSONException("Couldn't find property with name $propertyName")
            }

            return ResourceListEnvelope(resources, metaData)
        }

        /**
         * Writes the resource list under the mapped property name, so write and read use the same
         * shape.
         */
        override fun write(out: JsonWriter, value: ResourceListEnvelope<TResource>) {
            out.beginObject()
            out.name(propertyName)
            delegateTypeAdapter.write(out, value.resources)
            out.name(metadataPropertyName)
            delegateMetaDataTypeAdapter.write(out, value.paginationMetadata)
            out.endObject()
        }
    }
}
