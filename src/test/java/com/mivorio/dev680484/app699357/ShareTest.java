/*
 * Robolectric tests of sharing a photo. From the index's context menu, the share goes through
 * FileAssetProvider. From the photo screen's menu or context menu, it goes through a copy served
 * under the package name plus ".provider". Each check opens the shared Uri and compares its bytes
 * with the asset.
 */
package com.mivorio.dev680484.app699357;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Before
    public void setUp() {
        Screens.reset();
    }

    @Test
    public void indexSharesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery112802 index = Screens.startIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // Picks the item of group 3 from the long-press menu of the third thumbnail.
        index.onContextItemSelected(Screens.contextItem(index, grid.getChildAt(2), 3));

        Intent send = shared(index);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        ContentResolver receiver = index.getContentResolver();
        // The resolver asks FileAssetProvider, which guesses the type from the .jpg name.
        assertEquals("image/jpeg", receiver.getType(stream));
        // The bytes read back through openAssetFile must equal the asset, photo_3.jpg for position
        // 2.
        assertArrayEquals(Screens.asset(index, "photo_3.jpg"), Screens.read(receiver.openInputStream(stream)));
    }

    @Test
    public void photoScreenSharesACopyThroughFileProvider() throws Exception {
        Gallery112802_Content screen = Screens.openPhoto(1);
        shadowOf(screen).clickMenuItem(R.id.share);
        Intent send = shared(screen);
        assertEquals("image/*", send.getType());
        // The flag grants the receiving app read access to the shared Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(screen.getPackageName() + ".provider", stream.getAuthority());
        // Position 1 shares a copy of photo_2.jpg.
        assertArrayEquals(Screens.asset(screen, "photo_2.jpg"), Screens.read(screen.getContentResolver().openInputStream(stream)));

        // The long-press item of group 3 on the photo shares the same bytes.
        screen.onContextItemSelected(Screens.contextItem(screen, screen.findViewById(R.id.photo), 3));
        stream = shared(screen).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Screens.asset(screen, "photo_2.jpg"), Screens.read(screen.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void photoScreenShareThatCannotCopyStartsNothing() throws Exception {
        Gallery112802_Content screen = Screens.openPhoto(1);
        File files = screen.getFilesDir();
        // A plain file put where the files directory was makes the copy fail.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(screen).clickMenuItem(R.id.share);
        // When the copy fails, no chooser is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static Intent shared(Activity activity) {
        // Checks the chooser's action and title, then returns the ACTION_SEND intent it wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }
}
