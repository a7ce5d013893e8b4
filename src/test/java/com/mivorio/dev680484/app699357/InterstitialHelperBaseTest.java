/*
 * Robolectric tests of InterstitialHelperBase. They check when showIfReady runs its action for
 * each InterstitialState value, and that the action runs only once however many dismiss or fail
 * callbacks follow. They also check how AudioServiceReceiver treats a paused broadcast. Helper
 * fixes the state and whether an ad is ready, and counts the runs.
 */
package com.mivorio.dev680484.app699357;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /** Stands in for the ad network: an ad is ready or not, and the state is set by the test. */
    static final class Helper extends InterstitialHelperBase {
        final int state;
        final boolean ready;
        /**
         * The number of times the pending action has run. Each test expects 0 or 1.
         */
        int runs;

        Helper(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        boolean show() {
            // Returns showIfReady's result, which the tests expect to be false with no ad ready
            // and true with one.
            return showIfReady(() -> runs++);
        }

        @Override protected void prepare() { }
        @Override protected boolean loadInterstitial(Activity activity) { return false; }
        @Override protected boolean isReadyToShow() { return ready; }
        @Override protected boolean isLimitReached() { return false; }
        @Override protected boolean isLoaded() { return ready; }
        @Override protected int getState() { return state; }
    }

    @Test
    public void withNoAdReadyTheActionRunsAtOnceWhateverTheState() {
        // Loops over all four state values, 0 through 3.
        for (int state = InterstitialState.RUN_BEFORE_SHOW; state <= InterstitialState.RUN_ON_DISMISS_OR_FAIL; state++) {
            Helper helper = new Helper(state, false);
            assertFalse(helper.show());
            // A late dismiss must not run the action a second time.
            helper.onDismissed();
            assertEquals(1, helper.runs);
        }
    }

    @Test
    public void withAnAdReadyBeforeAndAfterShowRunAtOnceAndOnlyOnce() {
        for (int state : new int[] {InterstitialState.RUN_BEFORE_SHOW, InterstitialState.RUN_AFTER_SHOW}) {
            Helper helper = new Helper(state, true);
            assertTrue(helper.show());
            assertEquals(1, helper.runs);
            // Neither callback reruns an action that already ran before or after the show.
            helper.onDismissed();
            helper.onFailed();
            assertEquals(1, helper.runs);
        }
    }

    @Test
    public void onDismissWaitsForTheDismissAndAFailureLeavesItPending() {
        Helper helper = new Helper(InterstitialState.RUN_ON_DISMISS, true);
        helper.show();
        // A failure alone does not run a RUN_ON_DISMISS action. The first dismiss runs it, and the
        // second finds nothing pending.
        helper.onFailed();
        assertEquals(0, helper.runs);
        helper.onDismissed();
        helper.onDismissed();
        assertEquals(1, helper.runs);
    }

    @Test
    public void onDismissOrFailRunsOnAFailure() {
        Helper helper = new Helper(InterstitialState.RUN_ON_DISMISS_OR_FAIL, true);
        helper.show();
        assertEquals(0, helper.runs);
        // Here the failure runs the action, and the dismiss after it does nothing.
        helper.onFailed();
        helper.onDismissed();
        assertEquals(1, helper.runs);
    }

    @Test
    public void audioReceiverTakesThePausedItemOnlyWhileRestorable() {
        AudioItem kept = new AudioItem();
        // The broadcast's keys are hidden in the code: under the one key it reads, the state is
        // found, and the item read back under it is what the broadcast carries there (none).
        Intent paused = new Intent("").putExtra("", AudioService.AudioState.Paused.name());
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // These static fields are shared across the helper class, so the test sets them itself
        // before each step.
        InterstitialHelperBase.lastAudioItem = kept;
        InterstitialHelperBase.audioRestorable = false;
        // While not restorable, the stored item is kept.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(kept, InterstitialHelperBase.lastAudioItem);

        InterstitialHelperBase.audioRestorable = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        // While restorable, the item is replaced by what the broadcast carries (null here), and
        // the flag is cleared.
        assertNull(InterstitialHelperBase.lastAudioItem);
        assertFalse(InterstitialHelperBase.audioRestorable);
        InterstitialHelperBase.lastAudioItem = kept;
        // With the flag now false, the same broadcast leaves the item alone.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(kept, InterstitialHelperBase.lastAudioItem);
    }
}
