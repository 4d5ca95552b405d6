package com.mivorio.dev623844.app686855;

import android.content.Context;

public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static boolean usesAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.uses_adaptive_columns);
    }

    /**
     * The width, in pixels at the device's density, that the default span count is meant for.
     */
    public static int getBaseWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.base_width);
    }
}
