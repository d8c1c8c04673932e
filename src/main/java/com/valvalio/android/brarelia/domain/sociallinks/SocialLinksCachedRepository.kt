/*
 * Puts a single in-memory copy of the links, with a session-length expiry, in front of the remote
 * repository. Reads answer from the copy when present and otherwise fetch and store it, while
 * updates clear it and refill it from the server's reply.
 */
package com.valvalio.android.brarelia.domain.sociallinks

import com.valvalio.android.brarelia.Constants
import com.valvalio.android.brarelia.domain.base.TimestampedCache
import com.valvalio.android.brarelia.domain.sociallinks.data.SocialLinksModel

import io.reactivex.Single

class SocialLinksCachedRepository(
        private val remoteRepository: SocialLinksRemoteRepository
) : SocialLinksRepository {

    private val socialLinksResponse =
            TimestampedCache<SocialLinksModel>(DEFAULT_EXPIRY)

    override fun getSocialLinks(): Single<SocialLinksModel> {
        // The cache check runs when this method is called, not on subscription, so a Single that
        // is kept and resubscribed later reuses whichever branch was chosen.
        return if (socialLinksResponse.data != null) {
            Single.just(socialLinksResponse.data)
        } else {
            remoteRepository
                    .getSocialLinks()
                    .doOnSuccess {
                        socialLinksResponse.data = it
                    }
        }
    }

    override fun updateSocialLinks(socialLinksModel: SocialLinksModel): Single<SocialLinksModel> {
        // This runs at call time, before the request is subscribed to.
        socialLinksResponse.invalidate()

        return remoteRepository
                .updateSocialLinks(socialLinksModel)
                .doOnSuccess {
                    socialLinksResponse.data = it
                }
    }

    companion object {
        private val DEFAULT_EXPIRY = Constants.APP_SESSION_DURATION
    }

}
