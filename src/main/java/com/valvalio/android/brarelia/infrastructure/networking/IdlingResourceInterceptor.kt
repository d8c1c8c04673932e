/*
 * OkHttp interceptor that marks each request's URL as loading on an Espresso UriIdlingResource
 * while the rest of the chain runs, so tests wait for network calls.
 */
package com.valvalio.android.brarelia.infrastructure.networking

import androidx.test.espresso.idling.net.UriIdlingResource

import okhttp3.Interceptor
import okhttp3.Response

class IdlingResourceInterceptor(private val uriIdlingResource: UriIdlingResource) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.toString()

        uriIdlingResource.beginLoad(url)

        val response = chain.proceed(chain.request())

        uriIdlingResource.endLoad(url)

        return response
    }
}
