/*
 * Codes for when the action runs; AdsTest returns each from getState and checks the resulting
 * order of events.
 */
package com.mivorio.dev623844.app686855;

/**
 * When InterstitialHelperBase runs the caller's action.
 */
public final class AdConstants {

    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_CLOSE = 2;
    public static final int RUN_ON_CLOSE_OR_FAILURE = 3;

    private AdConstants() {
    }
}
