// Stand-in for the Vungle SDK: Storage, the ads downloaded for each placement (kept in memory here).
package com.vungle.warren;

import com.vungle.warren.model.Advertisement;
import com.vungle.warren.persistence.FilePersistor;
import com.vungle.warren.persistence.GraphicDesigner;

import java.util.HashMap;
import java.util.Map;

public final class Storage {
    static final Map<String, Advertisement> ADS = new HashMap<>();

    private Storage() {}

    public static Storage makeInstance(FilePersistor persistor, GraphicDesigner designer) {
        return new Storage();
    }

    public void init(int version) {}

    public Advertisement findValidAdvertisementForPlacement(String placementId) {
        return ADS.get(placementId);
    }
}
