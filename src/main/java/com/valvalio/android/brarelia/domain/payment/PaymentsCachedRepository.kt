/*
 * Wraps a remote PaymentsRepository with an in-memory cache of the payments list. Reads are served
 * from the cache when allowed, and every mutating call clears it before delegating, so the next
 * read goes to the remote source.
 */
package com.valvalio.android.brarelia.domain.payment

import com.valvalio.android.brarelia.Constants
import com.valvalio.android.brarelia.domain.base.TimestampedCache
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import io.reactivex.Completable
import io.reactivex.Single

class PaymentsCachedRepository constructor(
  private val remoteRepository: PaymentsRepository
) : PaymentsRepository {

  private val paymentsModelCache = TimestampedCache<List<PaymentsModel>>(DEFAULT_EXPIRY)

  override fun get(
    forceNetwork: Boolean,
    locale: BrareliaLocale
  ): Single<List<PaymentsModel>> {
    // A forced read also refreshes the cache, since the result is stored on success; a failed
    // fetch leaves the cache unchanged.
    return if (forceNetwork || paymentsModelCache.data == null) {
      remoteRepository.get(forceNetwork, locale)
          .doOnSuccess { data -> paymentsModelCache.data = data }
    } else {
      Single.just(paymentsModelCache.data)
    }
  }

  override fun getRedirectUrl(): Single<String> {
    // Cleared when the call is made, before the returned Single is subscribed.
    paymentsModelCache.invalidate()
    return remoteRepository.getRedirectUrl()
  }

  override fun updateSettings(setting: PaymentsModel.Account.Setting): Completable {
    paymentsModelCache.invalidate()
    return remoteRepository.updateSettings(setting)
  }

  override fun markAsComplete(actionId: Long): Completable {
    paymentsModelCache.invalidate()
    return remoteRepository.markAsComplete(actionId)
  }

  companion object {
    private val DEFAULT_EXPIRY = Constants.PAGE_VISIT_DURATION
  }
}
