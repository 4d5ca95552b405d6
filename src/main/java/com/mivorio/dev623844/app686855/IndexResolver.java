package com.mivorio.dev623844.app686855;

import android.app.Activity;
import android.view.MenuItem;

public final class IndexResolver {

    private IndexResolver() {
    }

    /**
     * The activity's index in its getActivityClassNames(), matched as package + "." + name; -1 when
     * absent.
     */
    public static int resolve(MivorioActivity activity) {
        String[] names = activity.getActivityClassNames();
        for (int i = 0; i < names.length; i++) {
            if (activity.getClass().getName().equals(activity.getPackageName() + "." + names[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Up goes back to the screen before. Any other item is left to the caller.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        activity.finish();
        return true;
    }
}
