/*
 * Adapts the repository contract to Retrofit. The network client is created once per instance from
 * the given Retrofit, and reads pass straight through. Updates send only the model's link list,
 * wrapped in a request body.
 */
package com.valvalio.android.brarelia.domain.sociallinks

import com.valvalio.android.brarelia.domain.sociallinks.data.SocialLinksModel

import io.reactivex.Single

import retrofit2.Retrofit

class SocialLinksRemoteRepository(
        restAdapter: Retrofit
) : SocialLinksRepository {

    private val networkClient: SocialLinkNetworkClient =
            restAdapter.create(SocialLinkNetworkClient::class.java)

    override fun updateSocialLinks(
            socialLinksModel: SocialLinksModel
    ): Single<SocialLinksModel> {
        return networkClient.updateSocialLink(
                CreateUpdateSocialLinkRequest(socialLinksModel.data)
        )
    }

    override fun getSocialLinks() = networkClient.getSocialLinks()
}
