/*
 * Base class for banner ad providers: subclasses supply the ad view and extra analytics
 * parameters, and this class places the view on screen and reports it. show puts the ad view
 * inside a GarmeDexMediationBannerView, either a container the caller gives or one attached to the
 * activity window. When the activity's class name contains the Unity player package, the banner
 * view goes in a PopupWindow instead. After placing the view, show notifies delegates with the
 * banner size, sends a SHOW analytics event and resumes the provider. hide clears the view and
 * pauses. The only shared state is the popup window, kept between show and hide.
 */
package com.garmedex.mediationlayer.providers;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class BannerProvider extends Provider implements BannerInterface {

    protected static final int BANNER_HEIGHT_NORMAL = 50;
    protected static final int BANNER_HEIGHT_LARGE = 90;

    private static final String KEY_GRAVITY = "position";

    /**
     * Keys of the size map that createInfo builds for delegates.
     */
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    /**
     * Matched as a substring of the activity's fully qualified class name.
     */
    private static final String UNITY_ACTIVITY_PREFIX_6_5 = "com.unity3d.player";

    /**
     * Created lazily on the first Unity show and reused until hide(Activity) dismisses it and sets
     * it back to null.
     */
    private PopupWindow popupWindow;

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.BANNER;
    }

    @Nullable
    protected abstract ViewGroup getViewAd();

    @NonNull
    protected abstract List<Pair<String, String>> getCustomAnalyticsParams();

    @Override
    public boolean isRandom() {
        return Analytics.INSTANCE.bannerRnd;
    }

    @Override
    public boolean show(@NonNull GarmeDexMediationBannerView mobusiMediationBannerView, @NonNull final String screenName) {
        // The screen name is stored before the load check, so it is kept even when this returns
        // false.
        setExtra(screenName);

        if (getViewAd() == null || !isLoaded())
            return false;

        // hide pauses the provider; resume below undoes that once the new view is in place.
        hide(mobusiMediationBannerView);
        // Detaches the ad view from any earlier parent first, since Android rejects addView for a
        // view that already has a parent.
        clearMobusiMediationBannerView(mobusiMediationBannerView);

        mobusiMediationBannerView.add(getViewAd());
        // The size is read right away, so it is whatever the container currently measures.
        DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra(), createInfo(mobusiMediationBannerView.getWidth(), mobusiMediationBannerView.getHeight()));
        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra(), getCustomAnalyticsParams());

        resume();

        return true;
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull final String screenName) {
        // Unlike the container overload, the screen name is only stored once the ad is loaded.
        if (getViewAd() == null || !isLoaded())
            return false;

        setExtra(screenName);
        // hide(Activity) also dismisses any popup, so the Unity path below always builds a fresh
        // one.
        hide(activity);

        // An existing banner view in the window is reused; a new one is created only when none is
        // found.
        GarmeDexMediationBannerView mobusiMediationBannerView = getMobusiMediationBannerView(activity);
        if (mobusiMediationBannerView == null) {
            mobusiMediationBannerView = new GarmeDexMediationBannerView(activity);
        }

        clearMobusiMediationBannerView(mobusiMediationBannerView);
        mobusiMediationBannerView.add(getViewAd());

        ViewGroup parentView = getParentView(activity);
        int gravity = getGravity();

        if (isUnityGameEngine(activity)) {
            if (popupWindow == null) {
                popupWindow = new PopupWindow(mobusiMediationBannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(android.R.style.Animation);

                // The activity's hidden-bars mode is applied to the popup content as well.
                if (isImmersiveSticky(activity))
                    setImmersiveView(popupWindow.getContentView());
            }

            // The popup is shown only if a parent view was found.
            if (parentView != null)
                popupWindow.showAtLocation(parentView, gravity, 0, 0);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = gravity;
            // Checked again: a view created above is not attached yet, so it is added here, while
            // an attached one only gets new layout params.
            if (getMobusiMediationBannerView(activity) == null && parentView != null) {
                parentView.addView(mobusiMediationBannerView, layoutParams);
            } else {
                mobusiMediationBannerView.setLayoutParams(layoutParams);
            }
        }

        final GarmeDexMediationBannerView finalMobusiBannerView = mobusiMediationBannerView;
        // Posting defers the size read to a later turn of the UI loop, after the view added above
        // has had a chance to lay out.
        mobusiMediationBannerView.post(new Runnable() {
            @Override
            public void run() {
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra(), createInfo(finalMobusiBannerView.getWidth(), finalMobusiBannerView.getHeight()));
            }
        });
        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra(), getCustomAnalyticsParams());

        resume();

        return true;
    }

    @Override
    public void hide(@NonNull GarmeDexMediationBannerView mobusiMediationBannerView) {
        mobusiMediationBannerView.clear();
        pause();
    }

    @Override
    public void hide(@NonNull Activity activity) {
        GarmeDexMediationBannerView mobusiMediationBannerView = getMobusiMediationBannerView(activity);
        if (mobusiMediationBannerView != null) {
            mobusiMediationBannerView.clear();
            ViewGroup parentView = getParentView(activity);
            if (parentView != null) {
                parentView.removeView(mobusiMediationBannerView);
            }
            pause();
        }
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Exception e) {
            popupWindow = null;
        }
    }

    @Nullable
    private GarmeDexMediationBannerView getMobusiMediationBannerView(@NonNull Activity activity) { // Used to check that the banner is already in the view.
        ViewGroup parentView = getParentView(activity);
        if (parentView != null) {
            ArrayList<View> childUiElements = getAllChildren(parentView);
            for (int i = 0; i < childUiElements.size(); i++) {
                if (childUiElements.get(i) instanceof GarmeDexMediationBannerView) {
                    return (GarmeDexMediationBannerView) childUiElements.get(i);
                }
            }
        }

        return null;
    }

    private void clearMobusiMediationBannerView(@NonNull GarmeDexMediationBannerView mobusiMediationBannerView) {
        mobusiMediationBannerView.clear();
        if (getViewAd() != null && getViewAd().getParent() != null) {
            ((ViewGroup) getViewAd().getParent()).removeView(getViewAd());
        }
    }

    @Nullable
    private ViewGroup getParentView(@NonNull Activity activity) {
        try {
            // In immersive sticky mode the decor's root view is used; otherwise the content frame.
            // Any failure gives null, which callers treat as no parent.
            if (isImmersiveSticky(activity)) {
                return (ViewGroup) activity.getWindow().getDecorView().getRootView();
            }

            return (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * n^2 recursion pattern
     */
    @NonNull
    private ArrayList<View> getAllChildren(@NonNull View v) {
        // A group is added once before each child's subtree, so it repeats. Group G with children
        // a and b gives [G, a, G, b]. A group with no children counts as itself, like a leaf.
        if (!(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0) {
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        // Callers only test each entry's type, so the repeated group entries do not change which
        // banner view is found.
        ArrayList<View> result = new ArrayList<>();
        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));
            result.addAll(viewArrayList);
        }
        return result;
    }

    private int getGravity() {
        // The first constant of BANNER_POSITION puts the banner at top-start; any other value puts
        // it at bottom-start.
        return GarmeDexMediation.INSTANCE.BANNER_POSITION.ordinal() == 0 ? Gravity.TOP | Gravity.START : Gravity.BOTTOM | Gravity.START;
    }

    /**
     * Converts the remote gravity to native gravity
     *
     * @param remoteGravity The gravity to convert.
     * @return Native Gravity
     */
    private int convertRemoteGravityToNativeGravity(@NonNull Object remoteGravity) {
        try {
            // The value must be a String holding an integer: "4" gives CENTER. A non-String value
            // or non-numeric text throws and gives bottom-center, and so do numbers outside 0 to
            // 8.
            switch (Integer.valueOf((String) remoteGravity)) {
                case 0:
                    return Gravity.TOP | Gravity.START;
                case 1:
                    return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                case 2:
                    return Gravity.TOP | Gravity.END;
                case 3:
                    return Gravity.START | Gravity.CENTER_VERTICAL;
                case 4:
                    return Gravity.CENTER;
                case 5:
                    return Gravity.END | Gravity.CENTER_VERTICAL;
                case 6:
                    return Gravity.BOTTOM | Gravity.START;
                case 7:
                    return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                case 8:
                    return Gravity.BOTTOM | Gravity.END;
            }
        } catch (Exception ignore) {
            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    private boolean isUnityGameEngine(@NonNull Activity activity) {
        return activity.getClass().getName().contains(UNITY_ACTIVITY_PREFIX_6_5);
    }

    private boolean isImmersiveSticky(@NonNull Activity activity) {
        // Requires API 19 or later and the sticky flag set in the decor's current system UI
        // visibility; the mask test ignores the other flags.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    private void setImmersiveView(@NonNull View transparentView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hides the navigation and status bars, lays content out behind them, and uses sticky
            // mode so the bars hide again after the user swipes them in.
            int newUiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            transparentView.setSystemUiVisibility(newUiOptions);
        }
    }

    @NonNull
    private Info createInfo(int width, int height) {
        // A 1080 by 150 banner gives {width=1080, height=150}.
        HashMap<String, Object> bannerSize = new HashMap<>();
        bannerSize.put(KEY_WIDTH, width);
        bannerSize.put(KEY_HEIGHT, height);

        return new Info(bannerSize);
    }
}
