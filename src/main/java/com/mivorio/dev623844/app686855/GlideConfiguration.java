/*
 * Glide module that makes image decoding prefer 32-bit ARGB_8888 bitmaps and keeps Glide's default
 * component registrations.
 */
package com.mivorio.dev623844.app686855;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        // ARGB_8888 takes 4 bytes per pixel, so a 1000 by 1000 image uses about 4 MB of memory.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(final Context context, final Glide glide) {
        // Nothing to register: the default loaders serve.
    }
}
