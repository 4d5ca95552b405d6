/*
 * Robolectric tests of setting a photo as wallpaper and sharing it, from the grid's long-press
 * menu and from the pager's menus. Setting a wallpaper copies the photo into a Fox Wallpaper
 * folder under public Pictures, named wallpaper.jpg and then wallpaper1.jpg, and starts a chooser
 * that wraps ATTACH_DATA on a MediaStore image URI. It first asks for storage write permission,
 * with a rationale dialog when the package manager says one should be shown. When no app takes
 * ATTACH_DATA, the system picker opens if one resolves; otherwise WallpaperManager sets the
 * bitmap. The grid shares through FileAssetProvider, and the pager shares a copied file under the
 * provider authority.
 */
package com.mivorio.dev623844.app686855;

import static com.mivorio.dev623844.app686855.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {

    /**
     * One-element array, in the form that onRequestPermissionsResult takes.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the wallpaper copies must land in; assertSetAsChooserFor looks for files here.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Fox Wallpaper");

    @Before
    public void setUp() {
        loadImagesInline();
    }

    private View gridCell(Gallery109005 grid, int position) {
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    private void assertSetAsChooserFor(String file) {
        Intent chooser = nextStarted();
        // The started intent is a chooser; the actual request travels in its EXTRA_INTENT.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertTrue(new File(folder, file).exists());
    }

    @Test
    public void gridSetAsWallpaperAsksForStorageThenOffersTheSetAsChooser() {
        // Makes the grid show its rationale dialog before it asks for storage permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Gallery109005 grid = start(Gallery109005.class, new Intent());
        chooseContextItem(gridCell(grid, 1), R.string.photo_context_menu_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Nothing is requested yet; the rationale has to be confirmed first.
        assertNull(shadowOf(grid).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The grid asks with request code 2, so the results below are delivered with the same
        // code.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Takes the permission screen off the started-activity queue, so later nextStarted calls
        // see only what follows it.
        nextStarted(); // the platform's permission screen

        // An empty result array and a denial both start nothing.
        grid.onRequestPermissionsResult(2, STORAGE, new int[0]);
        grid.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted());
        // Grants the permission in the shadow before reporting success, so a permission check made
        // while the result is handled sees it held.
        shadowOf(app).grantPermissions(STORAGE);
        grid.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        // The grant resumes the pending request and writes wallpaper.jpg; the next request already
        // holds the permission, goes straight through and takes the next free name,
        // wallpaper1.jpg.
        assertSetAsChooserFor("wallpaper.jpg");
        chooseContextItem(gridCell(grid, 0), R.string.photo_context_menu_wallpaper);
        assertSetAsChooserFor("wallpaper1.jpg");
    }

    @Test
    public void withNoAppForSetAsTheSystemPickerOrElseWallpaperManagerSetsItAndOnlyThatChangeIsToasted() {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, startActivity fails for any intent that no activity resolves,
        // so the ATTACH_DATA chooser cannot be used and the grid has to fall back.
        shadowOf(app).checkActivities(true);
        Gallery109005 grid = start(Gallery109005.class, new Intent());
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        app.sendBroadcast(changed);
        idle();
        // A wallpaper change the app did not make shows no toast.
        assertNull(ShadowToast.getLatestToast());

        chooseContextItem(gridCell(grid, 2), R.string.photo_context_menu_wallpaper);
        // No picker resolves either, so the bitmap is set straight on the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(changed);
        idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(changed);
        idle();
        // Only the first change after setting is toasted; a repeated broadcast adds no toast.
        assertEquals(1, ShadowToast.shownToastCount());

        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        ResolveInfo system = new ResolveInfo();
        system.activityInfo = new ActivityInfo();
        system.activityInfo.packageName = "android";
        system.activityInfo.name = "WallpaperPicker";
        // Now ACTION_SET_WALLPAPER resolves, so the same menu entry opens that picker.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(picker, system);
        chooseContextItem(gridCell(grid, 0), R.string.photo_context_menu_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, nextStarted().getAction());
    }

    @Test
    public void gridShareOffersTheAssetThroughFileAssetProvider() throws Exception {
        Gallery109005 grid = start(Gallery109005.class, new Intent());
        chooseContextItem(gridCell(grid, 1), R.string.photo_context_menu_share);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset path.
        assertEquals("content://com.mivorio.dev623844.app686855.provider.FileAssetProvider/" + PHOTO_2, uri.toString());
        ContentResolver resolver = app.getContentResolver();
        assertArrayEquals(asset(PHOTO_2), read(resolver.openInputStream(uri)));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The query reports the last path segment as the display name, the asset's byte count
            // as the size, and image/jpeg as the type.
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(asset(PHOTO_2).length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        // A path below the photo that names no asset must throw FileNotFoundException, with
        // unable_to_open_file formatted with that URI as its message.
        Uri missing = Uri.withAppendedPath(uri, "none.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void pagerSetAsWallpaperFromTheMenuAndTheContextMenu() {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery109005_Content activity = pager(1);
        // Storage is granted up front, so the menu item goes straight to the chooser without a
        // permission request.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertSetAsChooserFor("wallpaper.jpg");
        chooseContextItem(page(activity, 1).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertSetAsChooserFor("wallpaper1.jpg");
    }

    @Test
    public void pagerShareCopiesThePhotoAndGrantsReadOnItsFileProviderUri() throws Exception {
        Gallery109005_Content activity = pager(1);
        // Share from the options menu and share from the photo's long-press menu each start one
        // chooser, and the loop below checks both.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        chooseContextItem(page(activity, 1).findViewById(R.id.photo), R.string.photo_context_menu_share);
        for (int i = 0; i < 2; i++) {
            Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.mivorio.dev623844.app686855.provider", uri.getAuthority());
            // The receiving app needs the read grant to open a URI from this provider.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertArrayEquals(asset(PHOTO_2), read(app.getContentResolver().openInputStream(uri)));
        }
        // With nowhere to copy the photo, share from the menu starts nothing and the pager stays.
        File files = activity.getFilesDir();
        // Moves the files directory aside and creates a plain file at its path.
        assertTrue(files.renameTo(new File(files.getParentFile(), "files.old")) && files.createNewFile());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertNull(nextStarted());
    }
}
