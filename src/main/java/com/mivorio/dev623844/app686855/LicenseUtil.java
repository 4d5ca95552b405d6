package com.mivorio.dev623844.app686855;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class LicenseUtil {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    private LicenseUtil() {
    }

    /**
     * True where this user may not set a wallpaper, by the platform's rule, which covers the
     * DISALLOW_SET_WALLPAPER user restriction. Platforms before N have no such rule.
     */
    public static boolean isRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }

    /**
     * A chooser for text that names the app and gives its store page address.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + STORE_PAGE + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
