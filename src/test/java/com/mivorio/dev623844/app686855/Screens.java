/*
 * Static helpers the Robolectric tests share to drive the screens. They run AsyncTask work inline,
 * drain the main looper, start fully set-up activities, reach pager pages, pick long-press menu
 * entries, read started intents, search view trees, and read streams and assets into bytes. The
 * helpers that act on a screen end with idle(), so posted work such as image results and dialog
 * clicks has run before a test asserts.
 */
package com.mivorio.dev623844.app686855;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the app's screens as a user would. */
final class Screens {

    static final String PHOTO_2 = "Gallery109005/gallery_0/photo_2.jpg";

    private Screens() {
    }

    /** Image loads run on the calling thread; their results arrive on the next idle(). */
    static void loadImagesInline() {
        // Swaps the AsyncTask executor for one that runs each task's background work at once on
        // the calling thread; onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the idle after it
        // runs the work those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static Gallery109005_Content pager(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery109005_Content.class);
        // A negative index leaves index_position out entirely, so pager(-1) opens with no extra.
        return start(Gallery109005_Content.class, index < 0 ? intent : intent.putExtra("index_position", index));
    }

    static View page(Gallery109005_Content activity, int index) {
        // Asks the pager adapter's instantiateItem for the PhotoViewerFragment at that position
        // and returns the fragment's view.
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, index)).getView();
    }

    /** Long-presses the view and picks the context menu entry with that title. */
    static void chooseContextItem(View view, int titleId) {
        view.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        // Clicks every entry whose title matches, not only the first; when none matches, nothing
        // is clicked and only the idle runs.
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getTitle().equals(view.getContext().getString(titleId))) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        idle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Depth-first and pre-order; for a view that is not a ViewGroup the condition fails at
        // once, so a leaf that does not match gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads the stream to its end and closes it before returning the collected bytes.
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String path) throws IOException {
        // The path is relative to the root of the app's assets, for example PHOTO_2.
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }
}
