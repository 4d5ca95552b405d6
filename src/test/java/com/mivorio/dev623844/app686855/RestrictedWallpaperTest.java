/*
 * Checks that when WallpaperManager does not allow setting a wallpaper, no screen offers it. The
 * grid's long-press menu and the pager photo's long-press menu each list one entry, and the
 * pager's action menu has no set_as_wallpaper item.
 */
package com.mivorio.dev623844.app686855;

import static com.mivorio.dev623844.app686855.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Gallery109005 reads the restriction once, when its class loads: surefire runs each test class in
 * a JVM of its own, so here it loads restricted.
 */
@RunWith(RobolectricTestRunner.class)
public class RestrictedWallpaperTest {

    @Test
    public void whereTheUserMayNotSetAWallpaperNoMenuOffersIt() {
        // Must come before Gallery109005 is first used, because the restriction is read when that
        // class loads; LicenseUtil.isRestricted then reports true.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        assertTrue(LicenseUtil.isRestricted());
        Gallery109005 grid = start(Gallery109005.class, new Intent());
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0).performLongClick();
        // Just one long-press entry remains once the wallpaper option is dropped.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());

        Gallery109005_Content pager = pager(0);
        assertNull(find(pager.getWindow().getDecorView(), ActionMenuView.class).getMenu().findItem(R.id.set_as_wallpaper));
        page(pager, 0).findViewById(R.id.photo).performLongClick();
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }
}
