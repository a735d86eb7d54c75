// Stand-in for the Unity Ads SDK: MetaData (the stand-in has no use for the values, such as consent).
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {}

    public void set(String key, Object value) {}

    public void commit() {}
}
