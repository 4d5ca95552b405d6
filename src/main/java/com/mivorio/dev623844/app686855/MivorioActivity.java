package com.mivorio.dev623844.app686855;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, license check, layout, title, Up button and ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides what a key opens. The key names what must be bought to open a screen, or to turn its
     * ads off; "none" names nothing.
     */
    public static class FeatureGate {

        public boolean isAllowed(Activity activity, String key) {
            return "none".equals(key) || isBought(key);
        }

        public boolean isEnabled(Activity activity, String key) {
            return !isBought(key);
        }

        /**
         * This program has no store, so no key is ever bought.
         */
        private static boolean isBought(String key) {
            return false;
        }
    }

    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getActivityTitle() {
        return String.valueOf(getTitle());
    }

    protected String getScreenName() {
        return getActivityTitle();
    }

    protected abstract void setupLayout();

    protected boolean checkLicense() {
        return true;
    }

    protected boolean showsUpNavigation() {
        return false;
    }

    protected boolean shouldShowAds() {
        return new FeatureGate().isEnabled(this, "none");
    }

    /**
     * Subclasses put their content ad into their layout.
     */
    public void loadAds() {
    }

    /**
     * The theme that the manifest gives this activity.
     */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate makes the window.
        int themeResId = getThemeResId();
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        if (!checkLicense()) {
            finish();
        }
    }

    protected void initializeLayout() {
        setupLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (showsUpNavigation() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (shouldShowAds()) {
            loadAds();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return IndexResolver.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
