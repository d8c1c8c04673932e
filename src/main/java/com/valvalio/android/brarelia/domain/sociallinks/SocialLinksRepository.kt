/*
 * Contract for reading and replacing a company's links, each call yielding the resulting links
 * model.
 */
package com.valvalio.android.brarelia.domain.sociallinks

import com.valvalio.android.brarelia.domain.sociallinks.data.SocialLinksModel

import io.reactivex.Single

interface SocialLinksRepository {

    fun getSocialLinks(): Single<SocialLinksModel>

    fun updateSocialLinks(socialLinksModel: SocialLinksModel): Single<SocialLinksModel>
}
