/*
 * Holds a company's ordered links and tells whether they differ from an earlier snapshot.
 */
package com.valvalio.android.brarelia.domain.sociallinks.data

class SocialLinksModel(
        val data: List<LinksItem>
) {
    fun hasChangedSinceState(previousState: SocialLinksModel): Boolean {
        if (previousState.data.size != data.size) {
            return true
        }

        var changed = false
        // Order matters: [WEBSITE, YELP] against [YELP, WEBSITE] counts as changed, while two
        // empty lists do not.
        data.forEachIndexed { index, linksItem ->
            if (linksItem != previousState.data[index]) {
                changed = true
            }
        }

        return changed
    }
}
