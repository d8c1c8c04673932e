/*
 * The source of report overviews, implemented by both the remote and cached repositories.
 */
package com.valvalio.android.brarelia.domain.reports

import io.reactivex.Single

interface ReportsRepository {
    fun getReports(): Single<ReportsOverviewModel>
}
