/*
 * Shows a finished image enlarged for sharing and sends it to other apps as a PNG through a
 * content URI. The image id and name arrive as intent extras. The preview is read from the file
 * cache, scaled up and kept in bitmap; on Share it is written to the app cache before a chooser is
 * opened for it. Users without a subscription see a banner ad and a custom banner that starts a
 * one-week subscription purchase. They also get interstitial ads on leaving and on returning from
 * the background.
 */
package com.talmelin.pixelart.lib.ux_share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.pixelart.lib.App;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.subscription.SubscriptionManager;
import com.talmelin.pixelart.lib.subscription.SubscriptionManagerImpl;
import com.talmelin.pixelart.lib.ux.BaseActivity;
import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.providers.base.BannerSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    public final static String EX_IMAGE_ID = "ex image id";
    public final static String EX_IMAGE_NAME = "ex image name";

    private String imgId;
    private String imgName;
    private Bitmap bitmap;

    private boolean test = false;
    private GarmeDexMediationBannerView bannerView;

    private SubscriptionManager mSubsManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // The intent must carry extras; the name only feeds the title, and the id selects the
        // cached preview.
        Bundle bundle = getIntent().getExtras();
        imgId = bundle.getString(EX_IMAGE_ID);
        imgName = bundle.getString(EX_IMAGE_NAME);

        ((TextView)findViewById(R.id.top_bar_title)).setText("Share: "+imgName);

        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_check).setVisibility(View.INVISIBLE);
        findViewById(R.id.share_bt_vk).setVisibility(View.GONE);
        findViewById(R.id.share_bt_facebook).setVisibility(View.GONE);
        findViewById(R.id.share_bt_inst).setVisibility(View.GONE);
        findViewById(R.id.share_bt_vk).setOnClickListener(this);
        findViewById(R.id.share_bt_facebook).setOnClickListener(this);
        findViewById(R.id.share_bt_inst).setOnClickListener(this);

        findViewById(R.id.share_bt_share).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        if (test) {
            findViewById(R.id.top_bar_test).setOnClickListener(this);
            findViewById(R.id.top_bar_test).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.top_bar_test).setVisibility(View.GONE);
        }

        FileCash fc = new FileCash(this);
        try {
            bitmap = fc.readPreviewFromId(imgId, false);
            // Images narrower than 600 px are enlarged by a whole factor from integer division. A
            // 150 px width gives 4 and a 600 px result, a 250 px width gives 2 and 500 px, and
            // widths of 600 or more stay at 1.
            int scale = 1;
            if (bitmap.getWidth()<600) {
                scale =  600/ bitmap.getWidth();
            }
            // Filtering is off, so pixels are copied as hard-edged blocks instead of being
            // blurred.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale, false);

            ((ImageView)findViewById(R.id.share_img)).setImageBitmap(bitmap);

        } catch (IOException e) {
            // If reading fails, the preview is left empty and there is nothing to share.
            e.printStackTrace();
        }

        if (test) {
            findViewById(R.id.top_bar_test).setOnClickListener(this);
            findViewById(R.id.top_bar_test).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.top_bar_test).setVisibility(View.GONE);
        }

        mSubsManager = new SubscriptionManagerImpl(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.share_bt_share && bitmap != null) {
            saveInCache();
            shareImage();
        } else if (id == R.id.share_bt_vk) {

        } else if (id == R.id.share_bt_inst) {

        } else if (id == R.id.share_bt_facebook) {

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

    /**
     * Starts a new copy of this screen with the same extras and finishes the current one. onCreate
     * and onResume then run again, and the banners are chosen afresh.
     */
    private void ppPayDialog() {
        startActivity(new Intent(this, ShareActivity.class).putExtras(getIntent()));
        finish();
    }

    private void saveInCache() {
        try {
            // Writes to images/image.png under the cache directory, the same path shareImage
            // reads, and each save replaces the previous file. Write errors are only printed, and
            // the share still proceeds afterwards.
            File cachePath = new File(getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = null; // overwrites this image every time
            stream = new FileOutputStream(cachePath + "/image.png");
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void shareImage() {

        String packageName = getPackageName();
        File imagePath = new File(new File(getCacheDir(), "images"), "image.png");

        // The package name serves as the FileProvider authority, so a provider must be declared
        // under that authority that exposes the cache images path.
        Uri uri = FileProvider.getUriForFile(this, packageName, imagePath);

        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without a storage
            // permission of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The share text is the soc_msg resource formatted with the package name as its
            // argument.
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.soc_msg), packageName));
            startActivity(Intent.createChooser(shareIntent, "Share Pixel Art"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubsManager.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Subscribers leave without an interstitial; others see one before the screen closes.
        if (!isSubscription()) {
            GarmeDexMediation.INSTANCE.showInterstitial(ShareActivity.this,
                    "back-to-image-list-screen");
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Visibility is decided on every resume, so a subscription gained elsewhere hides the
        // custom banner on return.
        if (!isSubscription()) {
            bannerView = findViewById(R.id.share_banner);
            bannerView.setVisibility(View.VISIBLE);
            GarmeDexMediation.INSTANCE.showBanner(bannerView, "banner-whole-game", BannerSize.BANNER);

            findViewById(R.id.custom_banner).setVisibility(View.VISIBLE);
            findViewById(R.id.custom_banner).setOnClickListener(this);
        } else findViewById(R.id.custom_banner).setVisibility(View.GONE);

        // Same background-return rule as the other screens: the flag is cleared so that only one
        // interstitial is shown per return.
        if (App.inBackground && !isSubscription()) {
            App.inBackground = false;
            GarmeDexMediation.INSTANCE.showInterstitial(ShareActivity.this,
                    "back-ground");
        }
    }
}
