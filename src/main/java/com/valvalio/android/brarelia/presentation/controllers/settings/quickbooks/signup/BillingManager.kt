/*
 * Declares the billing operations the subscription signup flow relies on: fetching Play product
 * and offer details for plan ids as one-shot Rx results, starting a purchase or an upgrade from an
 * old Play Store id, and acknowledging purchases by token. Purchase and upgrade calls return
 * nothing, so their outcomes can only come back through the two listener interfaces.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.valvalio.android.brarelia.domain.billing.PlayStoreOfferDetails

import io.reactivex.Single

/**
 * Handles battle with new billing clinet to get ProductDetails and Purchase
 */
interface BillingManager {
    interface NewSubscriptionListener {
        fun subscriptionsNotSupported()
        fun onSubscriptionPurchaseFailed(responseCode: Int)
        fun onSubscriptionPurchase(purchaseToken: String, packageName: String)
    }

    interface FetchSubscriptionListener {
        fun onPurchasesAvailable(purchases: List<Purchase>)
    }

    fun getProductDetails(planIds: List<String>): Single<List<ProductDetails>>
    fun getPlayStoreOfferDetails(planIds: List<String>): Single<List<PlayStoreOfferDetails>>
    fun initiatePurchaseFlow(planId: String)
    fun initiateUpgradeFlow(
        newProductDetails: ProductDetails,
        oldPlayStoreId: String
    )

    fun acknowledgePurchase(purchaseToken: String)
    /**
     * Both setters take null, which lets a caller clear a listener it registered earlier.
     */
    fun setNewSubscriptionListener(listener: NewSubscriptionListener?)
    fun setFetchSubscriptionListener(listener: FetchSubscriptionListener?)
}
