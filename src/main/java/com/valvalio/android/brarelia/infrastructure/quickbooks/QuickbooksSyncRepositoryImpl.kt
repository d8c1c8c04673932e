/*
 * Answers QuickBooks sync questions for the domain layer by combining billing features, the status
 * and settings data sources, and direct network calls. Status and settings reads go through the
 * injected DataSource objects, while settings updates and sync starts go straight to the network
 * client. Every returned stream is subscribed on the injected scheduler, so its work starts there
 * whichever thread the caller subscribes from.
 */
package com.valvalio.android.brarelia.infrastructure.quickbooks

import com.valvalio.android.brarelia.data.DataSource
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository
import com.valvalio.android.brarelia.domain.billing.EnabledFeature
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.quickbooks.QbSettings
import com.valvalio.android.brarelia.domain.quickbooks.QbStatus
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksSyncRepository
import com.valvalio.android.brarelia.domain.quickbooks.UpdateSettingsSync
import com.valvalio.data.remote.domain.quickbooks.QuickbooksSyncNetworkClient
import com.valvalio.data.remote.domain.quickbooks.UpdateSettingsRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

class QuickbooksSyncRepositoryImpl(
    private val quickbooksNetworkClient: QuickbooksSyncNetworkClient,
    private val quickbooksSyncStatusDataSource: DataSource<QbStatus>,
    private val quickbooksSettingsDataSource: DataSource<QbSettings>,
    private val billingFeatureRepository: BillingFeatureRepository,
    private val scheduler: Scheduler
) : QuickbooksSyncRepository {
    /**
     * True if the QuickbooksSync feature is subscribed, or if a subscribed BrareliaPro or
     * BrareliaProElite feature lists QUICKBOOKS_SYNC in enables. If no feature matches or the list is
     * empty, the result is false. For example, BrareliaPro subscribed with enables [QUICKBOOKS_SYNC]
     * gives true, while the same feature unsubscribed gives false.
     */
    override fun hasValidSubscription(): Single<Boolean> {
        // Only the first QuickbooksSync entry counts: a later duplicate is ignored, and a missing
        // one becomes false through the null fallback. The Pro tiers are only examined when that
        // first entry is not subscribed, since || stops at true.
        return billingFeatureRepository.getUserFeatures()
            .map { result ->
                val syncFeature = result.firstOrNull { it.name == NamedBillingFeature.QuickbooksSync.value }
                (syncFeature?.subscribed ?: false) || result.filter { it.name == NamedBillingFeature.BrareliaPro.value || it.name == NamedBillingFeature.BrareliaProElite.value }
                    .any { it.subscribed && it.enables.contains(EnabledFeature.QUICKBOOKS_SYNC) }
            }
            .subscribeOn(scheduler)
    }

    override fun getStatus(): Observable<QbStatus> {
        return quickbooksSyncStatusDataSource.get().subscribeOn(scheduler)
    }

    override fun getSettings(): Observable<QbSettings> {
        return quickbooksSettingsDataSource.get().subscribeOn(scheduler)
    }

    /**
     * Sends the settings wrapped in an UpdateSettingsRequest and never writes to
     * quickbooksSettingsDataSource, so this call by itself does not change what getSettings emits.
     */
    override fun updateSettings(settings: UpdateSettingsSync): Completable {
        return quickbooksNetworkClient.updateSettings(UpdateSettingsRequest(settings)).subscribeOn(scheduler)
    }

    /**
     * Like updateSettings, this goes only to the network and does not touch
     * quickbooksSyncStatusDataSource.
     */
    override fun initiateSync(): Completable {
        return quickbooksNetworkClient.initiateSync().subscribeOn(scheduler)
    }
}
