package com.mivorio.dev623844.app686855;

import android.content.Context;
import android.content.Intent;

public final class WallpaperUtil {

    private WallpaperUtil() {
    }

    /**
     * Whether this device has an app that takes images through the Set-as chooser.
     */
    public static boolean supportsChooser() {
        return handled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether the system's wallpaper picker can take over when no app takes ATTACH_DATA.
     */
    public static boolean isFallbackAvailable() {
        return handled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void launchFallback(Context context) {
        context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean handled(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
