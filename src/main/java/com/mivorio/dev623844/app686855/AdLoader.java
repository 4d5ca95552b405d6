package com.mivorio.dev623844.app686855;

import android.widget.LinearLayout;

/**
 * Puts content ads into layouts and keeps the app's one interstitial loaded.
 */
public final class AdLoader {

    /**
     * Created by MivorioApplication when the app starts.
     */
    static InterstitialHelperBase interstitial;

    private AdLoader() {
    }

    /**
     * Replaces whatever the layout held with an ad for the slot, when the activity shows ads.
     */
    public static void loadAd(MivorioActivity activity, LinearLayout layout, AdConfig.AdSlot slot) {
        if (layout != null && activity.shouldShowAds()) {
            layout.removeAllViews();
            layout.addView(AdServiceStandIn.newContentAd(activity, slot));
        }
    }

    public static void onActivityCreated() {
        if (interstitial != null && !interstitial.isLoaded()) {
            interstitial.load();
        }
    }

    /**
     * Loads the next interstitial once one has been shown or given up.
     */
    public static void onInterstitialFinished() {
        onActivityCreated();
    }
}
