/*
 * Defines the user operations the app uses: streaming the user, saving it and deleting it.
 */
package com.valvalio.android.brarelia.domain.user

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface UserRepository {
    fun get(): Observable<User>
    fun save(user: User): Single<User>
    fun delete(user: User): Completable
}
