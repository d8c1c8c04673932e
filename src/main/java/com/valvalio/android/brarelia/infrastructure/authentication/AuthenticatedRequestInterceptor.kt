/*
 * Rewrites outgoing request URLs by putting values from the user context in place of the user and
 * company placeholder tokens. Requests with two or fewer path segments pass through unchanged.
 * Longer paths need an authenticated context with a user id, or the call throws, even when the URL
 * has no token. The company id is only read, and only required, when the URL carries its token.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class AuthenticatedRequestInterceptor(private val userContext: UserContext) : Interceptor {
    companion object {
        const val ANY_USER_ID_TOKEN = "%user_id%"
        const val ANY_COMPANY_ID_TOKEN = "%company_id%"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalHttpUrl = originalRequest.url

        // if authentication required, validate user context and add user_id to path

        if (originalHttpUrl.pathSize <= 2) return chain.proceed(originalRequest)

        if (!userContext.isAuthenticated) {
            error("Must be authenticated to access authenticated endpoint")
        }

        val userId = userContext.userIdentity() ?: error("Must have user id to access authenticated endpoint")

        val urlString = originalHttpUrl.toString()

        // The company token is only replaced when the user token is also present, so a URL that
        // has only the company token is sent unchanged.
        if (!urlString.contains(ANY_USER_ID_TOKEN, ignoreCase = true)) return chain.proceed(originalRequest)

        // Matching ignores case and replaces every occurrence, so with user id 42 each token in
        // any casing becomes 42.
        var newUrlString = urlString.replace(ANY_USER_ID_TOKEN, userId.toString(), ignoreCase = true)

        // if company_id requested, add to path

        if (urlString.contains(ANY_COMPANY_ID_TOKEN, ignoreCase = true)) {
            val companyId = userContext.companyId ?: error("Must have company id to access authenticated endpoint")
            newUrlString = newUrlString.replace(ANY_COMPANY_ID_TOKEN, companyId.toString(), ignoreCase = true)
        }

        // toHttpUrl throws IllegalArgumentException if the substituted string is not a valid URL.
        val newHttpUrl = newUrlString.toHttpUrl()

        val authenticatedRequest = originalRequest.newBuilder()
            .url(newHttpUrl)
            .build()

        return chain.proceed(authenticatedRequest)
    }
}
