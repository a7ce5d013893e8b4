/*
 * Robolectric tests of the photo screen. They cover opening it from the index at the tapped
 * position, paging, the captions menu item and its state across recreation, and the fullscreen
 * window whose up button leads back to the index. Each test starts with a fresh loader and Glide.
 */
package com.mivorio.dev680484.app699357;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {
    @Before
    public void setUp() {
        Screens.reset();
    }

    @Test
    public void tappingAThumbnailOpensThePhotoScreenAtIt() {
        Gallery112802 index = Screens.startIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        LinearLayout banner = (LinearLayout) index.findViewById(R.id.contentAdLayout);
        View bannerBefore = banner.getChildAt(0);
        // Tapping the third cell passes position 2 on in the started intent.
        grid.getChildAt(2).performClick();

        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery112802_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 would show that the extra is missing.
        assertEquals(2, started.getIntExtra("index_position", -1));
        // The interstitial helper asked for the banner to be reloaded.
        assertNotSame(bannerBefore, banner.getChildAt(0));
    }

    @Test
    public void pagesThroughThePhotosFromTheTappedOne() throws Exception {
        // Opens through the index's onItemClick, as a tap does.
        Gallery112802_Content screen = Screens.openPhoto(2);
        assertEquals(2, screen.pager.getCurrentItem());
        final View page = page(screen, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText());
        assertEquals("A blue placeholder photo.", ((TextView) page.findViewById(R.id.caption)).getText());
        // The photo decodes off the main thread, so the test waits for it.
        Screens.idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

        screen.pager.setCurrentItem(3);
        // Running the main looper lets the pager create page 3 before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Yellow", ((TextView) page(screen, 3).findViewById(R.id.title)).getText());
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsAndTheStateSurvivesRecreation() {
        ActivityController<Gallery112802_Content> controller = Robolectric.buildActivity(Gallery112802_Content.class,
                new Intent().putExtra("index_position", 1)).setup();
        Gallery112802_Content screen = controller.get();
        View current = page(screen, 1).findViewById(R.id.caption_panel);
        View other = page(screen, 0).findViewById(R.id.caption_panel);

        shadowOf(screen).clickMenuItem(R.id.captions);
        // Page 0 is not the current page, so it hides at once. The current page fades out, so it
        // stays visible until the fade ends.
        assertEquals(View.GONE, other.getVisibility());
        assertEquals(View.VISIBLE, current.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After a second of looper time, the fade's end action has set GONE.
        assertEquals(View.GONE, current.getVisibility());

        // Each fragment's arguments keep captionsShown, so the rebuilt pages come up hidden.
        screen = controller.recreate().get();
        assertEquals(View.GONE, page(screen, 1).findViewById(R.id.caption_panel).getVisibility());
        shadowOf(screen).clickMenuItem(R.id.captions);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Showing captions again reaches both the current page and its neighbour.
        assertEquals(View.VISIBLE, page(screen, 1).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.VISIBLE, page(screen, 0).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void photoScreenIsPinnedFullScreenAndUpLeadsToTheIndex() {
        Gallery112802_Content screen = Screens.openPhoto(0);
        TypedArray overlay = screen.getTheme().obtainStyledAttributes(new int[] {R.attr.windowActionBarOverlay});
        // The default passed is true, so reading false shows that the theme turns the overlay off.
        assertFalse(overlay.getBoolean(0, true));
        // initActivity adds FLAG_FULLSCREEN when isFullscreenEnabled returns true.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(screen).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(screen).getNextStartedActivity();
        // Up starts the first of getActivityClassNames with FLAG_ACTIVITY_CLEAR_TOP, then finishes
        // this screen.
        assertEquals(Gallery112802.class.getName(), up.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private static View page(Gallery112802_Content screen, int position) {
        // Asks the screen's pager adapter for the page fragment at the position and returns its
        // view.
        return ((PhotoViewerFragment) screen.pagerAdapter.instantiateItem(screen.pager, position)).getView();
    }
}
