// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (the store service can't run here): it
// connects, gives the product details of its small catalogue below, and holds no purchase; its purchase flow answers that
// the user closed the store's sheet, unless a test's own call (setPurchase) put a purchase in the store first. Its
// answers come on the main thread, after the call, as the store's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {}
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {}
    }

    /** The store's catalogue: the subscriptions of the app's Pro and Elite plans and their prices in US dollars. */
    private static final Map<String, Long> CATALOGUE = new LinkedHashMap<>();
    static {
        CATALOGUE.put("pro_monthly", 9_990_000L);
        CATALOGUE.put("pro_annual", 99_990_000L);
        CATALOGUE.put("pro_elite_monthly", 19_990_000L);
        CATALOGUE.put("pro_elite_annual", 199_990_000L);
    }

    /** The purchases the store holds for the user: none, unless a test's own call set one. */
    private static final List<Purchase> purchases = new ArrayList<>();

    /**
     * Test-only: the store holds a purchase of [productId] (one of the catalogue) with that token, for the app of that
     * package: the purchase flow for that product answers it as bought, and the user's purchases list it. No app code
     * calls this.
     */
    public static Purchase setPurchase(String packageName, String productId, String purchaseToken) {
        if (!CATALOGUE.containsKey(productId)) throw new IllegalArgumentException("no product " + productId);
        Purchase purchase = new Purchase(productId, purchaseToken, packageName);
        synchronized (purchases) {
            purchases.add(purchase);
        }
        return purchase;
    }

    private static Purchase heldPurchase(String productId) {
        synchronized (purchases) {
            for (Purchase p : purchases) if (p.getProducts().get(0).equals(productId)) return p;
        }
        return null;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature + " is not supported");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            Long micros = CATALOGUE.get(product.getProductId());
            if (micros != null && ProductType.SUBS.equals(product.getProductType())) {
                String price = String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
                ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(micros, price, "USD");
                details.add(new ProductDetails(product.getProductId(), Collections.singletonList(
                        new ProductDetails.SubscriptionOfferDetails(product.getProductId() + ":base", Collections.emptyList(),
                                new ProductDetails.PricingPhases(Collections.singletonList(phase))))));
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> held;
        synchronized (purchases) {
            held = new ArrayList<>(purchases);
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), held));
    }

    /** The store's purchase sheet: it answers the product held, or that the user closed it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        Purchase purchase = heldPurchase(productId);
        main.post(() -> {
            if (purchase != null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "The user closed the purchase of " + productId), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase acknowledged = null;
        synchronized (purchases) {
            for (Purchase p : purchases) if (p.getPurchaseToken().equals(params.getPurchaseToken())) acknowledged = p;
        }
        if (acknowledged != null) acknowledged.acknowledge();
        BillingResult answer = acknowledged != null ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }
}
