// Stand-in for the IronSource mediation SDK: IronSourceObject, the SDK's internal state.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The adapters read the ad on screen by reflection: the first entry of mInterstitialAdaptersList (the SDK's own
 * ad network) has a publisher, mSSAPublisher, whose web view wvc holds the ad page.
 */
public final class IronSourceObject {
    private static final IronSourceObject INSTANCE = new IronSourceObject();

    private final ArrayList<Network> mInterstitialAdaptersList = new ArrayList<>();

    private IronSourceObject() {}

    public static IronSourceObject getInstance() {
        return INSTANCE;
    }

    /** Opens the ad page in a web view, once. */
    void start(Context context) {
        if (mInterstitialAdaptersList.isEmpty()) mInterstitialAdaptersList.add(new Network(new AdPage(context)));
    }

    /** Puts an ad of the given product type ("interstitial", "rewardedVideo") on the page. */
    void showAd(String productType) {
        mInterstitialAdaptersList.get(0).mSSAPublisher.wvc.productType = productType;
    }

    private static final class Network {
        private final Publisher mSSAPublisher;

        Network(AdPage page) {
            mSSAPublisher = new Publisher(page);
        }
    }

    private static final class Publisher {
        private final AdPage wvc;

        Publisher(AdPage page) {
            wvc = page;
        }
    }

    /** The ad page: window[0] is the ad on screen; a script gets its product type, and null for anything else. */
    private static final class AdPage extends WebView {
        private String productType;

        AdPage(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            boolean asksType = script.contains("window[0].db.productType") && productType != null;
            if (resultCallback != null) resultCallback.onReceiveValue(asksType ? JSONObject.quote(productType) : "null");
        }
    }
}
