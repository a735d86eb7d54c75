// Stand-in for the AppLovin SDK: AppLovinAd, an ad the ad server sent.
package com.applovin.sdk;

import org.json.JSONObject;

/**
 * The adapters read the server's answer by reflection: field "a" holds the ad's spec, and the class two levels
 * above the spec's class holds "fullResponse". The stand-in's answer is empty (it carries no click url).
 */
public class AppLovinAd {
    private final Object a = new Spec();

    AppLovinAd() {}

    private static class ServerAd {
        private final JSONObject fullResponse = new JSONObject();
    }

    private static class ZoneAd extends ServerAd {}

    private static final class Spec extends ZoneAd {}
}
