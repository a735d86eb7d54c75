/*
 * Base for the app's screens. onCreate opens the private preferences file that subclasses read
 * through getSp and the two string getters. It also adds debug logging, opening a link in a viewer
 * activity, and a subscription check. Subclasses must call super.onCreate before using any getter,
 * since sp is null until then.
 */
package com.talmelin.pixelart.lib.ux;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.talmelin.pixelart.lib.subscription.SubscriptionSettings;

public abstract class BaseActivity extends AppCompatActivity {

	private final String TAG = "ART_APP";

	private SharedPreferences sp;

	protected static final boolean test = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("sp key", MODE_PRIVATE);
	}

	public SharedPreferences getSp() {
		return sp;
	}

	public String getSpString(String key) {
		// The preference holds a string resource id rather than text; a missing key yields id 0.
		return getResources().getString(sp.getInt(key, 0));
	}

	public String getSpStringSt(String key) {
		return sp.getString(key, "");
	}

	public void log(String str) {
		Log.d(TAG, str);
	}

	public void showLink(String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		startActivity(intent);
	}

	public boolean isSubscription() {
		return SubscriptionSettings.isSubscriptionActive(this);
	}

}
