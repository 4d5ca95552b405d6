/*
 * Robolectric checks on how the app is built and configured: Glide decodes a bundled asset photo
 * as ARGB_8888, and the custom checkbox preference lets its title run past one line once it is
 * bound to the support library's preference layout. Both tests use the Robolectric application and
 * the Screens helpers.
 */
package com.mivorio.dev623844.app686855;

import static com.mivorio.dev623844.app686855.Screens.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.preference.PreferenceViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void glideDecodesWithTheAppsConfiguration() throws Exception {
        // One-element array, so the anonymous target can hand the bitmap back to the test; it
        // stays null until onResourceReady runs.
        Bitmap[] loaded = new Bitmap[1];
        Glide.with(app).load(Uri.parse("file:///android_asset/" + PHOTO_2)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                loaded[0] = bitmap;
            }
        });
        // Polls up to 200 times, 25 ms apart (about 5 s in all), and drains the main looper each
        // time so that Glide's delivery on the main thread can run; the loop stops as soon as a
        // bitmap arrives.
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
    }

    @Test
    public void customCheckboxPreferenceWrapsItsTitle() {
        // Sets the app theme before inflation, so the layout's theme attributes resolve against
        // it.
        app.setTheme(R.style.AppTheme);
        View view = LayoutInflater.from(app).inflate(android.support.v7.preference.R.layout.preference, null);
        CustomCheckboxPreference preference = new CustomCheckboxPreference(app);
        preference.setTitle("A title long enough to need a second line");
        // Binding through a holder made for tests is the step that applies the preference's own
        // changes to the inflated title view.
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(view));
        assertTrue(((TextView) view.findViewById(android.R.id.title)).getMaxLines() > 1);
    }
}
