/*
 * Wraps failures of Retrofit calls in three subclasses, one each for HTTP error responses, network
 * IOExceptions and any other throwable, and tags each with a Kind. The base constructor is
 * private, so instances come from the companion factories. An Http error keeps its Response and
 * Retrofit instance so the error body can be converted later.
 */
package com.valvalio.android.brarelia.utils

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

abstract class RetrofitException private constructor(
    override val message: String?,
    open val kind: Kind
) : Throwable(message) {

    data class Http(
        override val message: String?,
        override val kind: Kind,
        val response: Response<*>,
        private val retrofit: Retrofit
    ) : RetrofitException(message, kind) {
        @Throws(IOException::class)
        fun <T> getErrorBodyAs(type: Class<T>): T? {
            if (response.errorBody() == null) {
                return null
            }
            val converter: Converter<ResponseBody, T> = retrofit.responseBodyConverter(
                type, arrayOfNulls<Annotation>(0)
            )
            return converter.convert(response.errorBody()!!)
        }
    }

    data class Network(
        override val message: String?,
        override val kind: Kind,
        private val exception: IOException
    ) : RetrofitException(message, kind)

    data class Unexpected(
        override val message: String?,
        override val kind: Kind,
        private val exception: Throwable
    ) : RetrofitException(message, kind)

    enum class Kind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    companion object {
        /**
         * The message joins the status code and reason phrase, so 404 with Not Found gives "404
         * Not Found".
         */
        fun httpError(response: Response<*>, retrofit: Retrofit): Http =
            Http("${response.code()} ${response.message()}", Kind.HTTP, response, retrofit)

        fun networkError(exception: IOException): Network =
            Network(exception.message, Kind.NETWORK, exception)

        fun unexpectedError(exception: Throwable): Unexpected =
            Unexpected(exception.message, Kind.UNEXPECTED, exception)
    }
}
