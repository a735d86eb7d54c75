/*
 * Shows the top-level grid of picture categories and serves as the hub for menus, ads and the
 * subscription purchase. onCreate builds the top bar, registers a listener with the mediation
 * layer and initializes ads. It then reads category data from the file cache into Item rows for a
 * two-column grid. Taps open a link, the pay screen for locked categories, or ImageArrayActivity
 * with the chosen Item. Subscription state is checked through isSubscription at each step and
 * decides whether banners, interstitials and locked entries appear; a finished purchase restarts
 * the screen so all of it is recomputed.
 */
package com.talmelin.pixelart.lib.ux_category;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talmelin.pixelart.lib.App;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.dto.Item;
import com.talmelin.pixelart.lib.dto.Modal;
import com.talmelin.pixelart.lib.dto.MoreApp;
import com.talmelin.pixelart.lib.fs.FcSingle;
import com.talmelin.pixelart.lib.llib.BarMenu;
import com.talmelin.pixelart.lib.subscription.SubscriptionManager;
import com.talmelin.pixelart.lib.subscription.SubscriptionManagerImpl;
import com.talmelin.pixelart.lib.ux.BaseActivity;
import com.talmelin.pixelart.lib.ux_faq.FaqActivity;
import com.talmelin.pixelart.lib.ux_moreapp.MoreAppActivity;
import com.talmelin.pixelart.lib.ux_pay.PayActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.providers.base.BannerSize;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryActivity extends BaseActivity implements RVAdapter.ItemClickListener,
		View.OnClickListener, BarMenu.OnItemClick {

	/**
	 * Maps a 1-based grid slot to the app link shown there; readJson checks it per slot, and
	 * onItemClick looks entries up by an item's urlId.
	 */
	private HashMap<Integer, MoreApp> moreApps;
	private RecyclerView rv;
	private List<Item> items;
	private List<Modal> modals;
	private BarMenu barMenu;
	private View banner;

	private SubscriptionManager mSubsManager;
	private GarmeDexMediationBannerView bannerView;
	private GarmeDexMediationListener mediationListener;
	/**
	 * Set by the first banner and first interstitial load events, so each is acted on only once
	 * per instance of this screen.
	 */
	private boolean isLoadedFirstBanner = false;
	private boolean isLoadedFirstInterstitial = false;
	private boolean isShowingAd = false;
	private static final String APP_ID = "YOUR_GARMEDEX_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);

		// The menu and the custom banner view must exist before initAds and readJson run, because
		// both hide them for subscribers.
		barMenu = new BarMenu(this, R.menu.top_bar_menu);
		barMenu.setOnItemClick(CategoryActivity.this);

		banner = findViewById(R.id.custom_banner);
		banner.setOnClickListener(this);
		initGarmedexMediationLayer();
		initAds();

		TextView title = findViewById(R.id.top_bar_title);
		// The preference holds a string resource id, which setText resolves.
		title.setText(getSp().getInt("app name", 0));

		items = new ArrayList<>();
		moreApps = new HashMap<>();
		readJson();

		rv = findViewById(R.id.category_recycler);

		GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2);
		rv.setLayoutManager(glm);
		rv.setHasFixedSize(true);

		RVAdapter adapter = new RVAdapter(items, this, true);
		rv.setAdapter(adapter);
		adapter.setmClickListener(this);

		findViewById(R.id.top_bar_check).setVisibility(View.GONE);
		findViewById(R.id.top_bar_menu).setOnClickListener(this);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.top_bar_test).setVisibility(View.GONE);
		mSubsManager = new SubscriptionManagerImpl(this);

        bannerView = findViewById(R.id.category_banner);
	}

	private void initGarmedexMediationLayer() {
		GarmeDexMediation.INSTANCE.setLogging(true);
		GarmeDexMediation.INSTANCE.addListener(mediationListener = new GarmeDexMediationListener() {
			@Override
			public void onInit(boolean b) {
				Log.d("GarmeDexMediation", "onInit");
			}

			@Override
			public void onMediationTypeLoad(MediationType mediationType) {
				Log.d("GarmeDexMediation", "onMediationTypeLoad");
				// Only the first banner load is handled here; later loads are ignored, and
				// onResume shows the banner again for non-subscribers.
				if(!isLoadedFirstBanner && mediationType == MediationType.BANNER){
					isLoadedFirstBanner = true;
					if(!isSubscription()) {
						Log.d("Subscription", "No hay subscripción, load banner de onMediationTypeLoad");
						LoadBanner();
					}else {
						HideBanner();
					}
				}
				if(!isLoadedFirstInterstitial && mediationType == MediationType.INTERSTITIAL){
					isLoadedFirstInterstitial = true;
					if (!isSubscription()) {
					    // Non-subscribers see one interstitial at the enter-game placement once
					    // the first one has loaded.
					    GarmeDexMediation.INSTANCE.showInterstitial(CategoryActivity.this, "enter-game");
					}
				}
			}

			@Override
			public void onClose(MediationType mediationType, String s, String s1) {
				Log.d("GarmeDexMediation", "OnClose");
			}

			@Override
			public void onClick(MediationType mediationType, String s, String s1) {
				Log.d("GarmeDexMediation", "onClick");
			}

			@Override
			public void onError(String s, MediationType mediationType, String s1) {
				Log.d("GarmeDexMediation", "onError");
			}

			@Override
			public void onShow(MediationType mediationType, String s, String s1, Info info) {
				Log.d("GarmeDexMediation", "onShow");
				// Banner impressions are not counted as a full-screen ad being shown.
				if(mediationType != MediationType.BANNER)
					isShowingAd = true;
			}

			@Override
			public void onReward(@NonNull MediationType mediationType, @NonNull String mediationName, @NonNull String placement)
			{
                Log.d("GarmeDexMediation", "onReward");
				// Finishing the rewarded-pouring ad sets the pouring count to 20 in the same
				// preferences file BaseActivity uses, overwriting the old value rather than adding
				// to it; commit writes synchronously.
				if("rewarded-pouring".equals(placement)){
					SharedPreferences settings = getSharedPreferences("sp key", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("total pouring", 20).commit();
				}
			}
		});
		GarmeDexMediation.INSTANCE.init(this, APP_ID);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resume in onResume so the mediation layer follows this screen's lifecycle.
		GarmeDexMediation.INSTANCE.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The mediation layer outlives this screen, so the listener added in onCreate goes here.
		GarmeDexMediation.INSTANCE.removeListener(mediationListener);
		mSubsManager.onDestroy();
	}

    private void LoadBanner(){
        // Looks the view up, as HideBanner does: a banner load can come before onCreate sets the field.
        bannerView = findViewById(R.id.category_banner);
        bannerView.setVisibility(View.VISIBLE);
        GarmeDexMediation.INSTANCE.showBanner(bannerView, "banner-whole-game", BannerSize.BANNER);
    }

    private void HideBanner(){
        bannerView = findViewById(R.id.category_banner);
        bannerView.setVisibility(View.GONE);
    }

	private void initAds() {
		try {
			// The app id comes from a string resource whose id is stored in preferences.
			MobileAds.initialize(this, getSpString("ads app id"));
		} catch (Exception e) {
			// ignored: ads are optional
		}
		// The banner container starts hidden; LoadBanner or HideBanner sets its visibility later.
		findViewById(R.id.category_banner).setVisibility(View.GONE);
		if (isSubscription()) {
			barMenu.hideButton(R.id.menu_hide_ads);
			banner.setVisibility(View.GONE);
		}
	}

	private void readJson() {
		// Subscribers get every category unlocked and no custom banner.
		boolean hideBanner = isSubscription();
		if (hideBanner) {
			banner.setVisibility(View.GONE);
		}
		Gson gson = new Gson();
		try {
			Type typeModals = new TypeToken<List<Modal>>() {
			}.getType();
			String json = new String(FcSingle.getInst().readFile("data_json"));
			modals = gson.fromJson(json, typeModals);

			// slots taken by more-app links are filled with link items, the rest with categories
			for (int i = 1, j = 0; ; i++) {
				Item item = new Item();
				if (moreApps.get(i) == null) {
					if (j < modals.size()) {
						item.imageId = modals.get(j).hash;
						item.name = modals.get(j).name;
						item.image = modals.get(j).images;
						item.vip = hideBanner ? false : modals.get(j).vip;
						item.isUrl = false;
						// The sticker text picks at most one of these three flags.
						item._upd = ("upd".equals(modals.get(j).sticker));
						item._new = ("new".equals(modals.get(j).sticker));
						item._ngm = ("ngm".equals(modals.get(j).sticker));
						items.add(item);
						j++;
					} else {
						break;
					}
				} else {
					// Link rows get no name or image here, and they always carry the ngm flag.
					item.isUrl = true;
					item._ngm = true;
					items.add(item);
				}
			}
		} catch (IOException e) {
			// A failed file read happens before any row is added, so the grid opens empty.
			e.printStackTrace();
		}


	}

	@Override
	public void onItemClick(View view, int position) {
		Item item = items.get(position);
		if (item.isUrl) {
			// Resolves the link's URL from a string resource and opens it in a viewer.
			showLink(getResources().getString(moreApps.get(item.urlId).getrAppUrl()));
		} else if (item.vip) {
			// Locked categories go to the pay screen instead of opening.
			startActivity(new Intent(this, PayActivity.class));
		} else {
			Intent intent = new Intent(this, ImageArrayActivity.class);
			// The whole Item travels as a Serializable extra; ImageArrayActivity builds its grid
			// from item.image.
			intent.putExtra(ImageArrayActivity.EX_ITEM, item);
			startActivity(intent);
		}

	}

	@Override
	public boolean onLongClick(View view, int position) {
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_bar_back) {
			// The top-bar back button goes through the exit confirmation below.
			onBackPressed();
		} else if (id == R.id.top_bar_menu) {
			barMenu.showMenu(v);
		} else if (id == R.id.custom_banner) {
			ppShowDialog();
		} else if (id == R.id.top_bar_test) {
			GarmeDexMediation.INSTANCE.initTest(this, APP_ID);
		}
	}

	@Override
	public boolean onItemClick(MenuItem item, int id) {
		if (id == R.id.menu_faq) {
			startActivity(new Intent(this, FaqActivity.class));
			return true;
		} else if (id == R.id.menu_hide_ads) {
			startActivity(new Intent(this, PayActivity.class));
			return true;
		} else if (id == R.id.menu_more_apps) {
			startActivity(new Intent(this, MoreAppActivity.class));
			return true;
		}

		return false;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume, so a subscription bought on another screen hides the banner
		// on return.
		if (!isSubscription()) {
			Log.d("Subscription", "No hay subscripción, load banner de onResume CategoryActivity");
			LoadBanner();
		}else {
			Log.d("Subscription", "Sí hay subscripción, no load banner de CategoryActivity");
            bannerView = findViewById(R.id.category_banner);
            bannerView.setVisibility(View.GONE);
		}
		GarmeDexMediation.INSTANCE.resume();

		// Clears the first-run faq flag on the first resume; later resumes find it false and skip
		// the write.
		if (getSp().getBoolean("is faq", true)) {
			getSp().edit().putBoolean("is faq", false).commit();
		}
		// The flag is cleared before showing, so only one resumed screen acts on it.
		if (App.inBackground && !isSubscription()) {
			App.inBackground = false;
			GarmeDexMediation.INSTANCE.showInterstitial(CategoryActivity.this, "back-ground");
		}
	}

	@Override
	public void onBackPressed() {
		// Back always asks first: only the exit_ok button finishes the screen, and No just
		// dismisses the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(getString(R.string.exit_msg));
		alertDialogBuilder.setTitle(getString(R.string.exit_title));
		alertDialogBuilder.setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				exitApp();
			}
		});

		alertDialogBuilder.setPositiveButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		alertDialogBuilder.show();
	}

	private void exitApp() {
		finish();
	}

	private void ppShowDialog() {
		// Whenever the purchase flow reports it is over, the screen restarts.
		mSubsManager.startPurchaseFlow("one_week_subs", new SubscriptionManager.BillingOverListener() {
			@Override
			public void onBillingOver() {
				ppPayDialog();
			}
		});
	}

	private void ppPayDialog() {
		// A fresh instance reruns onCreate, so vip flags, banners and menu buttons are recomputed
		// from the new subscription state.
		startActivity(new Intent(this, CategoryActivity.class));
		finish();
	}
}
