/*
 * Names the ad slots AdLoader.loadAd fills; only CONTENT exists.
 */
package com.mivorio.dev623844.app686855;

public final class AdConfig {

    public enum AdSlot {
        CONTENT
    }

    private AdConfig() {
    }
}
