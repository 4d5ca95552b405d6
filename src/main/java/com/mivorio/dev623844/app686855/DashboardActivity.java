/*
 * A base activity for dashboard screens; subclasses choose, through two hooks, whether to hide the
 * action bar and whether to load a content ad. onCreate also looks up this class's position among
 * the configured activity names. The options menu adds a share item that is always shown and
 * starts a share intent, while other items go to IndexResolver first and then to the default
 * handling. onDestroy drops the header image's drawables.
 */
package com.mivorio.dev623844.app686855;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView headerImage;
    /**
     * Position of this activity among getActivityClassNames; -1 until a match is found.
     */
    int matchedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected abstract boolean hidesActionBar();
    protected abstract boolean showsContentAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hidesActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

        } else if (matchedIndex == -1) {
            // Entries are names relative to the package: with package "a.b", the entry "Foo"
            // matches class "a.b.Foo". The first match wins, and the index stays -1 if none
            // matches.
            String[] activities = getActivityClassNames();
            String activityName = getClass().getName();
            String prefix = getPackageName() + ".";

            int index = -1;
            for (int i = 0, isize = activities.length; i < isize; i++) {
                if (activityName.equals(prefix + activities[i])) {
                    index = i;
                    break;
                }
            }
            matchedIndex = index;


        }

        if (showsContentAd()) {
            // Expects the layout to contain a LinearLayout with id contentAdLayout.
            LinearLayout parent = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdLoader.loadAd(this, parent, AdConfig.AdSlot.CONTENT);
        }

        // Runs for every dashboard, whether or not it shows an ad.
        AdLoader.onActivityCreated();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added after the inflated menu, under R.id.share, which
        // onOptionsItemSelected checks.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (headerImage != null) {
            // Clearing both drawables releases the images, so the destroyed activity does not keep
            // them.
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is handled first and consumes the event.
        if (item.getItemId() == R.id.share) {
            Intent intent = LicenseUtil.createShareIntent(this);
            startActivity(intent);
            return true;
        }
        // The superclass only runs when IndexResolver reports that it did not handle the item.
        return IndexResolver.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
