package com.talmelin.pixelart.lib.dto;

import java.io.Serializable;

/**
 * A picture of a category in "data_json"; hash names its file in the assets' "pic" folder.
 */
public class ImageHash implements Serializable {
    public String hash;
    public String name;
    public boolean vip;
}
