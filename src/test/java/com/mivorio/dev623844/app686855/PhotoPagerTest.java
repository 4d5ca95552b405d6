/*
 * Robolectric tests of the photo pager Gallery109005_Content; each test starts it through
 * Screens.pager, with image loads made synchronous in setUp. They check the page opened for a
 * given index_position, or page 0 when there is no extra, along with its title, caption, photo, up
 * arrow and wallpaper menu item. They also check that a fake drag moves to the next page and that
 * the captions menu item toggles the captions panel on all three live pages, with the hidden state
 * surviving recreation. The last test checks that the theme in use resolves windowActionBarOverlay
 * to false.
 */
package com.mivorio.dev623844.app686855;

import static com.mivorio.dev623844.app686855.Screens.*;
import static org.junit.Assert.*;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.ActionMenuView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    @Before
    public void setUp() {
        loadImagesInline();
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.photo_title)).getText().toString();
    }

    /**
     * Whether captions show is read from the visibility of the panel, not from the caption text.
     */
    private static boolean captionsShown(View page) {
        return page.findViewById(R.id.captions_panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensOnTheGivenPhotoWithItsCaptionsAndUp() {
        Gallery109005_Content activity = pager(1);
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("Green Circle", title(page));
        assertEquals("A green circle on white.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        assertTrue(captionsShown(page));
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertNotNull(find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu().findItem(R.id.set_as_wallpaper));
    }

    @Test
    public void withoutAnIndexItOpensOnTheFirstPhoto() {
        Gallery109005_Content activity = pager(-1);
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals("Red Square", title(page(activity, 0)));
    }

    @Test
    public void aSwipeShowsTheNextPhoto() {
        Gallery109005_Content activity = pager(1);
        activity.pager.beginFakeDrag();
        // Drags left by 0.6 of the pager width; once the looper idles, the pager has settled on
        // page 2.
        activity.pager.fakeDragBy(-activity.pager.getWidth() * 0.6f);
        activity.pager.endFakeDrag();
        idle();
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue Triangle", title(page(activity, 2)));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndKeepTheirStateAcrossRecreation() {
        // Built with its own ActivityController instead of pager(), so that this same activity can
        // be recreated further down.
        ActivityController<Gallery109005_Content> controller = Robolectric.buildActivity(Gallery109005_Content.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), Gallery109005_Content.class).putExtra("index_position", 1)).setup();
        Gallery109005_Content activity = controller.get();
        RoboMenuItem captions = new RoboMenuItem(R.id.captions);
        activity.onOptionsItemSelected(captions);
        // With index 1 open, pages 0 to 2 are all live, so one toggle must reach each of them.
        for (int i = 0; i < 3; i++) {
            assertFalse(captionsShown(page(activity, i)));
        }
        activity.onOptionsItemSelected(captions);
        assertTrue(captionsShown(page(activity, 0)) && captionsShown(page(activity, 1)) && captionsShown(page(activity, 2)));

        // A third toggle hides the captions again just before recreation; the recreated pages must
        // come back hidden.
        activity.onOptionsItemSelected(captions);
        activity = controller.recreate().get();
        // Lets the recreated activity's pages load before they are checked.
        idle();
        assertFalse(captionsShown(page(activity, 1)));
        assertFalse(captionsShown(page(activity, 2)));
    }

    @Test
    public void theUnpinnedThemeThatTheManifestGivesIsSwappedForThePinnedOne() {
        TypedValue overlay = new TypedValue();
        // Resolves the attribute with references followed; data 0 means the overlay is off in the
        // theme the pager actually uses.
        pager(0).getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true);
        assertEquals(0, overlay.data);
    }
}
