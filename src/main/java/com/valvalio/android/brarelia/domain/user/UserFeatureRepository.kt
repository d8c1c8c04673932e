/*
 * Contract for obtaining the user's features as an RxJava Single.
 */
package com.valvalio.android.brarelia.domain.user

import io.reactivex.Single

interface UserFeatureRepository {
    fun getFeature(): Single<UserFeature>
}
