/*
 * Static accessors over one private SharedPreferences file holding the subscription state: an
 * active flag, the SKU, the purchase token, an auto-renew flag and the expiry time. Unset values
 * read as false, 0 or null. Every write uses commit, so it is stored before the method returns.
 * saveSubscriptionsToken also marks the subscription active, and saveSubsInfo writes the renew
 * flag, expiry and active flag together.
 */
package com.talmelin.pixelart.lib.subscription;

import android.content.Context;
import android.content.SharedPreferences;

public class SubscriptionSettings {

    private static final String SUBSCRIPTION = "subscription";
    private static final String SUBS_ID = "subs_id";
    private static final String SUBS_TOKEN = "subs_token";
    private static final String SUBS_RENEW = "subs_renew";
    private static final String SUBS_EXPIRE = "subs_expire";
    private static final String SETTINGS_NAME = "subs_settings";

    public static boolean isSubscriptionActive(Context context) {
        // Mode 0 is MODE_PRIVATE, so the file is visible only to this app.
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, 0);
        boolean val = settings.getBoolean(SUBSCRIPTION, false);

        return val;
    }

    public static void saveSubsInfo(Context context, boolean isRenewing, long expire, boolean isActive) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SUBS_RENEW, isRenewing);
        editor.putLong(SUBS_EXPIRE, expire);
        editor.putBoolean(SUBSCRIPTION, isActive);
        editor.commit();
    }

    public static long getSubsExpire(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, 0);
        // 0 when no server info has been saved, which checkSubscription treats as already expired.
        long val = settings.getLong(SUBS_EXPIRE, 0);
        return val;
    }

    public static boolean getSubsRenewing(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, 0);
        boolean val = settings.getBoolean(SUBS_RENEW, false);
        return val;
    }

    // GUARDAR SUSCRIPCIÓN
    public static void saveSubscription(Context context, boolean isActive) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SUBSCRIPTION, isActive);
        editor.commit();
    }

    // OBTENER ID DE LA SUSCRIPCIÓN: ITEM.GETSKU()
    public static String getSubscriptionId(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, 0);
        return settings.getString(SUBS_ID, null);
    }

    // GUARDAR SUSCRIPCIÓN (TOKEN)
    public static void saveSubscriptionsToken(Context context, String skuId, String token) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Overwrites the single stored SKU and token; only one subscription is tracked.
        editor.putString(SUBS_ID, skuId);
        editor.putString(SUBS_TOKEN, token);
        // Marked active with no expiry check. Before any server info exists, renew reads false and
        // expiry reads 0, so a following checkSubscription with no successful refresh resets this
        // flag to false.
        editor.putBoolean(SUBSCRIPTION, true);
        editor.commit();
    }

    // OBTENER TOKEN DE LA SUSCRIPCIÓN
    public static String getSubscriptionToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, 0);
        return settings.getString(SUBS_TOKEN, null);
    }
}
