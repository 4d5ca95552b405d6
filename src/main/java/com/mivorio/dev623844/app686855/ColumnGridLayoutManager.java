/*
 * A grid layout manager that can raise its column count to suit the RecyclerView's real width. On
 * attach it keeps a weak reference to the view and recomputes from the count last given to
 * setSpanCount. If the view has no width yet, a one-shot global layout listener recomputes after
 * layout. Adapted counts go straight to super.setSpanCount, so the spanCount field keeps the
 * requested value, and detaching clears the reference.
 */
package com.mivorio.dev623844.app686855;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Tries the counts from the default up to the default plus 8 and keeps the one whose column
     * width is closest to the target. Example: width 1200, base 600 and default 2 give a target of
     * 300; counts 2, 3 and 4 give diffs 300, 100 and 0, then 5 gives 60, which is above the
     * previous 0, so 4 is returned. It never returns fewer columns than the default, and on a tie
     * it keeps the smaller count.
     */
    protected final int computeSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView == null) {
            return defaultSpanCount;
        } else {
            if (recyclerView.getWidth() == 0) {
                // Width is 0 before the first layout; every such call registers another listener.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
                return defaultSpanCount;
            } else {
                Context context = recyclerView.getContext();
                if (!LayoutUtils.usesAdaptiveColumns(context)) {
                    return defaultSpanCount;
                } else {
                    int width = recyclerView.getWidth();
                    // Integer division, so the target column width is truncated.
                    int targetColumnWidth = LayoutUtils.getBaseWidth(context) / defaultSpanCount;
                    int lastMinDiff = Integer.MAX_VALUE;
                    int bestSpanCount = defaultSpanCount;
                    int previousDiff = Integer.MAX_VALUE;
                    int i = 0;

                    // try up to 9 span counts, stopping once the column width moves away from the target again
                    while (i < 9) {
                        int candidate = defaultSpanCount + i;
                        int diff = Math.abs(width / candidate - targetColumnWidth);
                        if (diff < lastMinDiff) {
                            bestSpanCount = candidate;
                            lastMinDiff = diff;
                        } else if (diff > previousDiff) {
                            return bestSpanCount;
                        }
                        ++i;
                        previousDiff = diff;
                    }
                    return bestSpanCount;
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerRef = new WeakReference<>(view);
        // super keeps spanCount at the default, so a later attach adapts from it again.
        super.setSpanCount(computeSpanCount(spanCount));
    }


    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // With no view, computeSpanCount falls back to the default, and the manager no longer
        // holds the view.
        recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Records the requested count that later adaptive passes start from.
        this.spanCount = spanCount;
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * A strong reference, held until the listener fires.
         */
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists.
                // Removing the listener first makes it run once.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Calls super directly so the adapted count does not replace the requested one stored
            // in spanCount.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }

}
