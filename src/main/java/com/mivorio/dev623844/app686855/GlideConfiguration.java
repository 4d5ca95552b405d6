package com.mivorio.dev623844.app686855;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Applies app-wide image decoding settings.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2
{
    @Override
    public final void a(final f_2 builder) {
        // Favours full 32-bit colour over lower-memory formats.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
