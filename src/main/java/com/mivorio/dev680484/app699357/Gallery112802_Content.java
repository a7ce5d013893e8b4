/*
 * Shows a fixed set of photos bundled as app assets in a full-screen pager, with the file names,
 * titles and captions taken from parallel string-array resources. From the options or context menu
 * the user can show or hide captions, share the current photo, or set it as wallpaper. Sharing
 * copies the asset into app-private storage and hands it out through a FileProvider. Setting a
 * wallpaper first checks the storage write permission, then either streams the asset straight to
 * WallpaperManager or exports it to public Pictures, looks it up in MediaStore and offers a set-as
 * chooser. captionState is saved with the instance state and pushed to live pages through the
 * adapter's weak references; wallpaperSetPending links a direct wallpaper write to the
 * wallpaper-changed receiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev680484.app699357;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery112802_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one instance is shared by every copy of this activity; shouldShowOptions asks it
     * whether the options should appear.
     */
    private static MivorioActivity.ActivityOptions adHelper = new MivorioActivity.ActivityOptions();
    int selectedIndex = -1;
    /**
     * While true, onCreate opens the pager at the index given in the launching intent's
     * index_position extra.
     */
    private boolean shouldRestorePosition = true;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Turned off when FeatureGate reports a restriction; it hides the wallpaper menu and context
     * items and makes both wallpaper methods return early.
     */
    private boolean wallpaperEnabled = !FeatureGate.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * The same instance must be passed to registerReceiver and unregisterReceiver, hence final.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call so that the next wallpaper-changed
     * broadcast shows a success toast; cleared on an IOException or once the toast is shown.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Request code for the storage permission, read by the rationale dialog's listener; it must
     * match the case in onRequestPermissionsResult.
     */
    private int storagePermissionRequest;
    /**
     * Caption visibility shared by all pages; it starts from captionsEnabled and is overwritten by
     * the saved "CaptionState" value when there is one.
     */
    private boolean captionState = captionsEnabled;
    private ImageLoader imageLoader = null;

    private Uri exportPhoto(int position, boolean forWallpaper) {
        String assetFilename = getPhotoPath(position);
        String filename = "";
        String extension = "";
        Uri externalUri = null;
        if (assetFilename != "") {
            Uri parsedUri = Uri.parse(assetFilename);
            if (parsedUri != null) {
                filename = parsedUri.getLastPathSegment();
                int index = filename.lastIndexOf(".");
                // The extension keeps its dot, so "rose.png" gives ".png".
                extension = filename.substring(index);

                if (forWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        extension = ".jpg";
                        filename = "wallpaper";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        extension = ".jpg";
                        filename = "image";
                    }
                }

                File directory;
                // On FROYO and later the public Pictures directory comes from the platform API;
                // older builds build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Rose Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "Rose Wallpaper");
                }

                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String filepath = directory.getAbsolutePath();
                if (filepath != null) {
                    filepath = uniqueFilePath(filepath, filename, extension);
                }

                File wallpaperFile = null;
                if (filepath != null) {
                    externalUri = Uri.parse(filepath);
                    if (externalUri != null) {
                        wallpaperFile = new File(externalUri.getPath());
                    }
                }

                // On an IOException the partial file is deleted, so getMediaStoreUri gives null
                // for the returned Uri.
                if (wallpaperFile != null) {
                    try {
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetFilename);
                        copyAssetToFile(fd, wallpaperFile);

                        // Asks the media scanner to index the new file so gallery apps can see it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, externalUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        wallpaperFile.delete();
                    }
                }
            }
        }
        return externalUri;
    }

    /**
     * Looks for a MediaStore image row whose DATA column equals the file's absolute path and
     * returns a content Uri ending in that row's _ID, for example id 42 gives the images content
     * Uri plus "/42". With no matching row it inserts one holding only DATA when the file exists
     * and returns the new Uri; if the file is absent it returns null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both the found and not-found branches before anything else
            // is done.
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private static String uniqueFilePath(String filepath, String filename, String extension) {
        String uniqueFilename = filename + extension;
        File uniqueFile = new File(filepath, uniqueFilename);
        int uniqueNumber = 0;
        while (uniqueFile.exists()) {
            uniqueNumber++;
            uniqueFilename = filename + uniqueNumber + extension;
            uniqueFile = new File(filepath, uniqueFilename);
        }
        return "file://" + filepath + File.separator + uniqueFilename;
    }

    /**
     * instantiateItem returns the existing fragment for a position or creates one through getItem,
     * so this can create a page that is not yet shown. Positions outside the adapter's range are
     * ignored, which keeps position + 1 on the last page harmless.
     */
    private void updateFragment(int position, boolean applyCaptions, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(applyCaptions, animate);
            }
        }
    }

    // Keeps the captions of the visible pages in sync while scrolling.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag the page at position and the page after it are both partly on screen.
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected boolean isFullscreenEnabled() {
        return true;
    }

    /**
     * Copies the asset in 8 KB chunks through buffered streams. Both streams are closed in
     * finally, and an IOException from the copy or from closing is rethrown to the caller, which
     * exportPhoto relies on to delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        pager.activePage = null;
        updateFragment(position, captionState, false);
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenType() {
        return "Photo";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery112802_activity_title);
    }

    @Override
    protected boolean shouldShowOptions() {
        return adHelper.shouldShow(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected int getThemeStyle() {
        // Swaps the unpinned variants of the parent's theme for their pinned counterparts; any
        // other style passes through unchanged.
        int style = super.getThemeStyle();

        if(style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }

        return style;
    }

    @Override
    public void loadContentAd() {
        super.loadContentAd();
        AdBanner.loadBanner(
                this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Position.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Dispatches on the group id that onCreateContextMenu assigned: 1 sets the wallpaper and 3
        // shares. Group 2 is consumed without doing anything, and other groups go to the parent.
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: //wallpaper
                    if (wallpaperEnabled) {
                        checkPermissionAndSetWallpaper();
                    }
                    return true;
                case 2:
                    return true;
                case 3: //share
                    if (shareEnabled) {
                        Intent intent = createShareChooser(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();

        // A saved bundle that lacks the key gives true; with no saved bundle the value comes from
        // captionsEnabled.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

        imageLoader = ImageLoader.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here for the activity's whole life; onDestroy unregisters the same receiver.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, for example 32 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (shouldRestorePosition) {
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            // -1 means no index was passed, so the pager stays on its first page.
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        AdBanner.loadBanner(
                this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Position.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // These group ids must match the cases in onContextItemSelected.
        int groupId = 1;
        if (wallpaperEnabled) {
            menu.add(groupId, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        groupId = 3;
        if (shareEnabled) {
            menu.add(groupId, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            //Remove the caption and wallpaper items when they are disabled
            if(!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if(!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code rather than inflated, and is always shown as an action
        // with an icon.
        if (shareEnabled) {
            MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Null when the copy or the provider lookup fails. Nothing is started then.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.captions:
                // Toggles the shared state. The current page animates the change; every other page
                // that still has a live fragment is switched without animation.
                captionState = !captionState;
                int currentIndex = pager.getCurrentItem();
                updateFragment(currentIndex, captionState, true);
                for (int pos = 0; pos < pagerAdapter.getCount(); pos++) {
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> weakRefItem = pagerAdapter.fragmentRefs.get(pos);
                    // A cleared or missing weak reference gives null, and that page is skipped.
                    // getItem passes captionState to any fragment it creates later.
                    if (weakRefItem != null) {
                        fragment = (PhotoViewerFragment) weakRefItem.get();
                    }
                    if (pos != currentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionState, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 2 is the request code used by checkPermissionAndSetWallpaper.
            case 2: //wallpaper
                // An empty result, which happens when the request is cancelled, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * OK and Cancel share one listener, which tells them apart by the which argument.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);
        builder.create().show();
    }

    /**
     * Copies the asset into the app's private files directory and returns an ACTION_SEND intent
     * that carries a FileProvider Uri with the authority packageName + ".provider" and a read
     * grant. The copy is named with the current time in milliseconds plus the original extension,
     * so each share writes a new file. Any exception closes whichever streams were opened and
     * returns null.
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String imageFile = getPhotoPath(position);
            if (imageFile != "") {
                int index = imageFile.lastIndexOf(".");
                String extension = imageFile.substring(index);

                String shareFileName = System.currentTimeMillis() + extension;
                File shareFile = new File(getFilesDir(), shareFileName);
                InputStream ins = null;
                FileOutputStream fos = null;
                try {
                    ins = getAssets().open(imageFile);
                    byte[] buffer = new byte[1024];
                    fos = new FileOutputStream(shareFile);

                    int count;
                    // For a non-empty buffer, read returns at least one byte or -1, so the loop
                    // ends only at the end of the stream.
                    while ((count = ins.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    ins.close();

                    Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    return shareIntent;
                } catch (Exception e) {
                    try {
                        if (ins != null) {
                            ins.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException closeError) {
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using; it returns null whenever
     * createShareIntent does.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Builds the asset path for a page, for example the entry "x.jpg" gives
     * "Gallery112802/gallery_0/x.jpg". It returns the empty string for an out-of-range position or
     * an empty entry, and callers test for that.
     */
    private String getPhotoPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery112802_photo_files);
        if (position >= 0 && position < files.length && !"".equals(files[position])) {
            return "Gallery112802/gallery_0/" + files[position];
        }

        return "";
    }

    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // The stream is written directly only before GINGERBREAD, and only when WallpaperHelper
        // reports no chooser; in every other case the chooser path in setAsImage is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                try {
                    // The flag is set before setStream so the wallpaper-changed broadcast that may
                    // follow finds it set.
                    wallpaperSetPending = true;
                    InputStream assetStream = getResources().getAssets().open(assetPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(assetStream);
                    assetStream.close();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setAsImage(position);
        }
    }

    /**
     * Exports the photo, registers it with MediaStore and offers an ACTION_ATTACH_DATA chooser
     * with read and write grants so the chosen app can use the content Uri. When no activity can
     * handle it, the method opens the WallpaperHelper picker if that is available, or else writes
     * the asset straight to WallpaperManager as setAsWallpaper does.
     */
    private void setAsImage(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
            // Past the early return wallpaperEnabled is true, so the exported file is named
            // "wallpaper" plus the extension.
            Uri imageUri = exportPhoto(position, wallpaperEnabled);
            Uri mediaUri = getMediaStoreUri(this, new File(imageUri.getPath()));
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                intent.addFlags(flag);

                String title = getString(R.string.set_as_chooser_title);
                Intent chooser = Intent.createChooser(intent, title);
                // NEW_TASK starts the chooser in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.canOpenPicker()) {
                        WallpaperHelper.openPicker(this);
                    } else {
                        try {
                            if (assetPath != "") {
                                try {
                                    wallpaperSetPending = true;
                                    InputStream assetStream = getResources().getAssets().open(assetPath);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    manager.setStream(assetStream);
                                    assetStream.close();
                                } catch (IOException ex) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ex) {
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            // Reads the same key and default as onCreate, so both restore paths agree.
            captionState = inState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(inState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // This key is read back in onCreate and in onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Export writes to public Pictures, so WRITE_EXTERNAL_STORAGE is needed. If it is missing, a
     * rationale dialog may come first; the permission is then requested and the wallpaper is set
     * in onRequestPermissionsResult.
     */
    private void checkPermissionAndSetWallpaper() {
        // The value stored here is what the rationale dialog's listener sends; the direct request
        // below uses the literal 2, which is the same value.
        storagePermissionRequest = 2;
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery112802_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storagePermissionRequest);
                        }
                    }
                };

                showMessageDialog(
                        getString(R.string.file_save_permission_request),
                        handler
                );
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else { //we have permission
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * One page per entry of the photo-files array. fragmentRefs lets the activity reach live page
     * fragments without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            // The count is read from resources on every call.
            return getResources().getStringArray(R.array.Gallery112802_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources resources = Gallery112802_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery112802_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery112802_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery112802_photo_captions);
                if (files != null && titles != null && captions != null) {
                    String file = "Gallery112802/gallery_0/" + files[position];
                    String title = titles[position];
                    String caption = captions[position];
                    return PhotoViewerFragment.newInstance(file, title, caption, captionState, imageLoader);
                }
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the weak reference so that caption toggling skips this page; the map entry
            // itself is kept.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakRefItem = fragmentRefs.get(position);
            if (weakRefItem != null) {
                weakRefItem.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the existing fragment or creates one, and the map entry is replaced so
            // it always points to the latest instance for that position.
            PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<Fragment> weakRefItem = fragmentRefs.get(position);
                if (weakRefItem != null) {
                    weakRefItem.clear();
                }
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return fragment;
        }
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED. It shows the success toast only when this activity
     * wrote the wallpaper directly, then clears the flag so later changes from elsewhere do not
     * show it.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
