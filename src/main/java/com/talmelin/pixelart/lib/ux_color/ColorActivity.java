/*
 * Runs the colour-by-number screen for one image: it loads the image's pole from FileCash by the
 * hash passed in the intent, hands it to ColorSurfaceView, and builds one numbered ColorCircleView
 * per palette colour. Touches on the surface come back through ITouchPoint; a finished colour
 * fixes its circle, and once every circle is fixed the preview is saved and ShareActivity replaces
 * this screen. Pour fills draw on a counter kept in the "sp key" preferences under "total pouring"
 * (20 by default) unless the user has a subscription. Without a subscription it also shows a
 * banner and schedules a timed interstitial whose remaining seconds survive pauses.
 */
package com.talmelin.pixelart.lib.ux_color;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelin.pixelart.lib.App;
import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.ux.BaseActivity;
import com.talmelin.pixelart.lib.ux_pay.PayActivity;
import com.talmelin.pixelart.lib.ux_share.ShareActivity;
import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.providers.base.BannerSize;

import java.util.ArrayList;

public class ColorActivity extends BaseActivity implements View.OnClickListener, MyScaleListener {

    /**
     * The first two keys are read in onCreate, which needs getIntent().getExtras() to be non-null.
     */
    public static final String EX_COLOR_IMAGE_ID = "color image ID";
    public static final String EX_COLOR_IMAGE_NAME = "color image NAME";
    public static final String EX_COLOR_IS_ADMOB = "color is admob";
    private LinearLayout caColors;
    private String imgHash;
    private String imgName;
    private Pole pole;
    private ArrayList<ColorCircleView> circleViews;
    private ImageView mScaleBtn;
    private ColorSurfaceView sView;
    /**
     * False until the first onResume, so sView.onResume runs only on later resumes, pairing with
     * sView.onPause in onPause.
     */
    private boolean onRestore = false;
    /**
     * Guards circle() so the palette circles are added to caColors once rather than on every
     * resume.
     */
    private boolean firstTime = true;
    private PenView penView;
    private PouringView pouringView;
    /**
     * Pen mode, toggled by the ca_pen button; while it is on, penView mirrors the chosen colour.
     */
    private boolean penTouch;
    /**
     * Set by the first shareImage call so that completion and the check button cannot both launch
     * ShareActivity.
     */
    private boolean isShare;
    private final static int SECSTOSHOWINTERSTITIAL = 180;

    /**
     * Static so the remaining countdown in seconds carries over between pauses and across
     * instances; onTick lowers it and onFinish restores 180. Example: paused 60 s into a fresh
     * cycle it holds about 120, so the next resume schedules the interstitial about 120 s later.
     */
    private static int secsToShowInterstitial = SECSTOSHOWINTERSTITIAL;
    private GarmeDexMediationBannerView bannerView;

    private Handler handler = new Handler();
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            GarmeDexMediation.INSTANCE.showInterstitial(ColorActivity.this, "by-time");
        }
    };
    private CountDownTimer myCountDownTimer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        caColors = findViewById(R.id.ca_colors);
        penView = findViewById(R.id.ca_pen);
        pouringView = findViewById(R.id.ca_pouring);

        findViewById(R.id.ca_clear).setOnClickListener(this);
        findViewById(R.id.ca_pen).setOnClickListener(this);
        pouringView.setOnClickListener(this);

        findViewById(R.id.top_bar).setOnClickListener(this);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_check).setOnClickListener(this);
        findViewById(R.id.top_bar_scale).setOnClickListener(this);

        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_test).setVisibility(View.GONE);

        mScaleBtn = findViewById(R.id.top_bar_scale);
        mScaleBtn.setVisibility(View.VISIBLE);

        penTouch = false;
        isShare = false;

        Bundle b = getIntent().getExtras();
        imgHash = b.getString(EX_COLOR_IMAGE_ID);
        imgName = b.getString(EX_COLOR_IMAGE_NAME);

        ((TextView) findViewById(R.id.top_bar_title)).setText(imgName);

        initColorSurfaceView();
        loadPole();
        findViewById(R.id.color_banner).setVisibility(View.GONE);

        // Subscribers get no banner and a pour control marked free.
        if (!isSubscription()) {
            bannerView = findViewById(R.id.color_banner);
            bannerView.setVisibility(View.VISIBLE);
            GarmeDexMediation.INSTANCE.showBanner(bannerView, "banner-whole-game", BannerSize.BANNER);
        } else {
            bannerView = findViewById(R.id.color_banner);
            bannerView.setVisibility(View.GONE);

            pouringView.setIsFree(true);
        }
    }

    private void initColorSurfaceView() {
        sView = findViewById(R.id.color_surface_view);
        sView.setScaleListener(this);
        sView.setiTouchPoint(new ColorSurfaceView.ITouchPoint() {
            @Override
            public void touchPoint(int color) {
                // Called for each touched colour; the matching circle is fixed only when
                // pole.testPixel accepts the colour.
                if (pole.testPixel(color)) {
                    circleFixColor(color);
                }
            }

            @Override
            public boolean touchPour() {
                // Each pour request from the surface is answered by aTouchPour, which charges one
                // pour.
                return aTouchPour();
            }
        });
    }

    /**
     * Refills the shared pour counter to 20 in preferences and on the pour view; commit() writes
     * synchronously, so the next read sees the new value.
     */
    public void resetPour() {
        getSharedPreferences("sp key", MODE_PRIVATE)
                .edit().putInt("total pouring", 20).commit();
        pouringView.setTotal(20);
        pouringView.invalidate();
    }

    public void loadPole() {
        // Replaces the pole with the one cached for imgHash and passes it to the surface; circle()
        // and the handlers below read this same pole.
        pole = new FileCash(this).readPoleFromId(imgHash);
        sView.setPole(pole);
    }

    private void circle() {
        circleViews = new ArrayList<>();

        View h = findViewById(R.id.ca_h);
        ViewGroup.LayoutParams params = h.getLayoutParams();
        // Circles are square, with both sides taken from the layout height set on ca_h.
        LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(
                params.height, params.height
        );

        // Numbers start at 1 and follow pole.colors order, so the third colour shows 3.
        int n = 1;
        for (Integer color : pole.colors) {
            ColorCircleView cv = new ColorCircleView(this);
            cv.setLayoutParams(circleParams);
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCircle(view);
                }
            });
            cv.setVal(n++, color);

            circleViews.add(cv);
            caColors.addView(cv);

            // Colours that testPixel already accepts on load show an X from the start.
            if (pole.testPixel(color)) {
                cv.setFix(true);
            }
        }
    }

    private void onClickCircle(View v) {
        // Any circle tap leaves pour mode first, even a tap on a fixed circle.
        pouringActive(false);

        ColorCircleView cv = (ColorCircleView) v;
        // Fixed colours cannot be selected again.
        if (cv.isFix()) {
            return;
        }

        for (ColorCircleView circleView : circleViews) {
            circleView.setActive(false);
        }
        cv.setActive(true);

        sView.setColor(cv.getColor());
        // In pen mode the pen icon follows the selected colour.
        if (penTouch) {
            penView.setColor(cv.getColor());
        }
    }

    private void circleFixColor(int color) {
        // Moves the work to the UI thread, because it changes views and may start an activity,
        // whichever thread the surface calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                circleFixColorR(color);
            }
        });
    }

    private void circleFixColorR(int color) {
        // Assumes the image is finished until an unfixed circle turns up; the loop also fixes
        // every circle of the matching colour, so repeated palette entries are fixed together.
        boolean isFinish = true;
        for (ColorCircleView circleView : circleViews) {
            if (circleView.getColor() == color) {
                circleView.setFix(true);
            }
            if (!circleView.isFix()) {
                isFinish = false;
            }
        }

        if (isFinish) {
            shareImage();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every button, including back and scale, turns pour mode off before its own action.
        pouringActive(false);

        if (id == R.id.ca_clear) {
            for (ColorCircleView circleView : circleViews) {
                circleView.setActive(false);
            }
            // -1 is the no-colour value; the pen branch below checks for it.
            sView.setColor(-1);
        } else if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_check) {
            shareImage();
        } else if (id == R.id.top_bar_scale) {
            if (sView.isScaled()) {
                sView.scaleToMin();
                mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
            } else {
                sView.scaleToMax();
                mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
            }
        } else if (id == R.id.ca_pen) {
            penTouch = !penTouch;
            int color = sView.getColor();

            if (penTouch) {
                // With no colour selected, the pen keeps its current colour.
                if (color != -1) {
                    penView.setColor(color);
                }
            } else {
                penView.setColor(Color.BLACK);
            }
            sView.setPen(penTouch);
        } else if (id == R.id.ca_pouring) {
            pouringActive(true);
        }
    }

    public void pouringActive(boolean activate) {
        if (!activate) {
            sView.setPouring(false);
            pouringView.setActive(false);
        } else {
            sView.setPouring(true);
            pouringView.setActive(true);

            for (ColorCircleView circleView : circleViews) {
                circleView.setActive(false);
            }
            penView.setColor(Color.BLACK);

            // For non-subscribers with no pours left, the dialog opens on entering pour mode while
            // pour mode stays on; the actual charge happens in aTouchPour.
            if (!isSubscription()) {
                SharedPreferences sp = getSharedPreferences("sp key", MODE_PRIVATE);
                int total = sp.getInt("total pouring", 20);
                if (total <= 0) {
                    new PouringDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickPourDialog(v.getId());
                        }
                    }).show();
                }
            }
        }
    }

    private boolean aTouchPour() {            // списывает одну заливку, если заливок нет - диалог покупок
        if (isSubscription()) {
            return true;
        }

        SharedPreferences sp = getSharedPreferences("sp key", MODE_PRIVATE);
        int total = sp.getInt("total pouring", 20);
        // Charges first and checks afterwards: with total 1 it stores 0 and returns true; with
        // total 0 it reaches -1, opens the dialog, stores nothing and returns false.
        total--;
        if (total < 0) {
            new PouringDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPourDialog(v.getId());
                }
            }).show();
            return false;
        }
        sp.edit().putInt("total pouring", total).commit();
        pouringView.setTotal(total);

        // The invalidate is posted to the UI thread because this runs from the surface callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pouringView.invalidate();
            }
        });
        return true;
    }

    private void onClickPourDialog(int id) {
        // The video is offered only to non-subscribers; pour_close does nothing here.
        if (id == R.id.pour_video) {
            if (!isSubscription()) {
                GarmeDexMediation.INSTANCE.showRewardedVideo(this, "rewarded-pouring");
            }
        } else if (id == R.id.pour_sub) {
            startActivity(new Intent(ColorActivity.this, PayActivity.class));
        } else if (id == R.id.pour_close) {

        }
    }

    private void shareImage() {
        if (!isShare) {
            isShare = true;
            // Saves the current preview under the hash before ShareActivity opens, then finishes
            // so that back does not return to this image.
            new FileCash(this).savePreview(pole.preview, imgHash);

            Intent i = new Intent(ColorActivity.this, ShareActivity.class);
            i.putExtra(ShareActivity.EX_IMAGE_ID, imgHash);
            i.putExtra(ShareActivity.EX_IMAGE_NAME, imgName);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onScale() {
        // Keeps the scale button icon in step with the surface's zoom state when the zoom changes
        // through the listener.
        if (!sView.isScaled()) {
            mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
        } else {
            mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
        }
    }

    public void ShowInterstitialByTime() {
        // Needs myCountDownTimer, which onResume creates before calling this; the delay and the
        // timer both use the same remaining seconds.
        handler.postDelayed(myRunnable, secsToShowInterstitial * 1000);
        myCountDownTimer.start();
    }

    public void StopInterstitialByTime() {
        // Cancels the pending interstitial and the countdown; the countdown's last tick keeps the
        // remaining time.
        handler.removeCallbacks(myRunnable);
        myCountDownTimer.cancel();
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (firstTime) {
            circle();
            firstTime = false;
        }

        // The pour count is reloaded on every resume, so changes written to preferences while this
        // screen was paused show up.
        SharedPreferences sp = getSharedPreferences("sp key", MODE_PRIVATE);
        int total = sp.getInt("total pouring", 20);
        pouringView.setTotal(total);
        pouringView.invalidate();

        if (!onRestore) {
            onRestore = true;
        } else {
            sView.onResume();
        }

        // A new timer is built on each resume, counting down the remaining seconds and ticking
        // once a second.
        myCountDownTimer = new CountDownTimer(secsToShowInterstitial * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.d("GarmeDexMediation", "----------" + secsToShowInterstitial + "----------");
                secsToShowInterstitial = (int) millisUntilFinished / 1000;
            }

            public void onFinish() {
                secsToShowInterstitial = SECSTOSHOWINTERSTITIAL;
            }
        };

        if (!isSubscription()) {
            ShowInterstitialByTime();
        }

        // Clearing App.inBackground here means the back-ground interstitial shows once for each
        // return to the app.
        if (App.inBackground && !isSubscription()) {
            App.inBackground = false;
            GarmeDexMediation.INSTANCE.showInterstitial(this, "back-ground");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        sView.onPause();
        // The preview is saved on every pause, so progress survives leaving the screen.
        new FileCash(this).savePreview(pole.preview, imgHash);
        if (isSubscription()) {

        }
        StopInterstitialByTime();
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before super.onBackPressed closes the screen.
        if (!isSubscription()) {
            GarmeDexMediation.INSTANCE.showInterstitial(this, "back-to-image-list-screen");
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
