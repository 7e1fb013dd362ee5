/*
 * Runs a stored app action around an interstitial ad. show keeps the action and, depending on
 * getState, runs it before showing, right after the show, or later from the close or failure
 * callbacks that subclasses trigger; AdHelper.refresh follows each of these points. A nested
 * broadcast receiver stores the audio item sent with a pause while awaitingPlayback is set, in
 * static fields.
 */
package com.galrerio.belajarbahasainggrisconversation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    static Context appContext = null;
    static boolean awaitingPlayback = false;
    static AudioItem currentItem = null;

    boolean enabled = true;
    private Runnable pendingAction = null;

    protected abstract boolean isReady();
    protected abstract boolean isReadyFor(Activity detailActivity);
    protected abstract boolean isLoaded();
    protected abstract void load();
    protected abstract int getState();
    protected abstract boolean tryShow();
    protected void onHidden() {}

    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            // Clearing after run makes later callbacks or the tail of show find nothing to repeat.
            pendingAction = null;
        }
    }

    protected final void onAdFailed()
    {
        // Under AFTER_CLOSE, a failure leaves the action pending.
        if (getState() == InterstitialState.AFTER_CLOSE_OR_FAILURE)
            runPendingAction();
        AdHelper.refresh();
    }

    protected final void onAdClosed()
    {
        if (getState() == InterstitialState.AFTER_CLOSE || getState() == InterstitialState.AFTER_CLOSE_OR_FAILURE)
            runPendingAction();
        AdHelper.refresh();
    }

    /**
     * Returns tryShow's result; on success, any state except AFTER_SHOW defers the action to
     * onAdClosed or onAdFailed. Otherwise it runs now.
     */
    public final boolean show(Runnable action)
    {
        // Replaces any earlier action that has not run yet.
        pendingAction = action;

        // Continue before showing when the state asks for it

        if (getState() == InterstitialState.BEFORE_SHOW) {
            // Once run here, the later runPendingAction calls find null and do nothing.
            runPendingAction();
            AdHelper.refresh();
        }

        // Show the interstitial

        boolean result = tryShow();

        // If successful, wait for the pending action to run

        if (result && getState() != InterstitialState.AFTER_SHOW)
            return result;

        // Continue with the regular app flow

        runPendingAction();
        AdHelper.refresh();
        return result;
    }


    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null || !"".equals(intent.getAction()))
                return;

            // Determine the playback state

            AudioConstants.PlaybackState playbackState =
                    AudioConstants.PlaybackState.valueOf(intent.getStringExtra("")
            );

            switch (playbackState)
            {
                case Playing:
                case Preparing:
                case Stopped:
                    break;
                case Paused:
                    // Store the audio item sent with the pause
                    if (awaitingPlayback)
                    {
                        // Only the first pause after awaitingPlayback is set is stored, because
                        // the flag is then cleared.
                        currentItem = intent.getParcelableExtra("");
                        awaitingPlayback = false;
                    }
                    break;
            }
        }
    }

    static AudioServiceReceiver serviceReceiver = null;
}
