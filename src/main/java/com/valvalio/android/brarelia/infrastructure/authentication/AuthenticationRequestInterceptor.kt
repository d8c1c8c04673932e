/*
 * Adds headers to API calls: the user's token when one exists, an Accept header for JSON, a basic
 * auth header when the staging resource string is non-empty, and the device user agent. Only
 * requests with at least two path segments whose first segment is api or v1 are changed; all
 * others pass through.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import android.content.Context
import com.valvalio.android.data.R
import com.valvalio.android.brarelia.infrastructure.device.Device
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class AuthenticationRequestInterceptor @Inject constructor(
    private val userContext: UserContext,
    private val device: Device,
    private val context: Context
) : Interceptor {

    /**
     * Read from resources once per interceptor instance, on the first API request.
     */
    private val apiStagingBasicHeader by lazy { context.resources.getString(R.string.api_staging_basic_header) }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalHttpUrl = originalRequest.url

        // if url is not api call, return unchanged
        if (originalHttpUrl.pathSize < 2 || !(originalHttpUrl.pathSegments[0] == "api" || originalHttpUrl.pathSegments[0] == "v1")) return chain.proceed(originalRequest)

        // include user token if present
        val requestBuilder = originalRequest.newBuilder()

        // The token is read twice, so it could change between the null check and its use.
        // addHeader appends rather than replaces.
        if (userContext.authenticationToken != null) requestBuilder.addHeader("X-Api-Authorization", "Brarelia-Token " + userContext.authenticationToken)

        requestBuilder.addHeader("Accept", "application/json")

        // add BasicAuth header for staging server
        if (apiStagingBasicHeader.isNotEmpty()) requestBuilder.addHeader("Authorization", apiStagingBasicHeader)

        // add user-agent header
        requestBuilder.addHeader("User-Agent", device.userAgent)

        return chain.proceed(requestBuilder.build())
    }
}
