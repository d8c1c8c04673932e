/*
 * Fetches the report overview over the network and flattens it into ReportsOverviewModel. It uses
 * a ReportsNetworkClient created once from the given Retrofit instance.
 */
package com.valvalio.android.brarelia.domain.reports

import io.reactivex.Single
import retrofit2.Retrofit

class ReportsRemoteRepository(
    private val baseUrl: String,
    restAdapter: Retrofit
) : ReportsRepository {

    private val networkClient: ReportsNetworkClient = restAdapter.create(ReportsNetworkClient::class.java)

    override fun getReports(): Single<ReportsOverviewModel> {
        // baseUrl is passed as the whole request URL. The map copies each nested value unchanged,
        // so amounts keep whatever unit the server sends.
        return networkClient.get(baseUrl)
            .map {
                ReportsOverviewModel(
                    averageClosingRate = it.data.last12Months.averageClosingRate,
                    yearToDateSumPaymentAmountInCents = it.data.yearToDate.sumPaymentAmount,
                    currentMonthSumInvoiceTotalInCents = it.data.currentMonth.sumInvoiceTotal,
                    currentMonthSumPaymentAmountInCents = it.data.currentMonth.sumPaymentAmount,
                    reportGeneratedAt = it.data.meta.generatedAt
                )
            }
    }
}
