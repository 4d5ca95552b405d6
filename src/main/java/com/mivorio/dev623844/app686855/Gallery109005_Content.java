/*
 * Shows a swipeable pager of bundled asset photos, one fragment per entry in the photo file array,
 * with menus to toggle captions, share a photo or set it as wallpaper. The pager adapter builds
 * each fragment from the file, title and caption arrays and keeps weak references to them, so the
 * activity can push the shared captionsVisible flag to live pages when a page scrolls, is selected
 * or the menu toggles captions. A wallpaper request passes the storage permission check first. It
 * then either exports the asset to public Pictures and hands its MediaStore Uri to a chooser, or
 * streams the asset straight to WallpaperManager, with wallpaperPending linking that direct path
 * to the receiver that confirms the change. Sharing copies the asset to private files and sends it
 * through a content provider Uri, and captionsVisible survives recreation through the saved
 * instance state.
 */
package com.mivorio.dev623844.app686855;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery109005_Content
        extends MivorioActivity
        implements ViewPager.OnPageChangeListener
{
    /**
     * Static gate shared by every instance of this activity; only shouldShowAds consults it.
     */
    private static MivorioActivity.FeatureGate featureGate = new MivorioActivity.FeatureGate();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the page named by the launching intent's index extra instead of
     * the first page.
     */
    private boolean restoreIndex;
    /**
     * Set to 2 before a permission request so the rationale dialog's callback asks with the same
     * code that onRequestPermissionsResult matches.
     */
    private int permissionRequestCode;
    /**
     * False when LicenseUtil reports a restriction; this hides both wallpaper menu entries and
     * makes both wallpaper methods return at once.
     */
    private boolean wallpaperAvailable;
    private boolean shareAvailable;
    /**
     * Starting caption state when no saved state exists; when false, the options menu also drops
     * the captions item.
     */
    private boolean captionsDefaultOn;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while the activity exists.
     */
    private final BroadcastReceiver wallpaperChangeReceiver;
    /**
     * True only while a direct WallpaperManager stream is in progress, so the success toast
     * appears for that path and not for chooser or outside changes.
     */
    private boolean wallpaperPending;
    /**
     * Read by getItem for each new fragment and pushed to live fragments on scroll, selection and
     * menu toggles.
     */
    private boolean captionsVisible;
    /**
     * Stays null until onCreate fetches it, before the adapter exists, because getItem passes it
     * to every fragment it creates.
     */
    private BitmapCallbacks imageLoader;
    
    public Gallery109005_Content() {
        this.restoreIndex = true;
        this.wallpaperAvailable = !LicenseUtil.isRestricted();
        this.shareAvailable = true;
        this.captionsDefaultOn = true;
        this.wallpaperChangeReceiver = new WallpaperSetReceiver();
        this.wallpaperPending = false;
        this.captionsVisible = this.captionsDefaultOn;
        this.imageLoader = null;
    }
    
    /**
     * Copies the asset for position into a fixed subfolder of public Pictures and returns the file
     * Uri chosen for the copy, or null when the position has no asset. For a wallpaper export the
     * base name is "wallpaper" and the extension is the asset name from its last dot, so an asset
     * named "b.png" is saved as wallpaper.png, or wallpaper1.png if that name is taken.
     */
    private Uri exportPhotoToPictures(final int position, final boolean forWallpaper) {
        final String photoAssetPath = this.getPhotoAssetPath(position);
        File file = null;
        if (photoAssetPath != "") {
            final Uri parse = Uri.parse(photoAssetPath);
            if (parse != null) {
                final String lastPathSegment = parse.getLastPathSegment();
                String extension;
                // Takes the text from the last dot onward, e.g. "b.jpg" gives ".jpg".
                String baseName = extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (forWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = baseName;
                        baseName = "wallpaper";
                    }
                    else {
                        extension = ".jpg";
                        baseName = "wallpaper";
                    }
                }
                else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    extension = ".jpg";
                    baseName = "image";
                }
                else {
                    extension = baseName;
                    baseName = lastPathSegment;
                }
                File dir;
                // From FROYO on, the platform supplies the public Pictures directory; older
                // releases build the same location by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fox Wallpaper");
                }
                else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fox Wallpaper");
                }
                // Creates the folder and any missing parents before a free name is looked for in
                // it.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final String absolutePath = dir.getAbsolutePath();
                String uniqueFileUri = absolutePath;
                if (absolutePath != null) {
                    // Picks a name not yet used in the folder, so an earlier export is never
                    // overwritten.
                    uniqueFileUri = buildUniqueFileUri(absolutePath, baseName, extension);
                }
                Uri parse2 = null;
                if (uniqueFileUri != null) {
                    parse2 = Uri.parse(uniqueFileUri);
                    if (parse2 != null) {
                        // The File is built from the Uri's path so the copy lands exactly where
                        // the returned Uri points.
                        file = new File(parse2.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // Any IOException from opening or copying goes to the catch below.
                        final AssetFileDescriptor openFd = this.getResources().getAssets().openFd(photoAssetPath);
                        copyAssetToFile(openFd, file);
                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps and the MediaStore.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, parse2));
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        // A partial copy is removed so that findOrInsertMediaUri offers no file.
                        file.delete();
                    }
                }
                return parse2;
            }
        }
        return null;
    }
    
    /**
     * Returns the MediaStore images Uri for file by matching its absolute path against the DATA
     * column, e.g. a row with id 42 gives the external images Uri with "/42" appended. If no row
     * matches and the file exists, it inserts a row holding just that path and returns the
     * insert's Uri; if the file is missing too, it returns null.
     */
    private static Uri findOrInsertMediaUri(final Context context, final File file) {
        Uri withAppendedPath = null;
        final String path = file.getAbsolutePath();
        final Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
        if (query != null && query.moveToFirst()) {
            withAppendedPath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID))));
        }
        // The cursor is closed whether or not a row matched.
        if (query != null) {
            query.close();
        }
        if (withAppendedPath == null && file.exists()) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return withAppendedPath;
    }
    
    private static String buildUniqueFileUri(final String dirPath, final String baseName, final String extension) {
        String fileName = baseName + extension;
        int count = 0;
        for (File file = new File(dirPath, fileName); file.exists(); file = new File(dirPath, fileName)) {
            fileName = baseName + ++count + extension;
        }
        return "file://" + dirPath + File.separator + fileName;
    }
    
    /**
     * Indices outside 0..getCount()-1 are ignored, so callers may pass position+1 on the last page.
     * animate is true only for the page the user toggled from the menu.
     */
    private void updateCaptionState(final int position, final boolean visible, final boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // Returns the fragment already attached for position or creates one, and the adapter's
            // override refreshes its weak reference either way.
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(visible, animate);
            }
        }
    }
    
    /**
     * Streams the descriptor's bytes into file through an 8 KB buffer until read returns -1.
     * Errors are logged and rethrown so exportPhotoToPictures can delete the partial copy, and the
     * input stream is closed before the output stream.
     */
    private static void copyAssetToFile(final AssetFileDescriptor sourceFd, final File file) throws IOException {
        final byte[] buffer = new byte[1024*8];
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            int len;
            inputStream = new BufferedInputStream(sourceFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while(true) {
                len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                outputStream.write(buffer, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }
    
    private void showMessageDialog(final String message, final DialogInterface.OnClickListener onClickListener) {
        // Both buttons share one listener, so the listener tells them apart by the which argument.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }
    
    /**
     * Copies the asset into the app's private files directory under the current time in
     * milliseconds plus the asset's extension, e.g. <millis>.jpg, then returns an ACTION_SEND
     * intent carrying a content Uri for that copy. It returns null when sharing is off, the
     * position has no asset, or any step of the copy or Uri lookup throws.
     */
    private Intent buildShareIntent(final int position) {
        if (!this.shareAvailable) {
            return null;
        }
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        final String photoAssetPath = this.getPhotoAssetPath(position);
        if (photoAssetPath != "") {
            final String extension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
            final String fileName = new StringBuilder().append(System.currentTimeMillis()).append(extension).toString();
            final File file = new File(this.getFilesDir(), fileName);
            try {
                final InputStream open = this.getAssets().open(photoAssetPath);
                final byte[] buffer = new byte[1024];
                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                while (true) {
                    final int read = open.read(buffer, 0, 1024);
                    // A read of zero or less ends the copy.
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.close();
                open.close();
                // The provider authority is the package name plus ".provider"; a private file is
                // handed out as a content Uri rather than a file path.
                final Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                // Lets the receiving app open the provider Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                return intent;
            }
            catch (Exception ex) {
                return null;
            }
        }
        return null;
    }
    
    /**
     * Wraps the share intent in a system chooser; null means nothing can be shared, and both
     * callers check for that before starting an activity.
     */
    private Intent createShareChooser(final int position) {
        if (!this.shareAvailable) {
            return null;
        }
        final Intent shareIntent = this.buildShareIntent(position);
        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
        }
        return null;
    }
    
    private String getPhotoAssetPath(final int position) {
        // Read on each call; the same array sets the adapter's page count, so a valid page index
        // is always inside it.
        final String[] files = this.getResources().getStringArray(R.array.Gallery109005_photo_files);
        if (position >= 0 && position < files.length && files[position] != "") {
            // Builds the relative asset path under the gallery folder for that entry; a position
            // outside the array gives an empty result that callers treat as no photo.
            return "Gallery109005/gallery_0/" + files[position];
        }
        return "";
    }
    
    private void setWallpaperFromAsset(final int position) {
        if (!this.wallpaperAvailable) {
            return;
        }
        // The chooser path runs on GINGERBREAD and later, or when WallpaperUtil reports chooser
        // support; only other setups stream the asset directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtil.supportsChooser()) {
            this.setAsWallpaperViaChooser(position);
        }
        else {
            final String photoAssetPath = this.getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                try {
                    // Set before the stream so the WALLPAPER_CHANGED broadcast that follows shows
                    // the success toast; a failure clears it and shows an error toast instead.
                    this.wallpaperPending = true;
                    final InputStream open = this.getResources().getAssets().open(photoAssetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(open);
                    }
                    finally {
                        open.close();
                    }
                }
                catch (IOException ex) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    /**
     * Exports the photo, resolves its MediaStore Uri and offers it through an ACTION_ATTACH_DATA
     * chooser with read and write grants. It returns silently when no MediaStore Uri is found. If
     * no activity can handle the chooser, it uses WallpaperUtil's fallback when one exists,
     * otherwise it streams the asset to WallpaperManager the same way as setWallpaperFromAsset.
     */
    private void setAsWallpaperViaChooser(final int position) {
        if (!this.wallpaperAvailable) {
            return;
        }
        final String photoAssetPath = this.getPhotoAssetPath(position);
        if (photoAssetPath == "") {
            return;
        }
        // wallpaperAvailable is true here because of the check above, so the export is always
        // named after "wallpaper".
        final Uri uri = this.exportPhotoToPictures(position, this.wallpaperAvailable);
        final Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));
        if (mediaUri == null) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
        // NEW_TASK lets the chosen app start as its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.startActivity(chooser);
        }
        catch (ActivityNotFoundException ex) {
            if (WallpaperUtil.isFallbackAvailable()) {
                WallpaperUtil.launchFallback(this);
            }
            else {
                try {
                    final String photoAssetPath2 = this.getPhotoAssetPath(position);
                    if (photoAssetPath2 != "") {
                        try {
                            this.wallpaperPending = true;
                            final InputStream open = this.getResources().getAssets().open(photoAssetPath2);
                            try {
                                WallpaperManager.getInstance(this).setStream(open);
                            }
                            finally {
                                open.close();
                            }
                        }
                        catch (IOException ex2) {
                            this.wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (NullPointerException ex3) {}
            }
        }
    }
    
    /**
     * Sets the current page as wallpaper at once when WRITE_EXTERNAL_STORAGE is already granted.
     * Otherwise it requests the permission with code 2, first showing an explanation dialog when
     * the system says a rationale is due, and onRequestPermissionsResult finishes the job once the
     * user grants it.
     */
    private void checkStoragePermissionThenSet() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showMessageDialog(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        // Any other button closes the dialog without requesting permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery109005_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery109005_Content.this.permissionRequestCode);
                        }
                    }
                });
            }
            else {
                // Uses the same code 2 that onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        }
        else {
            this.setWallpaperFromAsset(this.pager.getCurrentItem());
        }
    }
    
    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
    
    /**
     * Applies the caption state to page position and page position+1. A position+1 past the last
     * page is dropped by the range check.
     */
    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        this.updateCaptionState(position, this.captionsVisible, false);
        this.updateCaptionState(position + 1, this.captionsVisible, false);
    }
    
    @Override
    protected final boolean showsUpNavigation() {
        return true;
    }
    
    @Override
    public final void onPageSelected(final int position) {
        // Clears the pager's activeView before the caption state is applied to the page.
        this.pager.activeView = null;
        this.updateCaptionState(position, this.captionsVisible, false);
    }
    
    @Override
    public final String[] getActivityClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected final String getScreenName() {
        return "Photo";
    }
    
    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery109005_activity_title);
    }
    
    /**
     * Ads show only when the static gate enables the "none" key for this activity.
     */
    @Override
    protected final boolean shouldShowAds() {
        return Gallery109005_Content.featureGate.isEnabled(this, "none");
    }
    
    @Override
    protected final void setupLayout() {
        this.setContentView(R.layout.photo_main);
    }
    
    /**
     * Swaps the unpinned detail themes for their pinned versions, e.g. UnpinnedNoImage becomes
     * PinnedNoImage; any other theme is returned unchanged.
     */
    @Override
    public final int getThemeResId() {
        final int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
    }
    
    @Override
    public final void loadAds() {
        super.loadAds();
        // Adds the content-slot ad to contentAdLayout after the base class has loaded its own ads.
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdSlot.CONTENT);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * Dispatches on the group ids that onCreateContextMenu assigns: 1 for wallpaper and 3 for
     * share. Group 2 is consumed with no action, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int currentItem = this.pager.getCurrentItem();
        // With no current page there is nothing to act on, so the superclass handles the item.
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1: {
                if (this.wallpaperAvailable) {
                    this.checkStoragePermissionThenSet();
                    break;
                }
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                if (this.shareAvailable) {
                    final Intent shareChooser = this.createShareChooser(currentItem);
                    if (shareChooser != null) {
                        this.startActivity(shareChooser);
                    }
                    break;
                }
                break;
            }
            default: {
                return super.onContextItemSelected(menuItem);
            }
        }
        return true;
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Runs before any findViewById, since the pager and ad layout come from the layout it sets
        // up.
        this.initializeLayout();
        // Set before the adapter is attached so the first fragments start in the right state; a
        // saved bundle without the key gives true.
        this.captionsVisible = ((bundle != null) ? bundle.getBoolean("CaptionState", true) : this.captionsDefaultOn);
        this.imageLoader = BitmapCallbacks.getInstance(this);
        // Listens for WALLPAPER_CHANGED so the direct wallpaper path can confirm success.
        this.registerReceiver(this.wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager)this.findViewById(R.id.pager);
        // Converts a 16 dp page gap to pixels, e.g. 32 px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restoreIndex) {
            final Bundle extras = this.getIntent().getExtras();
            // A missing extras bundle or missing key gives -1, which leaves the pager on its first
            // page.
            final int index = (extras != null) ? extras.getInt("index_position", -1) : -1;
            if (index != -1) {
                // Jumps to the requested page without an animation.
                this.pager.showPage(index, false);
            }
        }
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdSlot.CONTENT);
    }
    
    /**
     * Adds a wallpaper item in group 1 and a share item in group 3, each only when its feature is
     * on; onContextItemSelected reads these group ids.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view,contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperAvailable) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareAvailable) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    
    /**
     * Inflates the menu, removes the captions and wallpaper items when those features are off, and
     * adds a share action that always shows in the action bar with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsDefaultOn) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperAvailable) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareAvailable) {
            final MenuItem add = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (add != null) {
                add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (add != null) {
                    add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    add.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperChangeReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.set_as_wallpaper: {
                this.checkStoragePermissionThenSet();
                return true;
            }
            case R.id.share: {
                final Intent shareChooser = this.createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    this.startActivity(shareChooser);
                }
                return true;
            }
            // The current page is updated with animate set to true and every other live fragment with
            // false. Fragments already collected pick up captionsVisible when getItem recreates
            // them.
            case R.id.captions: {
                this.captionsVisible = !this.captionsVisible;
                final int currentItem = this.pager.getCurrentItem();
                this.updateCaptionState(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    // Positions with no entry yet, or whose fragment has been collected, give null
                    // and are skipped.
                    final WeakReference<Fragment> value = this.pagerAdapter.fragmentRefs.get(i);
                    Fragment fragment = null;
                    if (value != null) {
                        fragment = value.get();
                    }
                    final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Only request code 2 is handled here. An empty result array, as for a cancelled request, or a
     * denial ends without action; a grant sets the current page as wallpaper.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.setWallpaperFromAsset(this.pager.getCurrentItem());
    }
    
    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stores the caption flag under "CaptionState" for onCreate and onRestoreInstanceState
            // to read back.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    /**
     * Handles WALLPAPER_CHANGED. The success toast shows only while wallpaperPending is set, and
     * the flag is cleared afterward so later changes from other sources stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        private WallpaperSetReceiver() {
        }
        
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (Gallery109005_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery109005_Content.this.wallpaperPending = false;
            }
        }
    }
    
    /**
     * Serves one PhotoViewerFragment per photo file and records in fragmentRefs a weak reference
     * to the last fragment created for each position. The references are weak so they do not keep
     * removed fragments alive; readers must allow for a null or cleared entry.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs;
        
        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }
        
        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference held for a destroyed position so the caption loop skips it.
            final WeakReference<Fragment> value = this.fragmentRefs.get(position);
            if (value != null) {
                value.clear();
            }
        }
        
        @Override
        public final int getCount() {
            // Reads the array again on each call, so the page count always equals the number of
            // photo files.
            return Gallery109005_Content.this.getResources().getStringArray(R.array.Gallery109005_photo_files).length;
        }
        
        @Override
        public final Fragment getItem(final int position) {
            final Resources resources = Gallery109005_Content.this.getResources();
            if (resources != null) {
                final String[] stringArray = resources.getStringArray(R.array.Gallery109005_photo_files);
                final String[] stringArray2 = resources.getStringArray(R.array.Gallery109005_photo_titles);
                final String[] stringArray3 = resources.getStringArray(R.array.Gallery109005_photo_captions);
                if (stringArray != null && stringArray2 != null && stringArray3 != null) {
                    return PhotoViewerFragment.newInstance("Gallery109005/gallery_0/" + stringArray[position], stringArray2[position], stringArray3[position], Gallery109005_Content.this.captionsVisible, Gallery109005_Content.this.imageLoader);
                }
            }
            return null;
        }
        
        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // The superclass returns the fragment already held for position or creates one through
            // getItem.
            final Object instantiateItem = super.instantiateItem(container, position);
            if (instantiateItem != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)instantiateItem;
                // Clears the old reference before storing a new one, so each position maps to its
                // latest fragment.
                final WeakReference<Fragment> value = this.fragmentRefs.get(position);
                if (value != null) {
                    value.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return instantiateItem;
        }
    }
}
