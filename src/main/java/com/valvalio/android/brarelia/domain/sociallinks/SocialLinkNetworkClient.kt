/*
 * Retrofit endpoints for a company's links: a GET reads the current list and a PUT to update_all
 * sends the whole list. Both answer with the resulting model, and user and company come from path
 * tokens, not from method parameters.
 */
package com.valvalio.android.brarelia.domain.sociallinks

import com.valvalio.android.brarelia.domain.sociallinks.data.SocialLinksModel

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface SocialLinkNetworkClient {

    @GET("/api/v8/%user_id%/companies/%company_id%/links")
    fun getSocialLinks(): Single<SocialLinksModel>

    @PUT("/api/v8/%user_id%/companies/%company_id%/links/update_all")
    fun updateSocialLink(
            @Body company: CreateUpdateSocialLinkRequest
    ): Single<SocialLinksModel>
}
