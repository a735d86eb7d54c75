// Stand-in for the Vungle SDK: Advertisement, a downloaded ad (Legacy reads its adMarketId by reflection).
package com.vungle.warren.model;

public final class Advertisement {
    private final String adMarketId;

    public Advertisement(String adMarketId) {
        this.adMarketId = adMarketId;
    }
}
