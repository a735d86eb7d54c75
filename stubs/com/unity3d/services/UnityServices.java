// Stand-in for the Unity Ads SDK: UnityServices.
package com.unity3d.services;

public final class UnityServices {
    public enum UnityServicesError {}
}
