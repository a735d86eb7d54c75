/*
 * Shows the pictures of one category, received as a Serializable Item extra, in a two-column grid.
 * onCreate builds rows from the Item's image list and wires the top bar, a long-press menu for
 * clearing a cached preview, and the ads. It creates the subscription manager last. Taps open the
 * pay screen for locked pictures, or ColorActivity with the picture's id and name. The custom
 * banner starts a weekly subscription purchase that ends by switching to CategoryActivity, and
 * banner and lock state follow isSubscription, rechecked on resume.
 */
package com.talmelin.pixelart.lib.ux_category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talmelin.pixelart.lib.App;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.dto.ImageHash;
import com.talmelin.pixelart.lib.dto.Item;
import com.talmelin.pixelart.lib.llib.BarMenu;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.subscription.SubscriptionManager;
import com.talmelin.pixelart.lib.subscription.SubscriptionManagerImpl;
import com.talmelin.pixelart.lib.ux.BaseActivity;
import com.talmelin.pixelart.lib.ux_color.ColorActivity;
import com.talmelin.pixelart.lib.ux_faq.FaqActivity;
import com.talmelin.pixelart.lib.ux_moreapp.MoreAppActivity;
import com.talmelin.pixelart.lib.ux_pay.PayActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.providers.base.BannerSize;

import java.util.ArrayList;
import java.util.List;

public class ImageArrayActivity extends BaseActivity implements RVAdapter.ItemClickListener,
        View.OnClickListener, BarMenu.OnItemClick {

    /**
     * Key under which CategoryActivity passes the chosen category Item.
     */
    public static final String EX_ITEM = "extra item";

    private List<Item> items;
    private Item item;
    private RecyclerView rv;
    private BarMenu barMenu;
    private BarMenu clearMenu;
    private RVAdapter adapter;
    /**
     * Grid position remembered by onLongClick for the clear menu's action.
     */
    private int clearPosition;
    private SubscriptionManager mSubsManager;
    private AdView mAdView;
    private GarmeDexMediationBannerView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Only non-subscribers see the custom banner, and only then does it react to taps.
        if (!isSubscription()) {
            findViewById(R.id.custom_banner).setVisibility(View.VISIBLE);
            findViewById(R.id.custom_banner).setOnClickListener(this);
        } else {
            findViewById(R.id.custom_banner).setVisibility(View.GONE);
        }

        barMenu = new BarMenu(this, R.menu.top_bar_menu);
        barMenu.setOnItemClick(ImageArrayActivity.this);

        clearPosition = 0;

        item = (Item) getIntent().getExtras().getSerializable(EX_ITEM);
        // Without an item the default back handling finishes the screen, and onCreate returns
        // before the grid, menus, ads or subscription manager are set up.
        if (item == null) {
            onBackPressed();
            return;
        }
        items = new ArrayList<>();
        readJson();

        rv = findViewById(R.id.category_recycler);

        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2);
        rv.setLayoutManager(glm);
        rv.setHasFixedSize(true);

        // Kept in a field so onResume and clearItemImage can rebind the rows.
        adapter = new RVAdapter(items, this, false);
        rv.setAdapter(adapter);
        adapter.setmClickListener(this);

        TextView title = findViewById(R.id.top_bar_title);
        title.setText(item.name);

        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_test).setVisibility(View.GONE);

        clearMenu = new BarMenu(this, R.menu.image_clean_menu);
        clearMenu.setOnItemClick(new BarMenu.OnItemClick() {
            @Override
            public boolean onItemClick(MenuItem item, int id) {
                // Only img_clear has an action, and the listener returns false for every choice.
                if (id == R.id.img_clear) {
                    clearItemImage();
                }
                return false;
            }
        });

        // initAds hides the banner container and may fill it with an AdView; LoadBanner then makes
        // it visible again for non-subscribers.
        initAds();
        if (!isSubscription()) {
            Log.d("Subscription", "No hay subscripción, load banner de ImageArrayActivity");
            LoadBanner();
        }
        // ppShowDialog depends on this manager, which is only set when onCreate runs to the end.
        mSubsManager = new SubscriptionManagerImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unset when onCreate went back for want of an item.
        if (mSubsManager != null) mSubsManager.onDestroy();
    }

    private void LoadBanner() {
        bannerView = findViewById(R.id.category_banner);
        bannerView.setVisibility(View.VISIBLE);
        GarmeDexMediation.INSTANCE.showBanner(bannerView, "banner-whole-game", BannerSize.BANNER);
    }

    private void initAds() {
        findViewById(R.id.category_banner).setVisibility(View.GONE);
        if (!isSubscription()) {
            try {
                mAdView = new AdView(this);
                // The ad unit id comes from a string resource whose id is stored in preferences.
                String bannerId = getResources().getString(getSp().getInt("ads banner id", 0));
                mAdView.setAdUnitId(bannerId);
                mAdView.setAdSize(AdSize.BANNER);

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Codes 0 to 3 are logged by name; any other code gets a generic message.
                        if (errorCode == 0) {
                            log("ERROR_CODE_INTERNAL_ERROR");
                        } else if (errorCode == 1) {
                            log("ERROR_CODE_INVALID_REQUEST");
                        } else if (errorCode == 2) {
                            log("ERROR_CODE_NETWORK_ERROR");
                        } else if (errorCode == 3) {
                            log("ERROR_CODE_NO_FILL");
                        } else {
                            log("XZ error");
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        // The container is revealed only once an ad actually loads.
                        findViewById(R.id.category_banner).setVisibility(View.VISIBLE);
                    }
                });

                FrameLayout adContainerView = findViewById(R.id.category_banner);
                // The AdView goes into the same container that LoadBanner uses for the mediation
                // banner.
                adContainerView.addView(mAdView);

                String testDeviceId = getResources().getString(R.string.tad_);
                // The device named by this resource is registered to receive test ads.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(testDeviceId).build();
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
                // Any failure in this setup, such as a missing resource, leaves the container
                // hidden.
                findViewById(R.id.category_banner).setVisibility(View.GONE);
            }
        } else {
            // Subscribers lose the hide-ads menu entry.
            barMenu.hideButton(R.id.menu_hide_ads);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_menu) {
            barMenu.showMenu(v);
        } else if (id == R.id.custom_banner) {
            ppShowDialog();
        }
    }

    private void ppShowDialog() {
        mSubsManager.startPurchaseFlow("one_week_subs", new SubscriptionManager.BillingOverListener() {
            @Override
            public void onBillingOver() {
                ppPayDialog();
            }
        });
    }

    private void ppPayDialog() {
        // After the purchase flow ends, opens a fresh category screen and closes this one.
        startActivity(new Intent(this, CategoryActivity.class));
        finish();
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

    private void readJson() {
        boolean hideBanner = isSubscription();
        // One row per picture, in the order of item.image; subscribers get every picture unlocked.
        for (ImageHash image : item.image) {
            Item i = new Item();
            i.imageId = image.hash;
            i.name = image.name;
            i.vip = hideBanner ? false : image.vip;
            items.add(i);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isSubscription()) {
            Log.d("Subscription", "No hay subscripción, load banner de onResume ImageArrayActivity");
            LoadBanner();
        }else {
            Log.d("Subscription", "Sí hay subscripción, no load banner de onResume ImageArrayActivity");
            bannerView = findViewById(R.id.category_banner);
            bannerView.setVisibility(View.GONE);
        }
        // Rebinds every row on return, so the grid redraws its previews.
        adapter.notifyDataSetChanged();
        // Cleared before showing, so only one resumed screen acts on the flag.
        if (App.inBackground && !isSubscription()) {
            App.inBackground = false;
            GarmeDexMediation.INSTANCE.showInterstitial(ImageArrayActivity.this, "back-ground");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position past the end of the list sends the user back.
        if (position >= items.size()) {
            onBackPressed();
            return;
        }
        Item item = items.get(position);

        if (item.vip) {
            startActivity(new Intent(this, PayActivity.class));
        } else {
            Intent intent = new Intent(this, ColorActivity.class);
            // Positions that are multiples of 3 (0, 3, 6) pass false and every other position
            // passes true; for example, position 4 passes true.
            intent.putExtra(ColorActivity.EX_COLOR_IS_ADMOB, position % 3 != 0);
            intent.putExtra(ColorActivity.EX_COLOR_IMAGE_ID, item.imageId);
            intent.putExtra(ColorActivity.EX_COLOR_IMAGE_NAME, item.name);
            startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(View view, int position) {
        // Remembered for clearItemImage, which runs later from the menu; returning true consumes
        // the long press.
        clearPosition = position;
        clearMenu.showMenu(view);
        return true;
    }

    private void clearItemImage() {
        Item item = items.get(clearPosition);
        if (item == null) {
            return;
        }
        // Removes the cached preview of that picture, then rebinds so the row shows the change.
        new FileCash(this).removePreview(item.imageId);
        adapter.notifyDataSetChanged();
    }

}
