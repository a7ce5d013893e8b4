/*
 * Robolectric tests of the index screen's thumbnail grid, and of ImageLoader's rule that a
 * finished load reaches only a view still tagged with its asset.
 */
package com.mivorio.dev680484.app699357;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    @Before
    public void setUp() {
        Screens.reset();
    }

    @Test
    public void startsIntoTheGridOfEveryPhoto() throws Exception {
        Gallery112802 index = Screens.startIndex();
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        String[] files = index.getResources().getStringArray(R.array.Gallery112802_photo_index_files);
        // The grid has one cell for each entry of the photo file array.
        assertEquals(files.length, grid.getAdapter().getItemCount());
        // The emulated display is 320 wide: a third of its shorter side gives 3.02 columns,
        // rounded up to 4 of 80 px.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(80, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
        // GridSpacingDecoration gives each cell half the spacing on every side, so neighbouring
        // cells are two halves apart.
        assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getRight());

        // Glide decodes off the main thread, so the test waits for the last thumbnail before
        // checking all of them.
        Screens.idleUntil(() -> ((ImageView) grid.getChildAt(files.length - 1).findViewById(R.id.thumbnail)).getDrawable() != null);
        for (int i = 0; i < files.length; i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
        // initActivity hides the ad layout because the index's shouldShowOptions is false. The
        // index also shows no up arrow.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void imageLoaderSetsOnlyAViewStillWaitingAndThenHoldsTheDrawable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageLoader loader = ImageLoader.getInstance(context);
        String asset = "Gallery112802/gallery_0/photo_3.jpg";
        final ImageView moved = new ImageView(context);
        moved.setTag("Gallery112802/gallery_0/photo_4.jpg");
        final ImageView waiting = new ImageView(context);
        waiting.setTag(asset);
        // Nothing is held yet, so this returns null. The moved view's tag names another asset, so
        // the finished load leaves it untouched.
        assertNull(loader.loadDrawable(asset, new ImageRequest(moved, asset)));
        loader.loadDrawable(asset, new ImageRequest(waiting, asset));
        Screens.idleUntil(() -> waiting.getDrawable() != null);

        assertNotNull(waiting.getDrawable());
        assertNull(moved.getDrawable());
        // Once loaded, the asset is held, so this call returns it at once with no new load,
        // whatever view the request names.
        assertSame(waiting.getDrawable(), loader.loadDrawable(asset, new ImageRequest(moved, asset)));
    }
}
