/*
 * Lets Retrofit read response bodies with inGson and write request bodies with outGson, so
 * incoming and outgoing JSON can use different naming or adapters. Response converters read the
 * whole body through a type adapter and reject any trailing content. Request converters write JSON
 * into an okio Buffer as UTF-8 and send it with a JSON media type. A separate converter serializes
 * a ResourceEnvelope using a parameterized type built from its entity's runtime class.
 */
package com.valvalio.android.brarelia.infrastructure.serialization

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import java.io.OutputStreamWriter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.charset.Charset
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit

class CompoundGsonConverter(private val inGson: Gson, private val outGson: Gson) : Converter.Factory() {
    private class GsonResponseBodyConverter<T>(val gson: Gson, val adapter: TypeAdapter<T>) :
        Converter<ResponseBody, T> {

        override fun convert(value: ResponseBody): T {
            val jsonReader = gson.newJsonReader(value.charStream())
            // use closes the response body after the read, or when the read throws.
            value.use { value ->
                val result = adapter.read(jsonReader)
                // Any data after the first JSON value makes the call throw instead of being
                // silently dropped.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
                return result
            }
        }
    }

    private class GsonRequestBodyConverter<T>(val gson: Gson, val adapter: TypeAdapter<T>) : Converter<T, RequestBody> {
        override fun convert(value: T): RequestBody {
            val buffer = Buffer()
            val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
            val jsonWriter = gson.newJsonWriter(writer)
            adapter.write(jsonWriter, value)
            // Closing the JsonWriter flushes and closes the OutputStreamWriter, which pushes its
            // buffered characters into the Buffer. Reading the bytes before this could give a
            // truncated body.
            jsonWriter.close()
            return buffer.readByteString().toRequestBody(MEDIA_TYPE)
        }

    }

    private class ResourceEnvelopeBodyConverter(val gson: Gson): Converter<Any?, RequestBody> {
        override fun convert(value: Any?): RequestBody {
            val buffer = Buffer()
            val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)

            // A value that is not a ResourceEnvelope fails this cast with ClassCastException.
            // Passing the built type makes Gson serialize the entity by its runtime class rather
            // than as an unknown type.
            gson.toJson(writer, ResourceEnvelopeType(value as ResourceEnvelope<*>))
            writer.close()

            return buffer.readByteString().toRequestBody(MEDIA_TYPE)
        }
    }

    // Parameterizes ResourceEnvelope with the runtime class of its entity
    private class ResourceEnvelopeType(val envelope: ResourceEnvelope<*>) : ParameterizedType {
        /**
         * An envelope whose entity has runtime class C yields the type ResourceEnvelope<C>.
         */
        override fun getActualTypeArguments(): Array<Type> {
            @Suppress("UNCHECKED_CAST")
            return arrayOf<Class<*>>(envelope.entity.javaClass) as Array<Type>
        }

        override fun getOwnerType(): Type? {
            return null
        }

        override fun getRawType(): Type = ResourceEnvelope::class.java

    }

    /**
     * The adapter for the declared response type is looked up once, when the converter is made,
     * and reused by every call of that converter.
     */
    override fun responseBodyConverter(type: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *> {
        val adapter = inGson.getAdapter(TypeToken.get(type))
        return GsonResponseBodyConverter(inGson, adapter)
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>?, methodAnnotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody> {
        val typeToken = TypeToken.get(type)
        if ((typeToken.rawType as Any) is ResourceEnvelope<*>)
            return ResourceEnvelopeBodyConverter(outGson)
        return GsonRequestBodyConverter(outGson, outGson.getAdapter(typeToken))
    }

    companion object {
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaTypeOrNull()
        private val UTF_8 = Charset.forName("UTF-8")
    }
}
