package com.garmedex.mediationlayer.mediationadapters.interfaces;

/**
 * Whether the SDK a network needs is present.
 */
public interface DependencyInterface {

    boolean hasDependencies();
}
