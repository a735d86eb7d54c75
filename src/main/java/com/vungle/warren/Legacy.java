/*
 * Finds the stored advertisement for a placement and returns its private adMarketId, building its
 * own Storage over the app's files and cache directories; an empty string comes back when no
 * advertisement is found.
 */
package com.vungle.warren;

import android.app.Activity;

import com.vungle.warren.model.Advertisement;
import com.vungle.warren.persistence.FilePersistor;
import com.vungle.warren.persistence.GraphicDesigner;

import java.lang.reflect.Field;

public class Legacy {

    public static String getData(Activity activity, String placementId){
        GraphicDesigner diskDeletor = new GraphicDesigner(activity.getApplicationContext().getCacheDir());
        Storage storage = Storage.makeInstance(new FilePersistor(activity.getApplicationContext().getFilesDir()),
                diskDeletor);
        storage.init(1);
        Advertisement advertisement = storage.findValidAdvertisementForPlacement(placementId);
        if (advertisement == null) {
            return "";
        }
        try {
            // adMarketId has no public accessor, so it is read via reflection
            Field adField = Advertisement.class.getDeclaredField("adMarketId");
            adField.setAccessible(true);
            // A null field value is returned as null, not as the empty-string fallback.
            return (String) adField.get(advertisement);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after a reflection failure, once its stack trace is printed.
        return "";
    }

}
