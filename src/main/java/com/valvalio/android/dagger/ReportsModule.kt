/*
 * Builds the reports repository as ReportsCachedRepository wrapping a ReportsRemoteRepository. The
 * remote repository gets the unqualified Retrofit and the reports URL, which is read from a string
 * resource rather than derived from the base URL.
 */
package com.valvalio.android.dagger

import android.content.Context
import com.valvalio.android.data.R
import com.valvalio.android.brarelia.domain.reports.ReportsCachedRepository
import com.valvalio.android.brarelia.domain.reports.ReportsRemoteRepository
import com.valvalio.android.brarelia.domain.reports.ReportsRepository
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ReportsModule {
    @Provides
    fun provideReportsRepository(restAdapter: Retrofit, context: Context): ReportsRepository {
        val reportsUrl = context.getString(R.string.url_api_reports)
        val remote = ReportsRemoteRepository(reportsUrl, restAdapter)
        return ReportsCachedRepository(remote)
    }
}
