/*
 * Builds the integration test screen as a full-screen dialog on the UI thread. The four adapters
 * are kept in one array whose order matches TITLES. Each adapter gets a state line and a show
 * button, and a single refresh runnable rewrites every state line from the adapters' and
 * providers' live state. Refresh runs when the screen opens, after every show and on the Refresh
 * button. Loading starts here only when shouldPayload is set.
 */
package com.garmedex.mediationlayer.test.views;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.VideoMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.List;

/**
 * The integration test screen: the configured networks, and per ad type the adapter's providers
 * with their state and a button that shows that type through the adapter.
 */
public final class GarmeDexMediationTestActivityView {

    /**
     * Every show made from this screen uses this placement name.
     */
    private static final String PLACEMENT = "integration-test";
    /**
     * TITLES[i] names adapters[i], so this order must match the adapters array built in start.
     */
    private static final String[] TITLES = {"Banner", "Interstitial", "Video", "Rewarded"};

    /**
     * @param shouldPayload load every adapter when the screen opens
     * @param haltTest      the screen cannot be left with Back
     */
    public static void start(@NonNull final Activity activity, @NonNull final String appId, final boolean shouldPayload,
                             final boolean haltTest, @NonNull final Mediations mediations,
                             @NonNull final BannerMediationAdapter banner, @NonNull final InterstitialMediationAdapter interstitial,
                             @NonNull final VideoMediationAdapter video, @NonNull final RewardedMediationAdapter rewarded) {
        // The whole build, including the optional init calls, runs on the UI thread because it
        // creates views.
        activity.runOnUiThread(() -> {
            final MediationAdapter<?>[] adapters = {banner, interstitial, video, rewarded};
            // init only starts loading, so the first refresh may still show "not loaded" until
            // Refresh is pressed.
            if (shouldPayload)
                for (MediationAdapter<?> adapter : adapters)
                    adapter.init(activity);

            final LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setPadding(24, 24, 24, 24);
            addText(list, "GarmeDex Mediation " + GarmeDexMediation.INSTANCE.getVersion() + "\nApp id: " + appId
                    + "\nBanner networks: " + names(mediations.getMediationBanners())
                    + "\nInterstitial networks: " + names(mediations.getMediationInterstitials())
                    + "\nRewarded networks: " + names(mediations.getMediationRewardedVideos()));
            // Created before the loop so the banner button can show into it, and added at the end
            // of the list below the buttons.
            final GarmeDexMediationBannerView bannerView = new GarmeDexMediationBannerView(activity);
            final TextView[] states = new TextView[adapters.length];
            // Uses states[i] for every adapter, so it may run only after the loop below has filled
            // all of them.
            final Runnable refresh = () -> {
                for (int i = 0; i < adapters.length; i++)
                    states[i].setText(state(TITLES[i], adapters[i]));
            };
            for (int i = 0; i < adapters.length; i++) {
                final MediationAdapter<?> adapter = adapters[i];
                // The empty state line goes above its button and is filled by the first refresh.
                states[i] = addText(list, "");
                addButton(list, "Show " + TITLES[i], () -> {
                    // The banner is matched by identity and shown into the view; the other ad
                    // types are shown on the activity.
                    if (adapter == banner)
                        banner.show(bannerView, PLACEMENT);
                    else
                        adapter.show(activity, PLACEMENT);
                    refresh.run();
                });
            }
            addButton(list, "Refresh", refresh);
            list.addView(bannerView);
            refresh.run();

            ScrollView scrollView = new ScrollView(activity);
            scrollView.addView(list);
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            dialog.setContentView(scrollView);
            // With haltTest set, Back and taps outside the dialog do not close it.
            dialog.setCancelable(!haltTest);
            dialog.show();
        });
    }

    /**
     * Gives the adapter's line, such as "Banner: loaded", then one indented line per provider with
     * its name, type and load state. ", inactive" is added whenever the config's "active" value
     * does not read as "true", ignoring case. A missing value becomes "null" and so also counts as
     * inactive.
     */
    private static String state(String title, MediationAdapter<?> adapter) {
        StringBuilder text = new StringBuilder(title).append(adapter.isLoaded() ? ": loaded" : ": not loaded");
        for (Provider provider : adapter.getItems()) {
            text.append("\n  ").append(provider.getHumanReadableName()).append(" (").append(provider.getType()).append("): ")
                    .append(provider.isLoaded() ? "loaded" : "not loaded");
            if (!Boolean.parseBoolean(String.valueOf(provider.getConfig().get("active"))))
                text.append(", inactive");
        }
        return text.toString();
    }

    private static String names(List<Config> configs) {
        StringBuilder names = new StringBuilder();
        // The separator is added only once text exists, so an empty list gives "" and two networks
        // give "A, B".
        for (Config config : configs)
            names.append(names.length() > 0 ? ", " : "").append(MediationNames.convertMediationIntToStringName(config.getName()));
        return names.toString();
    }

    private static TextView addText(LinearLayout list, String text) {
        TextView view = new TextView(list.getContext());
        view.setText(text);
        view.setPadding(0, 16, 0, 16);
        list.addView(view);
        return view;
    }

    private static void addButton(LinearLayout list, String text, final Runnable action) {
        Button button = new Button(list.getContext());
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        list.addView(button);
    }
}
