// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, not served).
// It answers as a store where nothing is paid: the connection is set up, product details come from
// the store catalogue below, every purchase ends as cancelled by the user and nothing is owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_ALREADY_OWNED = 7;
    }

    /** The app's products as they are configured in the store, priced in Brazilian reais. */
    private static final List<SkuDetails> CATALOGUE = Arrays.asList(
            new SkuDetails("subscription_monthly_01", SkuType.SUBS, "Premium mensal",
                    "Assinatura mensal do premium", "R$ 9,90"),
            new SkuDetails("subscription_yearly_01", SkuType.SUBS, "Premium anual",
                    "Assinatura anual do premium", "R$ 99,90"),
            new SkuDetails("donate5", SkuType.INAPP, "Doação de R$ 5",
                    "Uma doação de R$ 5,00 para apoiar o aplicativo", "R$ 5,00"),
            new SkuDetails("donate10", SkuType.INAPP, "Doação de R$ 10",
                    "Uma doação de R$ 10,00 para apoiar o aplicativo", "R$ 10,00"),
            new SkuDetails("donate30", SkuType.INAPP, "Doação de R$ 30",
                    "Uma doação de R$ 30,00 para apoiar o aplicativo", "R$ 30,00"));

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK and never calls onBillingServiceDisconnected, whereas Play Billing can
     * fail to set up or can lose the service.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (SkuDetails product : CATALOGUE) {
            if (product.getType().equals(params.getSkuType()) && params.getSkusList().contains(product.getSku())) {
                details.add(product);
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * Always empty with OK; Play Billing returns the purchases the account owns.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>());
    }

    /** The purchase screen opens and the buyer leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Answers OK for any token, whereas Play Billing can answer with an error.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Play Billing also throws when no listener was set; this stub accepts a null listener.
         */
        public BillingClient build() {
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }
}
