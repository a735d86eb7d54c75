/*
 * Drives Play Billing subscriptions for one Activity and keeps the local state in
 * SubscriptionSettings. It starts purchases, receives their results and restores owned
 * subscriptions. Every billing operation goes through startServiceConnectionIfNeeded, which runs
 * the work at once if the client is ready, or else after a successful connection. Purchases and
 * restores store the SKU and token. A restore then calls checkSubscription, which adjusts the
 * active flag from the stored expiry and, when online, asks GooglePurchaseService to refresh from
 * the server. The instance is also the client's purchase listener; onDestroy ends the connection.
 */
package com.talmelin.pixelart.lib.subscription;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.talmelin.pixelart.lib.R;

import java.util.List;

public class SubscriptionManagerImpl implements SubscriptionManager {

    private static final String TAG = SubscriptionManagerImpl.class.getSimpleName();

    private final BillingClient mBillingClient;
    private Activity mActivity;
    /**
     * Set by startPurchaseFlow and invoked after each handled purchase; it stays null until a
     * purchase flow has started.
     */
    private BillingOverListener mOverListener = null;
    /**
     * Keeps the flag passed to restorePurchases so the deferred Runnable reads it when the
     * connection completes; true suppresses the restore toasts.
     */
    private boolean isFirstLaunch = true;
    private GooglePurchaseService mPurchaseService = null;

    public SubscriptionManagerImpl(Activity activity) {
        mActivity = activity;
        // Registering this instance as the listener is what routes purchase results into
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();

        mPurchaseService = new GooglePurchaseService(mActivity);
        // Runs from stored settings only, before any billing connection exists; the server refresh
        // it may start is asynchronous.
        checkSubscription();
    }

    // COMPROBAR SUSCRIPCIÓN
    private void checkSubscription() {
        Log.d("Subscription", "CLASE: SUBSCRIPTIONMANAGERIMPL - MÉTODO: CHECK SUBSCRIPTION");

        // Nothing is checked until a purchase or restore has saved a token.
        if (SubscriptionSettings.getSubscriptionToken(mActivity) != null) {

            // Offline fix-ups from the last known expiry. Example: expire=5000, now=4000, flag
            // false gives flag true. In the next block renew=false, expire=3000, now=4000, flag
            // true gives flag false. A renewing subscription past its expiry keeps its flag until
            // the server refresh saves new info.
            if (!SubscriptionSettings.isSubscriptionActive(mActivity)
                    && SubscriptionSettings.getSubsExpire(mActivity) > System.currentTimeMillis()) {
                SubscriptionSettings.saveSubscription(mActivity, true);
            }

            if (!SubscriptionSettings.getSubsRenewing(mActivity)
                    && SubscriptionSettings.getSubsExpire(mActivity) < System.currentTimeMillis()
                    && SubscriptionSettings.isSubscriptionActive(mActivity)) {
                SubscriptionSettings.saveSubscription(mActivity, false);
            }

            // The refresh runs only when a network exists and finishes later, so the flags set
            // above hold until it writes.
            if (NetworkChecker.isNetworkAvailable(mActivity)) {
                mPurchaseService.getSubscriptionsInfo();
            }
        }
    }

    // INICIAR PROCESO DE COMPRA
    @Override
    public void startPurchaseFlow(final String skuId, BillingOverListener listener) {
        Log.d("Subscription", "CLASE: SUBSCRIPTIONMANAGERIMPL - MÉTODO: START PURCHASE FLOW");

        mOverListener = listener;
        // The billing flow launches only after a successful setup; if setup fails, nothing
        // launches and the listener is never called.
        startServiceConnectionIfNeeded(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setType(BillingClient.SkuType.SUBS)
                        .setSku(skuId)
                        .build();
                mBillingClient.launchBillingFlow(mActivity, params);
            }
        });
    }

    // ACTUALZIAR RESULTADO COMPRA
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        Log.d("Subscription", "CLASE: SUBSCRIPTIONMANAGERIMPL - MÉTODO: ON PURCHASES UPDATED");

        // An OK code with a null list is not USER_CANCELED, so it falls through to the error
        // toast.
        if (responseCode == BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingResponse.USER_CANCELED) {
            // COMPRA CANCELADA POR EL USUARIO: SIN AVISO
        } else {
            Toast.makeText(mActivity, "Sorry, some purchase error", Toast.LENGTH_SHORT).show();
        }
    }

    // FINALIZAR BILLING CLIENT SERVICE
    @Override
    public void onDestroy() {
        Log.d("Subscription", "CLASE: SUBSCRIPTIONMANAGERIMPL - MÉTODO: ON DESTROY");

        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    // GESTIONAR COMPRA EN BASE AL ID
    private void handlePurchase(Purchase item) {
        Log.d("Subscription", "CLASE: SUBSCRIPTIONMANAGERIMPL - MÉTODO: HANDLE PURCHASE");

        // Only these four SKUs are stored and toasted; for any other SKU nothing is saved, but the
        // listener below is still called.
        if (item.getSku().equals("one_week_subs")) {
            SubscriptionSettings.saveSubscriptionsToken(mActivity, "one_week_subs", item.getPurchaseToken());
            Toast.makeText(mActivity, R.string.subs_is_ready, Toast.LENGTH_SHORT).show();
        } else if (item.getSku().equals("one_month_subs")) {
            SubscriptionSettings.saveSubscriptionsToken(mActivity, "one_month_subs", item.getPurchaseToken());
            Toast.makeText(mActivity, R.string.subs_is_ready, Toast.LENGTH_SHORT).show();
        } else if (item.getSku().equals("one_year_subs")) {
            SubscriptionSettings.saveSubscriptionsToken(mActivity, "one_year_subs", item.getPurchaseToken());
            Toast.makeText(mActivity, R.string.subs_is_ready, Toast.LENGTH_SHORT).show();
        } else if (item.getSku().equals("one_free5_day")) {
            SubscriptionSettings.saveSubscriptionsToken(mActivity, "one_free5_day", item.getPurchaseToken());
            Toast.makeText(mActivity, R.string.subs_is_ready, Toast.LENGTH_SHORT).show();
        }

        // Called once per purchase in the update, whichever SKU matched.
        mOverListener.onBillingOver();
    }

    // RESTAURAR SUBSCRIPCIONES
    @Override
    public void restorePurchases(final boolean isFirstLaunch) {
        Log.d("Subscription", "CLASE: SUBSCRIPTIONMANAGERIMPL - MÉTODO: RESTORE PURCHASE");

        this.isFirstLaunch = isFirstLaunch;
        startServiceConnectionIfNeeded(new Runnable() {
            @Override
            public void run() {
                recoverEarlyPurchases(SubscriptionManagerImpl.this.isFirstLaunch);
            }
        });
    }

    // OBTENER SUSCRIPCIONES Y COMPROBARLAS
    public void recoverEarlyPurchases(boolean isNotUserAction) {
        Log.d("Subscription", "CLASE: SUBSCRIPTIONMANAGERIMPL - MÉTODO: RECOVER EARLY PURCHASES");

        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> listSubs = purchasesResult.getPurchasesList();
        if (listSubs != null && listSubs.size() > 0) {
            // All purchases share one SKU/token slot, so when several subscriptions are owned the
            // last one in the list is kept.
            for (Purchase item : listSubs) {
                SubscriptionSettings.saveSubscriptionsToken(mActivity, item.getSku(), item.getPurchaseToken());
            }
            if (!isNotUserAction) {
                Toast.makeText(mActivity, R.string.toast_recovering_subs_ok, Toast.LENGTH_SHORT).show();
            }

        } else {
            if (!isNotUserAction) {
                Toast.makeText(mActivity, R.string.toast_none_purchase, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs even when nothing was found, so a previously stored token is still checked.
        checkSubscription();
    }

    // COMPROBAR SI SE ENCUENTRA CONECTADO A GOOGLE PLAY
    private void startServiceConnectionIfNeeded(final Runnable executeOnSuccess) {
        Log.d("Subscription", "CLASE: SUBSCRIPTIONMANAGERIMPL - MÉTODO: START SERVICE CONNECTION IF NEEDED");

        if (mBillingClient.isReady()) {
            if (executeOnSuccess != null) {
                executeOnSuccess.run();
            }
        } else {
            // The Runnable runs only on an OK setup. A disconnect is just logged, and the next
            // operation reconnects because isReady is then false.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@BillingResponse int responseCode) {
                    if (responseCode == BillingResponse.OK) {
                        Log.i(TAG, "onBillingSetupFinished() response: " + responseCode);
                        if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                    } else {
                        Log.w(TAG, "onBillingSetupFinished() error code: " + responseCode);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.w(TAG, "onBillingServiceDisconnected()");
                }
            });
        }
    }

}
