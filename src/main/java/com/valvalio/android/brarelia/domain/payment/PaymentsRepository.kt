package com.valvalio.android.brarelia.domain.payment

import com.valvalio.android.brarelia.domain.settings.BrareliaLocale

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Because get's defaulted forceNetwork precedes locale, omitting it needs a named locale argument.
 */
interface PaymentsRepository {
    /**
     * Returns the available payment methods
     */
    fun get(forceNetwork: Boolean = false, locale: BrareliaLocale): Single<List<PaymentsModel>>

    /**
     * Returns the PayPal redirect url
     */
    fun getRedirectUrl(): Single<String>

    /**
     * Updates the users payment settings
     */
    fun updateSettings(setting: PaymentsModel.Account.Setting): Completable

    /**
     * Marks an account action as complete
     */
    fun markAsComplete(actionId: Long): Completable
}
