package com.mivorio.dev680484.app699357;

/**
 * When InterstitialHelperBase runs the pending action, as its getState() selects.
 */
public final class InterstitialState {
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_DISMISS = 2;
    public static final int RUN_ON_DISMISS_OR_FAIL = 3;
}
