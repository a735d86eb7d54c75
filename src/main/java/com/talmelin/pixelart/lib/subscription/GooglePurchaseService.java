/*
 * Queries the Google Play Developer API for the stored subscription and writes the result back to
 * SubscriptionSettings. getSubscriptionsInfo starts a GetSubsAsync task. In the background that
 * task reads the stored SKU and token and calls getSubscription, which gets its client from
 * getPublisher. It then saves the auto-renew flag, the expiry time and an active flag. Clients are
 * cached per package name and are built from a credential JSON read from the app's assets. Any
 * failure is printed and leaves the stored settings unchanged.
 */
package com.talmelin.pixelart.lib.subscription;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.androidpublisher.AndroidPublisher;
import com.google.api.services.androidpublisher.model.SubscriptionPurchase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class GooglePurchaseService {

    /**
     * Publisher clients keyed by package name, filled lazily by getPublisher and never cleared
     * here, so credentials are read at most once per package while this instance lives.
     */
    private final Map<String, AndroidPublisher> androidPublishers = new HashMap<>();
    private Context mContext;

    GooglePurchaseService(Context context) {
        Log.d("Subscription", "CLASE: GOOGLEPURCHASESERVICE - MÉTODO: GOOGLE PURCHASE SERVICE");

        mContext = context;
    }

    void getSubscriptionsInfo() {
        Log.d("Subscription", "CLASE: GOOGLEPURCHASESERVICE - MÉTODO: GET SUBSCRIPTION INFO");

        // Returns at once; the network call runs off the main thread and its only result is the
        // write to SubscriptionSettings, with no callback to the caller.
        new GetSubsAsync(mContext).execute();
    }

    // CARGAR CLAVE
    private String readCredentialsJson() {
        Log.d("Subscription", "CLASE: GOOGLEPURCHASESERVICE - MÉTODO: READ CREDENTIALS JSON");

        try {
            // Returns the asset text decoded as UTF-8, or null when the asset cannot be opened or
            // read; getPublisher treats null as having no credentials.
            InputStream in = mContext.getAssets().open("pets-service-accounts.json");
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // OBTENER EL ACCESO A LA API
    private AndroidPublisher getPublisher(String packageName) throws Exception {
        Log.d("Subscription", "CLASE: GOOGLEPURCHASESERVICE - MÉTODO: GET PUBLISHER");

        // When the credentials come back null nothing is cached, so this call returns null from
        // the map and a later call tries the asset again.
        if (!androidPublishers.containsKey(packageName)) {
            String credentialsJson = readCredentialsJson();
            if (credentialsJson != null) {
                InputStream inputStream = new ByteArrayInputStream(credentialsJson
                        .getBytes(Charset.forName("UTF-8")));
                NetHttpTransport httpTransport = new NetHttpTransport();
                // The credential is scoped to the androidpublisher scope, which the purchases
                // endpoints of the Play Developer API require.
                GoogleCredential credential = GoogleCredential.fromStream(inputStream)
                        .createScoped(Collections.singleton("https://www.googleapis.com/auth/androidpublisher"));
                AndroidPublisher publisher = new AndroidPublisher.Builder(httpTransport,
                        JacksonFactory.getDefaultInstance(), credential).build();
                androidPublishers.put(packageName, publisher);
            }
        }
        return androidPublishers.get(packageName);
    }

    // OBTENER INFORMACIÓN DE LA SUSCRIPCIÓN
    private SubscriptionPurchase getSubscription(String packageName, String productId, String purchaseToken) throws Exception {
        Log.d("Subscription", "CLASE: GOOGLEPURCHASESERVICE - MÉTODO: GET SUBSCRIPTION");

        AndroidPublisher publisher = getPublisher(packageName);

        Log.d("Subscription", packageName);
        Log.d("Subscription", productId);

        // A blocking HTTP call, so it must run off the main thread, as it does inside
        // GetSubsAsync; network and API errors propagate to the caller's catch.
        SubscriptionPurchase subscription = publisher.purchases().subscriptions().get(packageName, productId, purchaseToken).execute();

        return subscription;
    }

    // INFORMACIÓN DE LAS SUBSCRIPCIONES
    private class GetSubsAsync extends AsyncTask<Void, Void, Void> {

        private Context context;

        GetSubsAsync(Context context) {
            Log.d("Subscription", "CLASE: GOOGLEPURCHASESERVICE - MÉTODO: GET SUBS ASYNC");

            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The SKU and token are whatever the last saveSubscriptionsToken stored. If either
                // is missing the request fails, and the catch below leaves the settings as they
                // were.
                SubscriptionPurchase subscription = getSubscription(
                        context.getPackageName(),
                        SubscriptionSettings.getSubscriptionId(context),
                        SubscriptionSettings.getSubscriptionToken(context)
                );
                boolean isRenewing = subscription.getAutoRenewing();
                long expire = subscription.getExpiryTimeMillis();

                // Active is decided by the device clock. With expire=3000 and now=2000 it saves
                // active=true; with expire=1000 it saves false. The renew flag and expiry are
                // saved in both branches, so checkSubscription can later expire the subscription
                // while offline.
                if (expire < System.currentTimeMillis()) {
                    SubscriptionSettings.saveSubsInfo(context, isRenewing, expire, false);
                } else {
                    SubscriptionSettings.saveSubsInfo(context, isRenewing, expire, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
