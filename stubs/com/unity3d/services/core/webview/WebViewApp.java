// Stand-in for the Unity Ads SDK: WebViewApp, the ads app running in the SDK's web view.
package com.unity3d.services.core.webview;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public final class WebViewApp {
    private static WebViewApp currentApp;
    private final WebView webView;

    private WebViewApp(Context context) {
        webView = new AdsWebView(context);
    }

    /** Starts the ads app, once. */
    public static void create(Context context) {
        if (currentApp == null) currentApp = new WebViewApp(context);
    }

    public static WebViewApp getCurrentApp() {
        return currentApp;
    }

    public WebView getWebView() {
        return webView;
    }

    /** The stand-in's campaigns carry no data, so every script evaluates to null. */
    private static final class AdsWebView extends WebView {
        AdsWebView(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            if (resultCallback != null) resultCallback.onReceiveValue("null");
        }
    }
}
