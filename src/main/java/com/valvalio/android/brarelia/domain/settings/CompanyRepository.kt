/*
 * Company access as a stream, a single read, a save that returns a Company, and a changes stream.
 */
package com.valvalio.android.brarelia.domain.settings

import io.reactivex.Observable
import io.reactivex.Single

interface CompanyRepository {

    fun get(): Observable<Company>

    fun getSingle(): Single<Company>

    fun save(company: Company): Single<Company>

    val changes: Observable<Company>
}
