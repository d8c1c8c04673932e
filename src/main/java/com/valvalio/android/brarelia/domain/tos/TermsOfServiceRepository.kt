/*
 * Contract for accepting the current terms, completing with no value.
 */
package com.valvalio.android.brarelia.domain.tos

import io.reactivex.Completable

interface TermsOfServiceRepository {

    fun acceptCurrentToS(): Completable
}
