package com.mivorio.dev623844.app686855;

/**
 * The launcher: the dashboard, with its action bar and a content ad.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean hidesActionBar() {
        return false;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }
}
