package com.mivorio.dev623844.app686855;

/**
 * The largest bitmap that the hardware canvas draws, as MaxTextureSizeLinearLayout records it.
 * Until then, 2048, the smallest limit that devices with hardware drawing have.
 */
public final class TextureLimits {

    public static int maxBitmapWidth = 2048;
    public static int maxBitmapHeight = 2048;

    private TextureLimits() {
    }
}
