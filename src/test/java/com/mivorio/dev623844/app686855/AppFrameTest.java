/*
 * Tests the screen frame on a started MainActivity and on pager screens. It covers the dashboard
 * list and where a tap leads, the column count, the share action, Up handling, the feature gate
 * and IndexResolver. The helpers start, pager, idle, nextStarted and find are imported statically
 * from Screens.
 */
package com.mivorio.dev623844.app686855;

import static com.mivorio.dev623844.app686855.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppFrameTest {

    private MainActivity dashboard() {
        return start(MainActivity.class, new Intent());
    }

    @Test
    public void dashboardListsPhotoIndexAndATapOpensIt() {
        RecyclerView recycler = dashboard().findViewById(R.id.recycler);
        TextView entry = (TextView) recycler.getChildAt(0);
        // The first entry comes from the first name in activity_000_classes, labelled from the
        // manifest.
        assertEquals("Photo Index", entry.getText().toString());
        // The tap goes through IntentLauncher, which may show the interstitial before starting the
        // intent.
        entry.performClick();
        idle();
        assertEquals(Gallery109005.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void dashboardColumnsFitTheWidthAndStaySoWhenTheListIsAttachedAgain() {
        RecyclerView recycler = dashboard().findViewById(R.id.recycler);
        GridLayoutManager layout = (GridLayoutManager) recycler.getLayoutManager();
        // 720 px against a 180 px column (the 360 dp base over the default 2) gives 4 columns.
        assertEquals(4, layout.getSpanCount());
        // Detaching and reattaching the list must not reset the span count the manager chose.
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler, 0);
        assertEquals(4, layout.getSpanCount());
    }

    @Test
    public void shareInTheActionBarStartsAChooserThatNamesTheApp() {
        ActionMenuView actions = find(dashboard().getWindow().getDecorView(), ActionMenuView.class);
        assertNotNull(actions.getMenu().findItem(R.id.share));
        actions.getChildAt(0).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Fox Wallpaper"));
        // The text ends with the store page address built from the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.mivorio.dev623844.app686855"));
    }

    @Test
    public void upOnThePagerGoesBackAndOtherItemsAreNotTakenForUp() {
        Gallery109005_Content pager = pager(0);
        // Share is not Up, so handleOptionsItem returns false and the pager stays open.
        assertFalse(IndexResolver.handleOptionsItem(pager, new RoboMenuItem(R.id.share)));
        assertFalse(pager.isFinishing());
        // Up, through MivorioActivity.onOptionsItemSelected, finishes the screen.
        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void featureGateOpensOnlyWhatNeedsNothingBought() {
        MainActivity activity = dashboard();
        MivorioActivity.FeatureGate gate = new MivorioActivity.FeatureGate();
        assertTrue(gate.isAllowed(activity, "none"));
        // No key is ever bought, so "premium" blocks opening yet leaves ads enabled.
        assertFalse(gate.isAllowed(activity, "premium"));
        assertTrue(gate.isEnabled(activity, "premium"));
    }

    @Test
    public void indexIsTheActivitysPlaceInItsSections() {
        // Gallery109005 is the first name in the sections list, so its index is 0.
        assertEquals(0, IndexResolver.resolve(start(Gallery109005.class, new Intent())));
        // The dashboard's own class is not among the sections, hence -1.
        assertEquals(-1, IndexResolver.resolve(dashboard()));
    }
}
