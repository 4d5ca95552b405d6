package com.mivorio.dev623844.app686855;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {

    private IntentLauncher() {
    }

    /**
     * Starts the intent through the app's interstitial when that should show for the activity;
     * else at once.
     */
    public static void launch(final Activity activity, final Intent intent) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        InterstitialHelperBase interstitial = AdLoader.interstitial;
        if (interstitial != null && interstitial.shouldShowFor(activity)) {
            interstitial.show(start);
        } else {
            start.run();
        }
    }
}
