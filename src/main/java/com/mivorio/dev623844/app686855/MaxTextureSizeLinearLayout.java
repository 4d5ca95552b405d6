/*
 * LinearLayout that draws once to record the canvas's largest bitmap size in TextureLimits when
 * hardware acceleration is on, then turns its own drawing off again.
 */
package com.mivorio.dev623844.app686855;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default, so drawing is turned on to get the one call that
        // reads the limits.
        this.setWillNotDraw(false);
    }
    
    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.setWillNotDraw(false);
    }
    
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Only a hardware-accelerated canvas on ICE_CREAM_SANDWICH or later reports the limits;
        // otherwise TextureLimits is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }
        // After the first draw, onDraw is no longer called.
        this.setWillNotDraw(true);
    }
}
