/*
 * Shows a grid of thumbnails read from bundled image assets and acts on them: a tap opens a detail
 * screen for that position, and a long press offers setting the image as wallpaper or sharing it.
 * Setting a wallpaper asks for external storage write permission, copies the asset into a public
 * Pictures subfolder, finds or inserts its MediaStore row, and hands the resulting content URI to
 * an ATTACH_DATA chooser. When no chooser path is available, the asset bytes go straight to
 * WallpaperManager. The wallpaperPending flag is shared between those wallpaper paths and a
 * WALLPAPER_CHANGED receiver that shows a success toast; the receiver lives from onCreate to
 * onDestroy.
 */
package com.mivorio.dev680484.app699357;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery112802 extends MivorioActivity implements OnItemClickListener {

    /**
     * Computed once when the class loads. It decides whether the wallpaper menu entry is added and
     * whether any wallpaper path runs.
     */
    private static boolean featureEnabled = !FeatureGate.isRestricted();
    private static boolean shareEnabled = true;
    private static MivorioActivity.ActivityOptions options = new MivorioActivity.ActivityOptions();
    /**
     * Request code used when the rationale dialog asks for permission. It is set to 2 just before
     * that, matching the code onRequestPermissionsResult checks.
     */
    int permissionAction;
    /**
     * -1 means not yet loaded; onCreate then fills it from the saved preference.
     */
    int currentIndex = -1;
    /**
     * Position chosen from the context menu, kept across the asynchronous permission request so
     * onRequestPermissionsResult can still set that image.
     */
    private int selectedIndex;
    private int pendingIndex = -1;
    /**
     * Set true just before this activity hands bytes to WallpaperManager, and reset on failure.
     * This way only changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	ThumbnailAdapter adapter;
	private int columnWidth = 0;
	private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing decoration; any other value gives a single-column
     * list.
     */
    private int layoutMode = 1;

    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made by other apps also send this broadcast, so the flag keeps
            // them silent. Clearing it makes the toast appear once per request.
            if (Gallery112802.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery112802.this.wallpaperPending = false;
            }
        }
    }

    private Uri copyAssetToPictures(int selectedIndex, boolean forWallpaper) {
        Uri externalUri = null;
        File targetFile = null;
        String path = getAssetPath(selectedIndex);
        // An empty entry in the file array yields an empty path, so there is nothing to copy.
        if (path == "") {
            return null;
        }
        Uri fileUri = Uri.parse(path);
        if (fileUri == null) {
            return null;
        }
        String fileName = fileUri.getLastPathSegment();
        // The extension keeps its leading dot, e.g. ".jpg", because uniqueFileName appends it
        // directly after the base name.
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (forWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            extension = ".jpg";
        }
        File outputDir;
        // The public Pictures directory API exists from API 8. Older builds assemble the same
        // location from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rose Wallpaper");
        } else {
            outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rose Wallpaper");
        }
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        String outputPath = outputDir.getAbsolutePath();
        if (outputPath != null) {
            outputPath = uniqueFileName(outputPath, fileName, extension);
        }
        if (outputPath != null) {
            externalUri = Uri.parse(outputPath);
            if (externalUri != null) {
                targetFile = new File(externalUri.getPath());
            }
        }
        if (targetFile != null) {
            try {
                copyAssetTo(getResources().getAssets().openFd(path), targetFile);
                // Asks the media scanner to index the new file, so it appears in gallery apps and
                // in MediaStore queries.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", externalUri));
            } catch (IOException e) {
                e.printStackTrace();
                targetFile.delete();
            }
        }
        // When the copy threw, its partial file is deleted, so getMediaUri finds no file at the
        // returned location and gives null.
        return externalUri;
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the file's absolute path. If one
     * exists, it returns the images content URI with that id appended, e.g. id 42 gives
     * .../images/media/42. Otherwise, if the file exists, it inserts a new row and returns the URI
     * the resolver gives for it. The cursor is closed on both paths.
     */
    private static Uri getMediaUri(Context c, File file) {
        String path = file.getAbsolutePath();
        Cursor cur = c.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        if (cur == null || !cur.moveToFirst()) {
            if (cur != null) {
                cur.close();
            }
            if (!file.exists()) {
                return null;
            }
            ContentValues values = new ContentValues();
            values.put("_data", path);
            return c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        int id = cur.getInt(cur.getColumnIndex("_id"));
        cur.close();
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }

    private static String uniqueFileName(String directory, String baseName, String extension) {
        int newVersion = 0;
        String tempFileName = baseName + extension;
        File testFile = new File(directory, tempFileName);
        while (testFile.exists()) {
            newVersion++;
            tempFileName = baseName + newVersion + extension;
            testFile = new File(directory, tempFileName);
        }
        return "file://" + directory + File.separator + tempFileName;
    }

	/**
	 * Streams the asset into the file in 8 KB chunks. Read or write errors are logged and rethrown
	 * so the caller can delete the partial file. Both streams are closed in the finally block, and
	 * closing the buffered output flushes its last chunk.
	 */
	private static void copyAssetTo(AssetFileDescriptor assetFD, File outputFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(assetFD.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outputFile));
            while (true) {
                int read = input.read(buffer);
                // read returns -1 only at end of stream; any other count, including a short one,
                // is written as is.
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (IOException e2) {
			e2.printStackTrace();
			throw e2;
		} finally {
			 try {
				if (input != null) {
					 input.close();
		         }
		         if (output != null) {
		            output.close();
		         }
			 } catch (IOException e) {
				 e.printStackTrace();
				 throw e;
			 }
    	}
	}

	/**
	 * Indexes the full-size file array, not the thumbnail array the adapter reads, so the same
	 * position must address both. An index outside the array throws
	 * ArrayIndexOutOfBoundsException. An empty entry returns "".
	 */
	private String getAssetPath(int selectedIndex) {
		String[] files = getResources().getStringArray(R.array.Gallery112802_photo_files);
		if (!"".equals(files[selectedIndex])) {
            return "Gallery112802/gallery_0/" + files[selectedIndex];
        }
		return "";
	}

	/**
	 * Does nothing when the feature is off. On Gingerbread and later, or when the helper reports
	 * chooser support, it delegates to the chooser flow. Otherwise it sets the asset directly
	 * through WallpaperManager, raising wallpaperPending first so the resulting broadcast shows
	 * the toast.
	 */
	private void setWallpaper(int selectedIndex) {
        boolean chooserIntent;
        String assetPath;
        if (featureEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {
                chooserIntent = true;
            } else {
                assetPath = getAssetPath(selectedIndex);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(inputStream);
                        inputStream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        } else {
            return;
        }
        if (chooserIntent) {
            chooseWallpaperIntent(selectedIndex);
        }
    }

    /**
     * Copies the asset to Pictures, resolves a MediaStore content URI for the copy, and offers it
     * to any app that accepts ATTACH_DATA for images. If no activity handles the chooser, it opens
     * the helper's picker when one is available. Failing that, it streams the asset into
     * WallpaperManager itself.
     */
    private void chooseWallpaperIntent(int selectedIndex) {
        if (featureEnabled) {
            String assetPath = getAssetPath(selectedIndex);
            if (assetPath == "") {
                return;
            }
            Uri uri = getMediaUri(this, new File(copyAssetToPictures(selectedIndex, featureEnabled).getPath()));
            if (uri == null) {
                return;
            }
            Intent wallpaperIntent = new Intent("android.intent.action.ATTACH_DATA");
            wallpaperIntent.setDataAndType(uri, "image/*");
            wallpaperIntent.putExtra("mimeType", "image/*");
            // Lets the receiving app read and write the MediaStore URI without holding storage
            // permission of its own.
            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent attachIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
            // The chooser is started with NEW_TASK, so it runs in its own task.
            attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(attachIntent);
            } catch (ActivityNotFoundException e) {
                if (WallpaperHelper.canOpenPicker()) {
                    WallpaperHelper.openPicker(this);
                } else {
                    // No app can take the image, so set it directly
                    try {
                        if (assetPath != "") {
                            wallpaperPending = true;
                            InputStream inputStream = getResources().getAssets().open(assetPath);
                            WallpaperManager wpm = WallpaperManager.getInstance(this);
                            wpm.setStream(inputStream);
                            inputStream.close();
                            return;
                        }
                        return;
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    } catch (NullPointerException npe) {
                        return;
                    }
                }
            }
        }
    }

    @Override
	public final String[] getActivityClassNames() {
		// Names of the activities the base class works with, read from a shared resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenType() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery112802_activity_title);
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public void onBackPressed() {
        super.onBackPressed();
    }
	
	@Override
	protected final boolean shouldShowOptions() {
        // The static options object decides, with the "none" key, whether the base class shows its
        // options.
        return options.shouldShow(this, "none");
    }
	
	@Override
	protected final boolean showsBackButton() {
        return false;
    }

/**
     * Implementation of {@link RecyclerView.Adapter} that provides the list of
     * image thumbnails to display.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
    	private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int thumbnailSize;
        Resources resources;
        String[] photoFiles;
        private OnItemClickListener listener;
        int fileListResId;
        
        /**
         * thumbnailSize is the side in pixels of each square thumbnail. listener receives taps
         * with the adapter position.
         */
        public ThumbnailAdapter(Context context, int thumbnailSize, OnItemClickListener listener) {
            this.fileListResId = R.array.Gallery112802_photo_index_files;
        	inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
        	resources = context.getResources();
        	// The thumbnail list is read once, so getItemCount stays fixed for the adapter's
        	// lifetime.
        	photoFiles = resources.getStringArray(fileListResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
            	String assetName = "Gallery112802/gallery_0/" + photoFiles[position];
                ImageRequest request = new ImageRequest(thumbnailHolder.thumbnail, assetName);
                thumbnailHolder.thumbnail.setTag(assetName);
                BitmapDrawable drawable = imageLoader.loadDrawable(assetName, request);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }						
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the adapter's thumbnail size and click listener.
            return new ThumbnailHolder(view, this.thumbnailSize, this.listener);
        }

        /**
         * Thumbnail view holder for the RecyclerView.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
        		implements View.OnClickListener, View.OnCreateContextMenuListener {
        	ImageView thumbnail = null;
        	private OnItemClickListener listener;
            public ThumbnailHolder(View itemView, int thumbnailSize, OnItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one entry can be added,
                // so a long press never builds an empty menu.
                if (Gallery112802.featureEnabled || Gallery112802.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
            	thumbnail = itemView.findViewById(R.id.thumbnail);
            	if (thumbnail != null) {
            		// Forces a square thumbnail whose side is the column width computed in
            		// onCreate.
            		thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            	}
            }

			@Override
			public final void onClick(View v) {
				if (listener != null) {
	                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is
	                // being removed; that value is passed on unchanged.
	                int position = getAdapterPosition();
	                listener.onItemClick(position);
	            }
			}

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is stored as the menu item id, and the group marks the
                // action: 1 for wallpaper, 3 for share. onContextItemSelected reads both back. A
                // -1 position falls through to super there.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery112802.featureEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery112802.shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered before anything else, and unregistered in onDestroy, so the receiver covers
        // the whole life of the activity.
        registerReceiver(wallpaperReceiver, filter);
        if (currentIndex == -1) {
            currentIndex = PrefsHelper.getSavedIndex(this);
        }
		initActivity();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
	        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        // The column width starts at a third of the shorter screen side. The column count is
	        // then rounded up to cover the full width, and the width is split evenly. At 1920×1080
	        // the start is min(640,360)=360. 1920/360 gives 5 in integer division but 5.33 as a
	        // double, so the count becomes 6. The final width is 1920/6=320.
	        columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        columnCount = display.getWidth() / columnWidth;
	        if (columnCount < (double) display.getWidth() / columnWidth) {
	        	columnCount++;
	        }
	        columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // The grid uses the computed column count as its span count.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The computed column width becomes the thumbnail side, and the activity receives item
            // taps.
            adapter = new ThumbnailAdapter(this, columnWidth, this);
            if(layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);

        }
        // Loads the content banner into its layout once the screen is built.
        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
	}
	
	@Override
    public final void onItemClick(int position) {
        try {
            Class<?> activityClass = Class.forName("com.mivorio.dev680484.app699357.Gallery112802_Content");
            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
    	int itemId = item.getItemId();
        if (itemId != -1) {
        	switch (item.getGroupId()) {
	        	case 1: {
	        		if (featureEnabled) {
	        			permissionAction = 2;
	        			selectedIndex = itemId;
	        			// Without the permission, a rationale dialog may come first, and the
	        			// request is made only on OK. Either way the result returns to
	        			// onRequestPermissionsResult with code 2, and setWallpaper runs from
	        			// there.
	        			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Permission is requested only after the user accepts
                                        // the rationale.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery112802.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionAction);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // Uses the same code 2 that permissionAction carries in the dialog
                                // path.
                                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
	        			} else {
	        				setWallpaper(selectedIndex);
	        			}
	        		}
		    		return true;
	        	}
	        	case 2: {
        	    	return true;
	        	}
	        	case 3: {
	        		Intent intent = null;
	        		if (shareEnabled) {
		        		// Shares through a content URI built from the provider authority and the
		        		// asset path, so nothing is copied to storage. The type is always
		        		// image/jpeg, whatever the file extension.
		        		String file = getAssetPath(itemId);
		        		if (file != "") {
			        		Intent shareIntent = new Intent("android.intent.action.SEND");
			    	    	shareIntent.setType("image/jpeg");
			                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev680484.app699357.provider.FileAssetProvider/".concat(file)));
			                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
		        		}
	        		}
	    			if (intent != null) {
	    				startActivity(intent);
	    			}
	    			return true;
	        	}
	        	default: {
	        		return super.onContextItemSelected(item);
	        	}
        	}
    	} else {
    		return super.onContextItemSelected(item);
    	}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(selectedIndex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	@Override
	public final void loadContentAd() {
		super.loadContentAd();
		AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
	}

  	@Override
  	public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
