/*
 * Robolectric tests of the grid screen Gallery109005 on a 360x640 dp mdpi screen, where one dp is
 * one pixel. The @Before step makes image loads synchronous, starts the grid and keeps its
 * RecyclerView. The tests check cell size and spacing, check that a tap opens the pager at the
 * tapped index after the interstitial, check that an ImageLoadTask drops its result when the view
 * has been bound to another path, and check that BitmapCallbacks serves a repeated path from its
 * cache.
 */
package com.mivorio.dev623844.app686855;

import static com.mivorio.dev623844.app686855.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PhotoIndexTest {

    private Gallery109005 grid;
    private RecyclerView recycler;

    @Before
    public void openGrid() {
        // Must run before start, so the thumbnails bound during setup load inline and are set by
        // the idle inside start.
        loadImagesInline();
        grid = start(Gallery109005.class, new Intent());
        recycler = grid.findViewById(R.id.recycler);
    }

    @Test
    public void gridShowsEveryThumbnailAtTheColumnWidthWithSpacingAndNoAd() {
        assertEquals(3, recycler.getChildCount());
        // 360 px wide: a column is at most a third of the shorter side, so 3 columns of 120.
        for (int i = 0; i < 3; i++) {
            View cell = recycler.getChildAt(i);
            ImageView thumbnail = cell.findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            assertEquals(120, thumbnail.getLayoutParams().width);
            // Each cell gets 4 px of item decoration on its left edge and on its top edge.
            assertEquals(4, recycler.getLayoutManager().getLeftDecorationWidth(cell));
            assertEquals(4, recycler.getLayoutManager().getTopDecorationHeight(cell));
        }
        // The content ad container on this screen holds no views.
        assertEquals(0, ((LinearLayout) grid.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void tapOnTheSecondThumbnailOpensThePagerOnItThroughTheInterstitial() {
        // Called before the tap so that the click goes through the interstitial before the pager
        // starts.
        AdLoader.onActivityCreated();
        recycler.getChildAt(1).performClick();
        // The stand-in's interstitial closes on the next turn of the main loop; the start waits for it.
        assertNull(nextStarted());
        idle();
        Intent opened = nextStarted();
        assertEquals(Gallery109005_Content.class.getName(), opened.getComponent().getClassName());
        // The tapped position, 1, travels to the pager as the index_position extra.
        assertEquals(1, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void aLoadIsNotSetOnAViewThatWasBoundToAnotherPathMeanwhile() {
        ImageView view = new ImageView(grid);
        view.setTag(PHOTO_2);
        ImageLoadTask task = new ImageLoadTask(view, PHOTO_2);
        // The task was built while the tag was PHOTO_2, and the tag now names another path; when
        // the load finishes, it must leave the view without a drawable.
        view.setTag("Gallery109005/gallery_0/photo_1.jpg");
        task.execute();
        idle();
        assertNull(view.getDrawable());

        view.setTag(PHOTO_2);
        new ImageLoadTask(view, PHOTO_2).execute();
        idle();
        assertNotNull(view.getDrawable());
        // After a load whose path still matches the tag, the drawable is set and the tag is
        // cleared to null.
        assertNull(view.getTag());
    }

    @Test
    public void aSecondLoadOfTheSamePathComesFromTheCache() {
        BitmapCallbacks cache = BitmapCallbacks.getInstance(RuntimeEnvironment.getApplication());
        String path = "Gallery109005/gallery_0/photo_3.jpg";
        ImageView view = new ImageView(grid);
        // The first request misses, so loadBitmap returns null and runs the task; the idle that
        // follows delivers the result that fills the cache.
        assertNull(cache.loadBitmap(path, new ImageLoadTask(view, path)));
        idle();
        ImageLoadTask second = new ImageLoadTask(view, path);
        assertNotNull(cache.loadBitmap(path, second));
        // A hit returns the bitmap directly and never executes the second task, which stays
        // PENDING.
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());
    }
}
