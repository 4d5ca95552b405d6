/*
 * Sizes an ImageView so that its box follows the drawable's intrinsic aspect ratio, using the
 * keepRatio bits and ratio values read once in the constructor. onMeasure takes the space the
 * parent offers minus padding, may cap it by a fraction of a chosen ancestor's size, then applies
 * one of three scaling rules and passes EXACTLY specs to ImageView's own measuring. With no
 * drawable, no usable intrinsic size or no keepRatio bit set, the incoming specs pass through
 * unchanged.
 */
package com.mivorio.dev623844.app686855;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean keepRatioWidth;
    private final boolean keepRatioHeight;
    /**
     * Resource id of the ancestor whose size caps this view; -1 means no ancestor cap.
     */
    private final int ratioParentId;
    /**
     * Fractions of the ancestor's width and height allowed for this view; both default to 1.0, and
     * the cap is skipped when both stay at 1.0.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // keepRatio is a bit mask. Bit 1 derives height from width, bit 2 derives width from
        // height, and both together fit the drawable inside the box.
        keepRatioWidth = (a.getInt(R.styleable.AspectRatioImageView_keepRatio, 0) & 1) == 1;
        keepRatioHeight = (a.getInt(R.styleable.AspectRatioImageView_keepRatio, 0) & 2) == 2;
        ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParent, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        // Every attribute is read before this call, because a recycled TypedArray must not be read
        // again.
        a.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        int widthOrientation = MeasureSpec.getMode(widthMeasureSpec);
        int heightOrientation = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        // Content-area space: the spec size minus padding, so the ratio maths below works on the
        // image area alone.
        double actualWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double actualHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        //check if size should be trimmed by the ratio parent
        if (ratioParentId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View parent = (View) getParent();
            View ratioParent = null;

            // Climbs one level at a time until an ancestor's id matches; if the top of the tree is
            // reached first, ratioParent stays null and no cap applies.
            while (parent != null && ratioParent == null) {
                if (parent.getId() == ratioParentId)
                    ratioParent = parent;
                else {
                    parent = (View) parent.getParent();
                }
            }

            if (ratioParent != null) {
                ViewGroup.LayoutParams params = ratioParent.getLayoutParams();
                if (params != null) {
                    // A positive layout width is a fixed pixel size; MATCH_PARENT and WRAP_CONTENT
                    // are negative, so the measured width is used instead. Example: ancestor width
                    // 1000, widthRatio 0.5, padding 20 gives a cap of 480.
                    double ratioParentWidth = params.width > 0 ? params.width : ratioParent.getMeasuredWidth();
                    ratioParentWidth = ratioParentWidth * widthRatio - horizontalPadding;
                    double ratioParentHeight = params.height > 0 ? params.height : ratioParent.getMeasuredHeight();
                    ratioParentHeight = ratioParentHeight * heightRatio - verticalPadding;


                    // A cap of zero or less, as with an ancestor not yet measured, is ignored
                    // rather than shrinking the view to nothing.
                    if (ratioParentWidth > 0) {
                        actualWidth = Math.min(actualWidth, ratioParentWidth);
                    }
                    if (ratioParentHeight > 0) {
                        actualHeight = Math.min(actualHeight, ratioParentHeight);
                    }
                }
            }
        }

        final Drawable d = getDrawable();

        if (d != null) {
            if (keepRatioWidth && keepRatioHeight) {
                double width = d.getIntrinsicWidth();
                double height = d.getIntrinsicHeight();
                if (width > 0 && height > 0) {
                    // Both bits: the drawable is scaled by the smaller factor so it fits inside
                    // the box. Example: box 400x300, drawable 200x100 gives factors 2 and 3, so 2
                    // is used and the content area becomes 400x200; adding 0.5 before the int cast
                    // rounds to nearest.
                    double multW = Math.abs(actualWidth / width);
                    double multH = Math.abs(actualHeight / height);
                    double mult = Math.min(multW, multH);
                    final int w = horizontalPadding + (int) (width * mult + 0.5);
                    final int h = verticalPadding + (int) (height * mult + 0.5);

                    super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (keepRatioWidth) {
                final double width = d.getIntrinsicWidth();
                if (width > 0) {
                    final double height = d.getIntrinsicHeight();
                    // Height follows width: a 300 wide area with a 200x100 drawable gives 150 plus
                    // vertical padding, while the width spec is passed on as it came.
                    final int h = verticalPadding + (int) (actualWidth * height / width + 0.5);
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (keepRatioHeight) {
                final double height = d.getIntrinsicHeight();
                if (height > 0) {
                    final double width = d.getIntrinsicWidth();
                    // Width follows height, the mirror of the case above: a 300 high area with a
                    // 200x100 drawable gives 600 plus horizontal padding.
                    final int w = horizontalPadding + (int) (actualHeight * width / height + 0.5);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
