package com.talmelin.pixelart.lib.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One tile of a grid: a category (with its images), a picture, or a more-app link.
 */
public class Item implements Serializable {
    public String name;
    public String imageId;
    public List<ImageHash> image;
    public Boolean vip;
    public Integer icoId;
    public boolean isUrl;
    public int urlId;
    public boolean _upd;
    public boolean _new;
    public boolean _ngm;
}
