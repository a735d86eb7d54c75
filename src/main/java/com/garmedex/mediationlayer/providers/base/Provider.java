package com.garmedex.mediationlayer.providers.base;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Classe base para definir as classes de mediação
 */

public abstract class Provider implements DependencyInterface {

    /**
     * Config keys read by this class, and the analytics parameter name for the impression value.
     */
    private static final String KEY_PREMIUM = "premium_format";
    private static final String KEY_ATTEMPTS = "max_attempts";
    private static final String KEY_IMPRESSION = "imp";

    // The default impression if the mediation doesn't provide one
    private static final String DEFAULT_IMPRESSION  = "Unkown Advertiser";

    // The default milliseconds to add the mediation timeout
    // the default here is 5 seconds
    protected static final long DEFAULT_MEDIATION_TIMEOUT  = TimeUnit.SECONDS.toMillis(5);

    // Activating configurations
    private Config config = new Config();

    // Current extra's
    private String extra = "";

    // Mediation listener
    private MediationAdapterLoadListener mediationAdapterListener;

    // Current attempt number
    public int currentAttempt = 0;

    // Floor price
    private float floor;

    /**
     * Setup the dependency interface
     * @param config the config to setup the dependency
     * @param mediationRandom the flag that represents if the mediation should be randomized
     */
    @CallSuper
    public void setUp(@NonNull Config config, boolean mediationRandom) {
        // Overrides must call this, because until it runs getConfig returns a new empty Config.
        this.config = config;
    }

    public abstract void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener adapterListener);

    public abstract boolean isLoaded();

    public abstract boolean show(@NonNull Activity activity, @NonNull String placement);

    /**
     * Returns one of the MediationNames codes, which getHumanReadableName maps to text.
     */
    public abstract int getName();

    @NonNull
    public abstract MediationType getType();

    public abstract void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener adapterListener);

    @NonNull
    public abstract boolean isRandom();

    public void pause() {}

    public void resume() {}

    /**
     * @return false if the maximum number of attempts (when not 0) has been reached,
     * true otherwise
     */
    public boolean checkAttempts(){

        // max_attempts is read as a String and parsed on every call, so a missing or non-numeric
        // value throws, and 0 means no limit. With "3", counts 0, 1 and 2 pass; at 3 the provider
        // reports a failed load, resets the count and returns false.
        if(Integer.valueOf((String) getConfig().get(KEY_ATTEMPTS))!=0){

            //Should try
            if(currentAttempt<Integer.valueOf((String) getConfig().get(KEY_ATTEMPTS))){
                return true;
            }else{
                //Skip mediation
                notifyMediationLoad(false);

                // Reset the attempts
                currentAttempt = 0;

                // Because the count was reset to 0, the next call lets this provider try again.
                return false;
            }
        }else{
            return true;
        }
    }

    /**
     * @return the human readable name for the mediation name
     */
    @NonNull
    public String getHumanReadableName() {
        return MediationNames.convertMediationIntToStringName(getName());
    }

    /**
     * @return the configuration for the given mediation
     */
    @NonNull
    public Config getConfig() { return this.config; }

    /**
     * @return the extra name for the given mediation
     */
    @NonNull
    public String getExtra() {
        // Callers always get a non-null string, even if extra was left empty.
        return PreConditions.isEmptyOrNull(extra) ? "" : extra;
    }

    /**
     * Set the current extra
     * @param extra the extra instance
     */
    protected void setExtra(@NonNull String extra) {
        this.extra = extra;
    }

    /**
     * @return check if the mediation has the prm or not
     */
    public boolean isPremium() {
        // String.valueOf accepts either a Boolean or a String stored under the key, and any value
        // whose text contains "true" counts as premium.
        return (config.getConfig().containsKey(KEY_PREMIUM) && (config.getConfig().get(KEY_PREMIUM) != null)) &&
                (String.valueOf(config.get(KEY_PREMIUM)).contains("true"));
    }

    /**
     * Checks whether the first campaign of the list matches the configured campaign hash
     * @param campaignList the campaign list to check
     */
    public boolean hasCampaign(List<String> campaignList) {
        // An empty list returns false. For "abc_123" the text compared with hashcmpg is "123", and
        // for "a_b_c" it is "b".
        boolean matches = false;

        // The loop always breaks after the first element, so later campaigns are never examined.
        for (String campaign : campaignList) {
            if(campaign.contains("_")) {
                //Pega o id da campanha e verifica no config se tem hash cmpg e verifica se é igual para setar a flag
                if(config.getConfig().containsKey("hashcmpg")){
                    if(config.get("hashcmpg").equals(campaign.split("_")[1])) {
                        matches = true;
                    }
                }
            }
            // Only the first campaign is checked
            break;
        }

        return matches;
    }

    /**
     * Method responsible to set the load listener responsible to notify
     * the mediation classes that a given adapter has been loaded or failed
     * assynchronously
     */
    protected void setMediationListener(@NonNull MediationAdapterLoadListener adapterListener) {
        this.mediationAdapterListener = adapterListener;
    }

    /**
     * Method responsible to remove the listener from the current mediation
     */
    protected void removeMediationListener() {
        this.mediationAdapterListener = null;
    }

    /**
     * Method responsible to indicate that the mediation has loaded or failed to load
     * @param loaded true if the mediation has loaded, false otherwise
      */
    protected void notifyMediationLoad(boolean loaded) {
        // The listener may have been removed, and any load result that arrives after that is
        // dropped.
        if (mediationAdapterListener != null)
            mediationAdapterListener.onLoad(loaded);
    }

    /**
     * Notify the mediation that they has shown
     */
    protected void notifyMediationShow() {
        notifyMediationShow(DEFAULT_IMPRESSION);
    }

    /**
     * Notify the mediation that they has shown
     * @param impressionData the impression value sent to analytics
     */
    protected void notifyMediationShow(String impressionData) {
        // Increment the times the mediation has been showed before
        this.currentAttempt++;

        // currentAttempt is raised before the delegate and analytics calls, so checkAttempts
        // counts shows, not load attempts.
        DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());

        // Analytics
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>(KEY_IMPRESSION, impressionData));

        // The impression counter is raised before the event is sent.
        Analytics.INSTANCE.countImp++;
        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra(), params);
    }

    /**
     * Notify the mediation that the user has clicked them
     */
    protected void notifyMediationClick() {
        DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());

        // Analytics
        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
    }

    /**
     * Notify the mediation that the user has closed the ad
     */
    protected void notifyMediationClose() {
        // A close asks the listener to load the next ad before the delegate hears of the close.
        if (mediationAdapterListener != null)
            mediationAdapterListener.load();

        DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
    }

    /**
     * Notify the mediation that the user has rewarded
     */
    protected void notifyMediationReward() {
        // A reward is always preceded by a close, so delegates get onClose before onReward and the
        // next load is requested.
        notifyMediationClose();

        DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
    }

    /**
     * Method responsible to read a private field of a given object via reflection
     * @param mediationObject the mediation object to retrieve the "fancy" variable
     * @param className the fully qualified class name
     * @param variableName the field name
     * @return the field value, or a new object if it could not be read
     */
    protected Object getImp(Object mediationObject, String className, String variableName) {
        try {
            // Only fields declared on the named class itself are found, not inherited ones;
            // setAccessible lets private fields be read.
            Class<?> cls = Class.forName(className);

            Field field = cls.getDeclaredField(variableName);

            field.setAccessible(true);

            return field.get(mediationObject);
        } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            // Any other failure falls back to an empty object
        }

        // Any failure returns a fresh Object rather than null, so callers need to check the type
        // of the result before using it.
        return new Object();
    }

    /**
     * Method responsible to read a private field of a given object via reflection
     * @param mediationObject the mediation object to retrieve the "fancy" variable
     * @param classType the class type
     * @param variableName the field name
     * @return the field value, or a new object if it could not be read
     */
    protected Object getImp(Object mediationObject, Class classType, String variableName) {
        try {
            // As above, but the class is passed directly, so no class lookup by name can fail.
            Field field = classType.getDeclaredField(variableName);

            field.setAccessible(true);

            return field.get(mediationObject);
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            // Any other failure falls back to an empty object
        }

        return new Object();
    }

    protected boolean isTablet(@NonNull Activity activity){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Physical size comes from pixels divided by dpi. For example, 1080x1920 at 480 dpi gives
        // 2.25 by 4 inches, a diagonal of about 4.6 inches, which counts as not a tablet.
        float yInches= displayMetrics.heightPixels /displayMetrics.ydpi;
        float xInches= displayMetrics.widthPixels /displayMetrics.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        return diagonalInches>=7.0;
    }

    /**
     * Returns this object, which is the source passed to Analytics for show and click events.
     */
    @NonNull
    protected Provider getMediation() {
        return this;
    }

    protected boolean hasMediationListener() {
        return mediationAdapterListener != null;
    }

    public void setFloor(float floor) {
        this.floor = floor;
    }

    public float getFloor() {
        return floor;
    }

}
