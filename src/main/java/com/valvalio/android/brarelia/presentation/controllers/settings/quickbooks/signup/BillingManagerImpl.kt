/*
 * Wraps a Google Play BillingClient bound to one FragmentActivity to handle subscription products.
 * It connects when constructed, caches the user's existing subscription purchases, looks up
 * product and offer prices, and launches purchase or upgrade flows. A successful setup in
 * startConnection triggers a purchase query. Its response lands in onQueryPurchasesResponse and
 * fills the purchases cache that getPurchase, initiatePurchaseFlow and initiateUpgradeFlow read.
 * Outcomes go back through two optional listeners, which callers set and which are cleared when
 * the activity is destroyed. connectionSubject lets getProductDetails wait for setup, and
 * serviceConnected lets the upgrade flow reconnect first.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.valvalio.android.brarelia.domain.billing.PlayStoreOfferDetails
import com.valvalio.android.logging.log
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.subjects.SingleSubject
import javax.inject.Inject

/**
 * Implements PurchasesResponseListener itself, so it can pass this to queryPurchasesAsync and
 * receive the results in onQueryPurchasesResponse.
 */
class BillingManagerImpl @Inject constructor(
    private val activity: FragmentActivity
) : BillingManager, PurchasesResponseListener {

    /**
     * Receives the purchase list after each successful purchases query. It can be read from
     * outside but is set only through setFetchSubscriptionListener and cleared on destroy.
     */
    var fetchSubscriptionListener: BillingManager.FetchSubscriptionListener? = null
        private set

    /**
     * Receives purchase results, failure codes and the not-supported signal; while it is null
     * those events are dropped.
     */
    var newSubscriptionListener: BillingManager.NewSubscriptionListener? = null
        private set

    /**
     * Declared before the init block because Kotlin initializes properties and init blocks in
     * textual order, and init calls startConnection, which uses this client.
     */
    var billingClient: BillingClient = BillingClient.newBuilder(activity)
        .enablePendingPurchases()
        .setListener {
            // Called by the billing library for purchases made through launchBillingFlow; only the
            // first purchase in the list is inspected.
            billingResult, purchaseList ->
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    log.e("purchase failed with billing response code: %d and message: %s",
                        billingResult.responseCode, billingResult.debugMessage)
                    // Any non-OK code, including user cancellation, reaches the listener as a
                    // failure carrying the raw response code.
                    newSubscriptionListener?.onSubscriptionPurchaseFailed(billingResult.responseCode)

                } else if (purchaseList != null) {
                    val purchase = purchaseList.firstOrNull()
                    if (purchase != null) {
                        // A purchase in any other state, such as pending, is not reported to the
                        // listener; it only reaches the debug log below.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            newSubscriptionListener?.onSubscriptionPurchase(
                                purchase.purchaseToken, purchase.packageName)

                        } else {
                            log.d("purchase status " + purchase.purchaseState)
                        }
                    }
                }
        }
        .build()

    /**
     * Cache of subscription purchases from the last successful query; null until the first
     * response arrives and left unchanged when a later query fails.
     */
    private var purchases: List<Purchase>? = null

    /**
     * Also declared above init so it exists when connection callbacks fire. As a SingleSubject it
     * keeps only the first result it receives and replays it to every later subscriber.
     */
    private val connectionSubject = SingleSubject.create<Boolean>()

    /**
     * Connecting starts as soon as the manager is built, so callers need not open the connection
     * themselves.
     */
    init {
        startConnection()

        val lifecycle = activity.lifecycle
        // Ties cleanup to the activity so the billing connection does not outlive the screen that
        // owns it.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Listeners are cleared first so billing callbacks arriving after destroy reach no
                // screen objects.
                newSubscriptionListener = null
                fetchSubscriptionListener = null

                // endConnection is called only when the client reports ready.
                if (billingClient.isReady) {
                    billingClient.endConnection()
                }

                // The observer removes itself, so this cleanup runs once per activity.
                lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * Set true on successful setup and false on disconnect. In this class only initiateUpgradeFlow
     * reads it, to decide whether to reconnect before launching.
     */
    internal var serviceConnected = false

    override fun setNewSubscriptionListener(newSubscriptionListener: BillingManager.NewSubscriptionListener?) {
        this.newSubscriptionListener = newSubscriptionListener
    }

    override fun setFetchSubscriptionListener(fetchSubscriptionListener: BillingManager.FetchSubscriptionListener?) {
        this.fetchSubscriptionListener = fetchSubscriptionListener
    }

    /**
     * onSuccess runs only when setup returns OK and subscriptions are supported. It is not called
     * on setup failure, on disconnect, or when subscriptions are unsupported.
     */
    internal fun startConnection(onSuccess: (() -> Unit)? = null) {
        log.d("start google play billing connection")
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(response: BillingResult) {
                if (response.responseCode == BillingClient.BillingResponseCode.OK) {
                    log.d("google play billing connected")
                    serviceConnected = true
                    connectionSubject.onSuccess(true)

                    // connectionSubject is signalled before this feature check, so
                    // getProductDetails proceeds even on devices that report subscriptions
                    // unsupported.
                    if (!areSubscriptionsSupported()) {
                        newSubscriptionListener?.subscriptionsNotSupported()

                    } else {
                        // queryPurchasesAsync returns at once, so onSuccess may run before
                        // onQueryPurchasesResponse has filled the purchases cache.
                        queryPurchases()
                        onSuccess?.invoke()
                    }

                } else {
                    // A failed setup only logs; nothing is signalled to the listeners or to
                    // connectionSubject here.
                    log.w("google play billing connected w/ response code: " + response.responseCode +
                        " and message: " + response.debugMessage)
                }
            }

            private fun queryPurchases() {
                // Passing this class as the listener routes the result to
                // onQueryPurchasesResponse.
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                    this@BillingManagerImpl
                )
            }

            // Marks the service as down, so the next initiateUpgradeFlow call reconnects before
            // launching.
            override fun onBillingServiceDisconnected() {
                log.d("google play billing NOT connected")
                serviceConnected = false
                connectionSubject.onSuccess(false)
            }
        })
    }

    /**
     * If the cached purchases already hold this plan, the existing token is reported as a purchase
     * instead of starting a new flow. Otherwise product details are fetched and the billing flow
     * is launched from their callback.
     */
    override fun initiatePurchaseFlow(planId: String) {
        val purchase = getPurchase(planId)
        if (purchase != null) {
            newSubscriptionListener?.onSubscriptionPurchase(
                purchase.purchaseToken, purchase.packageName)

        } else {
            // launch select and buy flow w/ billing manager
            val productList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(planId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )

            val params = QueryProductDetailsParams.newBuilder().setProductList(productList)

            billingClient.queryProductDetailsAsync(params.build()) { billingResult, productDetailsList ->
                val productDetails = productDetailsList.firstOrNull()
                // A failed query or an unknown product id ends the flow with only a warning; no
                // listener is told.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || productDetails == null) {
                    log.w("querying product details failed with response code: %d and message: %s",
                        billingResult.responseCode, billingResult.debugMessage)

                } else {
                    // With no offers the token stays an empty string and is still passed to the
                    // flow builder.
                    val offerToken = leastPricedOfferToken(
                        productDetails.subscriptionOfferDetails?.let { offerDetails -> retrieveEligibleOffers(offerDetails) }
                    )

                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                            listOf(
                                BillingFlowParams.ProductDetailsParams
                                    .newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(offerToken)
                                    .build()
                            )
                        )
                        .build()

                    // The purchase outcome arrives later, in the listener passed to setListener on
                    // the client.
                    billingClient.launchBillingFlow(activity, billingFlowParams)
                }
            }
        }
    }

    /**
     * Replaces the cached purchase of oldPlayStoreId with the cheapest offer of newProductDetails.
     * It returns early when the old plan is not in the purchases cache, so purchases must already
     * have been queried.
     */
    override fun initiateUpgradeFlow(newProductDetails: ProductDetails, oldPlayStoreId: String) {
        val oldPurchase = getPurchase(oldPlayStoreId)
        if (oldPurchase == null) {
            log.wtf("Old Purchase Item not Found. Cannot initiate Upgrade Flow")
            return
        }

        val eligibleOffers = newProductDetails.subscriptionOfferDetails?.
            let { offerDetails -> retrieveEligibleOffers(offerDetails) }

        val offerToken = eligibleOffers?.let { offers ->
            leastPricedOfferToken(offers)
        }

        val productList = offerToken?.let {
            listOf(
                BillingFlowParams.ProductDetailsParams
                    .newBuilder()
                    .setProductDetails(newProductDetails)
                    .setOfferToken(it)
                    .build()
            )
        }

        // The old purchase token tells Play which subscription this purchase replaces.
        val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
            .setOldPurchaseToken(oldPurchase.purchaseToken)
            .build()

        lateinit var billingFlowParams: BillingFlowParams

        if (productList != null) {
            billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productList)
                .setSubscriptionUpdateParams(updateParams)
                .build()
        }

        // Wrapped in a lambda so it can either run now or be handed to startConnection as its
        // onSuccess callback.
        val executePurchase: () -> Unit = {
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }

        if (serviceConnected) {
            executePurchase()

        } else {
            // After reconnecting, the lambda runs only if setup succeeds and subscriptions are
            // supported.
            startConnection(executePurchase)
        }
    }

    /**
     * Maps each product to the price of its cheapest pricing phase across all its offers. A
     * product with no offer list gets an entry with empty strings and a zero price, so the output
     * keeps one entry per product in the order received.
     */
    override fun getPlayStoreOfferDetails(planIds: List<String>): Single<List<PlayStoreOfferDetails>> {
        return getProductDetails(planIds)

            .map {
                val offerDetailsList = ArrayList<PlayStoreOfferDetails>(it.size)

                it.forEach { productDetails ->
                    val eligibleOffers = productDetails.subscriptionOfferDetails?.
                        let { offerDetails -> retrieveEligibleOffers(offerDetails) }

                    val offerDetails = eligibleOffers?.let { offers ->
                        leastPricedOffer(offers, productDetails.productId)
                    }

                    offerDetailsList.add(
                        offerDetails ?:
                            PlayStoreOfferDetails(
                                productId = "",
                                priceLabel = "",
                                currencyCode = "",
                                priceAmountMicros = 0
                            )
                    )
                }

                offerDetailsList
            }
    }

    override fun getProductDetails(planIds: List<String>): Single<List<ProductDetails>> {
        // Single.create is lazy: the query runs each time this source is subscribed, here once per
        // value passed by the filter below.
        val planDetailsSingleSource = Single.create { subscriber: SingleEmitter<List<ProductDetails>> ->
            val productList = planIds.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }

            val params = QueryProductDetailsParams.newBuilder().setProductList(productList)

            billingClient.queryProductDetailsAsync(params.build()) { billingResult, productDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    subscriber.onSuccess(productDetailsList)
                } else {
                    // A non-OK code becomes an IllegalStateException carrying the code, which
                    // surfaces through the returned Single's error path.
                    subscriber.onError(IllegalStateException(
                        "querying product details failed with response code: " + billingResult.responseCode))
                }
            }
        }

        // The query starts only after connectionSubject holds true, so calls made before setup
        // finishes wait instead of querying a client that is not connected.
        return connectionSubject.filter { it }
            .flatMapSingle { planDetailsSingleSource }
    }

    /**
     * Matches a cached purchase by its first product id. It returns null when nothing matches or
     * when purchases have not been queried yet.
     */
    fun getPurchase(planId: String): Purchase? {
        return purchases?.firstOrNull { it.products[0] == planId }
    }

    /** Checks whether the device supports subscriptions. */
    private fun areSubscriptionsSupported(): Boolean {
        val billingResult =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        // Any code other than OK, including one from a disconnected service, counts as
        // unsupported.
        return billingResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * The result is only logged; callers get no success or failure signal.
     */
    override fun acknowledgePurchase(purchaseToken: String) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
            object : AcknowledgePurchaseResponseListener {
                override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                    val responseCode = billingResult.responseCode
                    val debugMessage = billingResult.debugMessage

                    log.d("acknowledgePurchase: $responseCode $debugMessage")
                }
            }
        )
    }

    /**
     * Receives the result of the queryPurchasesAsync call made after connection setup.
     */
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            log.w("querying purchases failed with response code: %d and message: %s",
                result.responseCode, result.debugMessage)

        } else {
            // On success the cache is replaced whole, and the listener receives a copy made by
            // toList, separate from the cached list.
            this.purchases = purchases
            fetchSubscriptionListener?.onPurchasesAvailable(purchases.toList())
        }
    }

    /**
     * With the default empty offerTag every offer is kept; with a tag, only offers whose offerTags
     * contain it are kept. Example: the tag "intro" over offers tagged [intro] and [] keeps just
     * the first.
     */
    private fun retrieveEligibleOffers(offerDetails: List<ProductDetails.SubscriptionOfferDetails>,
                               offerTag: String = ""): List<ProductDetails.SubscriptionOfferDetails> {
        val eligibleOffers = mutableListOf<ProductDetails.SubscriptionOfferDetails>()
        offerDetails.forEach { offerDetail ->
            if (offerTag.isNotEmpty()) {
                if (offerDetail.offerTags.contains(offerTag)) {
                    eligibleOffers.add(offerDetail)
                }
            } else {
                eligibleOffers.add(offerDetail)
            }
        }
        return eligibleOffers
    }

    /**
     * Scans every pricing phase of every offer and keeps the token of the offer owning the lowest
     * priceAmountMicros. Because the comparison is strict, the earlier offer wins a tie. Example:
     * offer A with phases 0 and 9990000 and offer B with 4990000 yields A's token. Null or empty
     * input yields an empty string.
     */
    internal fun leastPricedOfferToken(offerDetails: List<ProductDetails.SubscriptionOfferDetails>?): String {
        var offerToken = ""
        var minPriceMicros = Long.MAX_VALUE
        if (!offerDetails.isNullOrEmpty()) {
            for (offerDetail in offerDetails) {
                for (price in offerDetail.pricingPhases.pricingPhaseList) {
                    if (price.priceAmountMicros < minPriceMicros) {
                        minPriceMicros = price.priceAmountMicros
                        offerToken = offerDetail.offerToken
                    }
                }
            }
        }
        return offerToken
    }

    /**
     * Returns the formatted price, currency and micros of the single lowest-priced phase across
     * all offers. Example: phases of 0 and 9990000 yield the label and micros of the 0 phase. If
     * no phase exists, priceAmountMicros stays Long.MAX_VALUE and both strings stay empty.
     */
    private fun leastPricedOffer(offerDetails: List<ProductDetails.SubscriptionOfferDetails>,
                                 productId: String):
            PlayStoreOfferDetails {
        var formattedPrice = ""
        var priceCurrencyCode = ""
        var offerToken = ""
        var priceMicros = Long.MAX_VALUE

        var leastPricedOffer = offerDetails[0]
        if (offerDetails.isNotEmpty()) {
            for (offer in offerDetails) {
                for (price in offer.pricingPhases.pricingPhaseList) {
                    if (price.priceAmountMicros < priceMicros) {
                        formattedPrice = price.formattedPrice
                        priceCurrencyCode = price.priceCurrencyCode
                        priceMicros = price.priceAmountMicros
                        offerToken = leastPricedOffer.offerToken
                        leastPricedOffer = offer
                    }
                }
            }
        }

        return PlayStoreOfferDetails(
            productId = productId,
            priceLabel = formattedPrice,
            currencyCode = priceCurrencyCode,
            priceAmountMicros = priceMicros
        )
    }
}
