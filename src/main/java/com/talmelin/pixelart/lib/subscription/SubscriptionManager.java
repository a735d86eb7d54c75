package com.talmelin.pixelart.lib.subscription;

import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Subscription purchase and restore. It is also the billing client's purchases listener.
 */
public interface SubscriptionManager extends PurchasesUpdatedListener {

    void startPurchaseFlow(String skuId, BillingOverListener listener);

    void restorePurchases(boolean isFirstLaunch);

    void onDestroy();

    /**
     * Told once a purchase has been handled.
     */
    interface BillingOverListener {
        void onBillingOver();
    }
}
