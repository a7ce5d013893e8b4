/*
 * Checks the set-as-wallpaper flow of the index and photo screens against a MediaStore provider
 * registered in setUp. Each trigger is followed by assertSetAs, whether it comes from a long-press
 * menu, the options menu or a permission result. assertSetAs pops the next started intent and
 * checks that it is a chooser around an ATTACH_DATA image request for the newly inserted row, and
 * that the saved file holds the asset's bytes. Other tests cover the storage permission request,
 * the picker fallback, the confirmation toast and the hidden menu item.
 */
package com.mivorio.dev680484.app699357;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /** A device's MediaStore under legacy storage, where an app may give a row's file path. */
    static final class LegacyMediaStore extends ContentProvider {
        /**
         * Paths are kept in insertion order. A row's id is its position plus one, so the first
         * insert is row 1 and a repeated path is found at its first position.
         */
        final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        /**
         * Looks up the first selection argument among the saved paths and returns at most one row
         * with its id, under the single column the projection names. An unknown path gives an
         * empty cursor. With paths [a, b], a query for b yields id 2. args must hold at least one
         * value.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Nothing is ever removed, so ids are never reused: the third insert returns a URI
            // ending in 3.
            return ContentUris.withAppendedId(uri, paths.size());
        }
    }

    /**
     * JUnit creates a new instance for each test method, so each test starts with no rows and its
     * saves count from 1.
     */
    private final LegacyMediaStore mediaStore = new LegacyMediaStore();

    @Before
    public void setUp() {
        Screens.reset();
        // Registered under MediaStore's authority, this provider receives the app's image queries
        // and inserts.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    @Test
    public void indexLongPressSetsThatPhotoAsWallpaper() throws Exception {
        Gallery112802 index = Screens.startIndex();
        // With the permission already granted, the action goes straight to saving with no request
        // in between.
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        MenuItem wallpaper = Screens.contextItem(index, grid.getChildAt(1), 1);
        assertEquals(1, wallpaper.getItemId());
        assertEquals(1, Screens.contextItem(index, grid.getChildAt(1), 3).getItemId());
        index.onContextItemSelected(wallpaper);

        // Child 1 is the second photo, so the copy holds photo_2.jpg. As the first save it is
        // named wallpaper.jpg and becomes row 1.
        assertSetAs(index, "wallpaper.jpg", "photo_2.jpg", 1);
    }

    @Test
    public void photoScreenSetsTheCurrentPhotoFromBothMenusUnderNewNames() throws Exception {
        // Position 3 is the fourth photo, photo_4.jpg, which all three saves below copy.
        Gallery112802_Content screen = Screens.openPhoto(3);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAs(screen, "wallpaper.jpg", "photo_4.jpg", 1);

        screen.onContextItemSelected(Screens.contextItem(screen, screen.findViewById(R.id.photo), 1));
        // Each further save of the same photo gets a numbered name (wallpaper1.jpg, then
        // wallpaper2.jpg) and a new row, so earlier copies remain.
        assertSetAs(screen, "wallpaper1.jpg", "photo_4.jpg", 2);
        shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAs(screen, "wallpaper2.jpg", "photo_4.jpg", 3);
    }

    @Test
    public void withoutPermissionTheRationaleOrTheRequestComesFirst() throws Exception {
        Gallery112802 index = Screens.startIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        MenuItem wallpaper = Screens.contextItem(index, grid.getChildAt(0), 1);
        index.onContextItemSelected(wallpaper);
        // Without the permission and with no rationale due, the first attempt starts the system
        // permission request instead of saving.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        // Android takes one request at a time: a new screen asks again.
        index = Screens.startIndex();
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        index.onContextItemSelected(wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the rationale dialog starts nothing, so there is neither a request nor a save.
        assertNull(shadowOf(index).getNextStartedActivity());
        index.onContextItemSelected(wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        // Request code 2 with result 0, which is PackageManager.PERMISSION_GRANTED, resumes the
        // save of the first photo. No earlier attempt saved anything, so it lands as wallpaper.jpg
        // in row 1.
        index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        assertSetAs(index, "wallpaper.jpg", "photo_1.jpg", 1);
    }

    @Test
    public void withNoAppForTheImageThePickerTakesIt() throws Exception {
        Gallery112802_Content screen = Screens.openPhoto(0);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, an intent that no registered activity resolves cannot be
        // started, so the picker added below is the only receiver.
        shadowOf(screen.getApplication()).checkActivities(true);
        ComponentName picker = new ComponentName("android", "WallpaperPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit activity intents are resolved with CATEGORY_DEFAULT added, so the filter must
        // declare it to match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(picker, filter);
        shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void onlyAWallpaperChangeTheScreenStartedShowsTheToastAndOnce() {
        Gallery112802_Content screen = Screens.openPhoto(0);
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen did not start this change, so no toast appears.
        assertNull(ShadowToast.getLatestToast());

        // As the screen marks it right before it hands the photo to WallpaperManager.
        ReflectionHelpers.setField(screen, "wallpaperSetPending", true);
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The pending flag turns the broadcast into a success toast. The next broadcast shows
        // none, so the flag is cleared after the first.
        assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void barredWallpaperLeavesTheMenuItemOut() {
        Gallery112802_Content screen = Screens.openPhoto(0);
        // The flag takes effect only when the options menu is rebuilt, which invalidateOptionsMenu
        // schedules and idling the main looper runs.
        ReflectionHelpers.setField(screen, "wallpaperEnabled", false);
        screen.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        // The photo's long-press menu lacks the wallpaper item too.
        assertNull(Screens.contextItem(screen, screen.findViewById(R.id.photo), 1));
    }

    /**
     * Each call consumes one started intent, so successive calls in a test check successive saves
     * in order. row is the 1-based id the provider returned, and it ties the intent's URI to
     * paths[row - 1] and to the file checked there.
     */
    private void assertSetAs(Activity activity, String saved, String asset, int row) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Rose Wallpaper/" + saved);
        assertEquals(file.getAbsolutePath(), mediaStore.paths.get(row - 1));
        // The saved file must hold exactly the bytes that Screens.asset returns for the named
        // asset.
        assertArrayEquals(Screens.asset(activity, asset), Screens.read(new FileInputStream(file)));
    }
}
