/*
 * Base for interstitial ad helpers. Subclasses supply loading, readiness checks and the actual
 * show, while show and the close and failure callbacks decide from getState when the caller's
 * pending action runs, and each path reports completion to AdLoader.onInterstitialFinished. It
 * also holds static audio fields that a nested receiver updates when a paused status arrives.
 */
package com.mivorio.dev623844.app686855;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    /**
     * Supplied by show and cleared after it runs, so a later trigger does nothing.
     */
    private Runnable pendingAction;
    boolean canShow = true;
    
    protected abstract int getState();
    
    protected abstract boolean isReady();
    
    protected abstract void load();
    
    protected abstract boolean isLoaded();
    
    protected abstract boolean tryShow();
    
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }
    
    public String getPlacementKey() {
        return "developer_forgot_about_this_one";
    }
    
    protected abstract boolean shouldShowFor(final Activity activity);
    
    /**
     * With RUN_BEFORE_SHOW the action runs before the ad is attempted. If tryShow fails, or the
     * state is RUN_AFTER_SHOW, the action runs right after the attempt. In the close-based states
     * a successful show leaves the action waiting for onAdClosed or onAdFailed.
     */
    public final boolean show(final Runnable pendingAction) {
        this.pendingAction = pendingAction;
        if (this.getState() == AdConstants.RUN_BEFORE_SHOW) {
            this.runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        final boolean tryShow = this.tryShow();
        if (!tryShow || this.getState() == AdConstants.RUN_AFTER_SHOW) {
            this.runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        return tryShow;
    }
    
    /**
     * Runs the waiting action for both close-based states, and always reports that the
     * interstitial finished.
     */
    protected final void onAdClosed() {
        if (this.getState() == AdConstants.RUN_ON_CLOSE || this.getState() == AdConstants.RUN_ON_CLOSE_OR_FAILURE) {
            this.runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }
    
    /**
     * Only RUN_ON_CLOSE_OR_FAILURE runs the action on failure; RUN_ON_CLOSE drops it, though
     * completion is still reported.
     */
    protected final void onAdFailed() {
        if (this.getState() == AdConstants.RUN_ON_CLOSE_OR_FAILURE) {
            this.runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }
    
    /**
     * On a Paused status it saves the intent's audio item while awaitingAudioPause is set, then
     * clears the flag so only the first pause after it is set is recorded.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                switch (AudioState.AudioStatus.valueOf(intent.getStringExtra(""))) {
                    case Paused: {
                        if (InterstitialHelperBase.awaitingAudioPause) {
                            InterstitialHelperBase.pausedAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingAudioPause = false;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Static, so every helper and the receiver share one copy of these fields.
     */
    static AudioServiceReceiver audioReceiver;
    static AudioItem pausedAudioItem;
    static boolean awaitingAudioPause;
    static Context appContext;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
}
