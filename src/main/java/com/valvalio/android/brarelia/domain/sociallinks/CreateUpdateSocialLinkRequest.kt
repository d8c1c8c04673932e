/*
 * Request body that wraps the complete link list for the bulk update.
 */
package com.valvalio.android.brarelia.domain.sociallinks

import com.valvalio.android.brarelia.domain.sociallinks.data.LinksItem

data class CreateUpdateSocialLinkRequest(
        val data: List<LinksItem>
)
