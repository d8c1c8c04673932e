/*
 * Retrofit interface issuing a GET to a URL given per call; @Streaming leaves the body unbuffered
 * for streaming.
 */
package com.valvalio.android.brarelia.infrastructure.media

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface PdfNetworkClient {
    @Streaming
    @GET
    fun getPdf(@Url fileUrl: String): Single<ResponseBody>
}
