package com.talmelin.pixelart.lib.dto;

/**
 * A link tile to another app; rAppUrl is the string resource id of its URL.
 */
public class MoreApp {
    private int rAppUrl;

    public int getrAppUrl() {
        return rAppUrl;
    }
}
