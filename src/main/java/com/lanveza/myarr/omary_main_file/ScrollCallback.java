package com.lanveza.myarr.omary_main_file;

/**
 * Receives scroll callbacks.
 */
public interface ScrollCallback {
    /**
     * Positive dy means content moved up and negative means down, the same sign rule the bottom
     * navigation behavior uses.
     */
    void onScrolled(int dy);

    void onScrolledBy(int dx, int dy);

    void onScrollStopped(int newState);
}
