package com.mivorio.dev623844.app686855;

import android.app.Application;

/**
 * The app's Application. It creates the interstitial that AdLoader keeps for the app's whole life.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdLoader.interstitial = new AdServiceStandIn();
    }
}
