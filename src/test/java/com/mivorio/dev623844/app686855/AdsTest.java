/*
 * Uses Robolectric to test three things: which screens hold a content ad, when an interstitial's
 * action runs for each AdConstants code, and how the audio receiver handles a pause broadcast.
 * ScriptedInterstitial fixes getState and the tryShow result. It logs "shown" and "action" to one
 * list, so each case compares the log's order. The receiver test sets InterstitialHelperBase's
 * static fields itself before each broadcast.
 */
package com.mivorio.dev623844.app686855;

import static com.mivorio.dev623844.app686855.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An interstitial whose state and show result a test picks; it records the order of events. */
    static final class ScriptedInterstitial extends InterstitialHelperBase {
        /**
         * The order of tryShow calls and action runs; assertions compare the whole list.
         */
        final List<String> events = new ArrayList<>();
        final int state;
        final boolean shows;

        ScriptedInterstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        /**
         * Its action adds "action" to the log, so every run of the action shows there.
         */
        boolean show() {
            return show(() -> events.add("action"));
        }

        @Override protected int getState() { return state; }
        @Override protected boolean isReady() { return true; }
        @Override protected void load() { }
        @Override protected boolean isLoaded() { return true; }
        /**
         * Logs before returning, so the log records the attempt even when showing fails.
         */
        @Override protected boolean tryShow() { events.add("shown"); return shows; }
        @Override protected boolean shouldShowFor(Activity activity) { return true; }
    }

    /**
     * The count of views in the content ad layout; loadAd replaces them with one ad, so the count
     * is 1 where ads load and 0 elsewhere.
     */
    private static int adsIn(Activity activity) {
        return ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount();
    }

    @Test
    public void thePagerAndTheDashboardShowTheStandInsAdAndTheGridNone() {
        Gallery109005_Content pager = pager(0);
        assertEquals(1, adsIn(pager));
        assertEquals("Ad", ((TextView) ((LinearLayout) pager.findViewById(R.id.contentAdLayout)).getChildAt(0)).getText().toString());
        assertEquals(1, adsIn(start(MainActivity.class, new Intent())));
        assertEquals(0, adsIn(start(Gallery109005.class, new Intent())));
    }

    @Test
    public void showRunsTheActionWhenTheStateSaysAndOnlyOnce() {
        ScriptedInterstitial before = new ScriptedInterstitial(AdConstants.RUN_BEFORE_SHOW, true);
        assertTrue(before.show());
        assertEquals(List.of("action", "shown"), before.events);

        ScriptedInterstitial after = new ScriptedInterstitial(AdConstants.RUN_AFTER_SHOW, true);
        after.show();
        after.onAdClosed();
        assertEquals(List.of("shown", "action"), after.events);

        ScriptedInterstitial onClose = new ScriptedInterstitial(AdConstants.RUN_ON_CLOSE, true);
        onClose.show();
        // Under RUN_ON_CLOSE a failure after showing does not run the action; the first close
        // does, and a second close does not run it again.
        onClose.onAdFailed();
        assertEquals(List.of("shown"), onClose.events);
        onClose.onAdClosed();
        onClose.onAdClosed();
        assertEquals(List.of("shown", "action"), onClose.events);

        ScriptedInterstitial onFailure = new ScriptedInterstitial(AdConstants.RUN_ON_CLOSE_OR_FAILURE, true);
        onFailure.show();
        onFailure.onAdFailed();
        assertEquals(List.of("shown", "action"), onFailure.events);

        ScriptedInterstitial notShown = new ScriptedInterstitial(AdConstants.RUN_ON_CLOSE, false);
        // When tryShow fails the action runs at once, even under RUN_ON_CLOSE, and show reports
        // false.
        assertFalse(notShown.show());
        assertEquals(List.of("shown", "action"), notShown.events);
    }

    @Test
    public void audioReceiverRecordsThePausedItemOnlyWhileAwaitedAndClearsTheFlag() {
        // An item from an empty parcel, used only to tell apart from null.
        AudioItem earlier = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Intent paused = new Intent("").putExtra("", AudioState.AudioStatus.Paused.name());
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.pausedAudioItem = earlier;
        // Not awaiting a pause, the receiver must leave the stored item untouched.
        InterstitialHelperBase.awaitingAudioPause = false;
        receiver.onReceive(null, paused);
        assertSame(earlier, InterstitialHelperBase.pausedAudioItem);

        InterstitialHelperBase.awaitingAudioPause = true;
        receiver.onReceive(null, paused);
        // The item and the status travel under the same (hidden) extra name, so no item arrives here.
        assertNull(InterstitialHelperBase.pausedAudioItem);
        // The flag returns to false, so a further pause broadcast is ignored until it is set
        // again.
        assertFalse(InterstitialHelperBase.awaitingAudioPause);
    }
}
