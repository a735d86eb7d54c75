package com.talmelin.pixelart.lib.dto;

import java.util.List;

/**
 * A category of "data_json": hash is the picture shown on its tile, sticker is "upd", "new" or "ngm".
 */
public class Modal {
    public String hash;
    public String name;
    public boolean vip;
    public String sticker;
    public List<ImageHash> images;
}
