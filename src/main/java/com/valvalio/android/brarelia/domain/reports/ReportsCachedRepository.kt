/*
 * Serves report overviews from a timestamped cache and falls back to the remote repository. When
 * the cache holds data, getReports wraps it in an immediate Single. Otherwise it fetches remotely
 * and stores the result only on success, so a failed request leaves the cache as it was.
 */
package com.valvalio.android.brarelia.domain.reports

import com.valvalio.android.brarelia.Constants
import com.valvalio.android.brarelia.domain.base.TimestampedCache
import io.reactivex.Single

class ReportsCachedRepository(private val remoteRepository: ReportsRemoteRepository) : ReportsRepository {

    private val reportsResponseCache = TimestampedCache<ReportsOverviewModel>(DEFAULT_EXPIRY)

    override fun getReports(): Single<ReportsOverviewModel> =
        if (reportsResponseCache.data != null) {
            Single.just(reportsResponseCache.data)
        } else {
            remoteRepository.getReports().doOnSuccess { reportsResponseCache.data = it }
        }

    companion object {
        private val DEFAULT_EXPIRY = Constants.APP_SESSION_DURATION
    }
}
