/*
 * Abstract base for interstitial ad helpers. Subclasses report readiness, limits and a state, and
 * the state decides when a caller's pending action runs: before the show check, after it or when
 * no ad is triggered, on dismissal, or on dismissal or failure. showIfReady stores the action, and
 * subclasses call onDismissed or onFailed, which may run it; every path refreshes the banner.
 * Static fields hold audio state shared by all helpers, which AudioServiceReceiver updates.
 */
package com.mivorio.dev680484.app699357;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    static boolean audioRestorable;
    static AudioItem lastAudioItem;
    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager localBroadcastManager;
    static Context appContext;
    protected abstract void prepare();

    protected abstract boolean loadInterstitial(Activity activity);

    public String getCacheKey() { return "developer_forgot_about_this_one"; }

    protected abstract boolean isReadyToShow();

    protected abstract boolean isLimitReached();

    protected abstract boolean isLoaded();

    protected abstract int getState();

    public static class AudioServiceReceiver extends BroadcastReceiver {
        /**
         * On a Paused state while audioRestorable is set, it stores the intent's parcelable extra
         * as lastAudioItem and clears the flag, so only the first pause is kept.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                switch (AudioService.AudioState.valueOf(state)) {
                    case Paused:
                        if (InterstitialHelperBase.audioRestorable) {
                            InterstitialHelperBase.lastAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.audioRestorable = false;
                        }
                }
            }
        }
    }

    boolean isEnabled;
    private Runnable pendingAction;

    public InterstitialHelperBase() {
        isEnabled = true;
    }

    /**
     * Clearing before run makes each action run at most once, even if several of these triggers
     * fire, and keeps an action that the running one stores through showIfReady.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    /**
     * A new call replaces any action still waiting. Under RUN_BEFORE_SHOW the action runs first,
     * so when no ad is triggered the second check finds nothing left to run. Under RUN_AFTER_SHOW,
     * or whenever no ad is triggered, it runs after the check.
     */
    public final boolean showIfReady(Runnable pendingAction) {
        this.pendingAction = pendingAction;

        if (getState() == InterstitialState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdBanner.refresh();
        }

        boolean triggered = isReadyToShow();
        if (!triggered || getState() == InterstitialState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdBanner.refresh();
        }

        return triggered;
    }

    protected final void onDismissed() {
        if (getState() == InterstitialState.RUN_ON_DISMISS || getState() == InterstitialState.RUN_ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }
        AdBanner.refresh();
    }

    protected final void onFailed() {
        if (getState() == InterstitialState.RUN_ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }
        AdBanner.refresh();
    }
}
