package com.mivorio.dev623844.app686855;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which this program does not have. Its interstitial loads at once,
 * shows nothing and reports itself closed right after it is shown; its content ad is a plain view
 * that says it is an ad.
 */
public class AdServiceStandIn extends InterstitialHelperBase {

    private boolean loaded;

    public static View newContentAd(Context context, AdConfig.AdSlot slot) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundResource(R.color.ad_background);
        ad.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        return ad;
    }

    @Override
    protected int getState() {
        return AdConstants.RUN_ON_CLOSE;
    }

    @Override
    protected boolean isReady() {
        return loaded;
    }

    @Override
    protected void load() {
        loaded = true;
    }

    @Override
    protected boolean isLoaded() {
        return loaded;
    }

    @Override
    protected boolean tryShow() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onAdClosed();
            }
        });
        return true;
    }

    @Override
    protected boolean shouldShowFor(Activity activity) {
        return canShow && isReady();
    }
}
