/*
 * An activity that shows bundled asset images as a grid (or list) of square thumbnails, sized from
 * the display width. Tapping a cell opens a detail activity at that position. A long press offers
 * "set as wallpaper" or "share" through a context menu whose item id carries the adapter position.
 * Setting a wallpaper first needs storage permission, then copies the asset to public Pictures
 * storage, registers it with MediaStore and offers an ATTACH_DATA chooser, or writes the asset
 * straight to WallpaperManager. The wallpaperSetPending flag is shared with a broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, which shows a success toast only for
 * wallpapers this activity wrote directly.
 */
package com.mivorio.dev224097.app284852;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

/**
 * The activity is also the OnPhotoClickListener handed to the adapter and from there to every view
 * holder, so a tap on any cell ends in openPhotoDetail with that cell's position.
 */
public class Gallery64984 extends MivorioActivity implements OnPhotoClickListener {

	/* Photo grid adapter */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

		/* ViewHolder subclass for the photo grid */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
				View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private OnPhotoClickListener clickListener;

			/**
			 * The context menu listener is registered only when at least one of the two static
			 * switches is on, so no long-press menu appears when both actions are off. The
			 * thumbnail is forced square at thumbnailSize pixels.
			 */
			public PhotoViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener listener) {
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// The position is read at click time, so it reflects the holder's current
					// binding rather than the position it was created for.
					int position = getAdapterPosition();
					clickListener.openPhotoDetail(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo info) {
				// The position becomes the menu item id and the group id names the action (1
				// wallpaper, 3 share); onContextItemSelected decodes both.
				int id = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, id, 0, R.string.photo_context_menu_share);
				}
			}
		};

		private ImageCache imageLoader = null;
		private final LayoutInflater inflater;
		/**
		 * This index array drives the grid. getAssetPath reads a different array, so the two are
		 * taken to line up by position.
		 */
		int photoArrayId = R.array.Gallery64984_photo_index_files;
		String[] photoFiles;
		Resources resources;
		private int thumbnailSize;
		private OnPhotoClickListener clickListener;

		public PhotoAdapter(Context context, int pixelSize, OnPhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			thumbnailSize = pixelSize;
			clickListener = listener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(PhotoViewHolder holder, int position) {
			if (holder != null) {
				if (holder.thumbnail != null) {
					String assetPath = "Gallery64984/gallery_284852_224097_64984/";
					String filename = photoFiles[position];
					assetPath = assetPath+filename;
					ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, assetPath);
					// The path goes on the view's tag before the cache lookup. On a cache hit the
					// drawable is shown at once and the tag cleared. On a miss the view keeps the
					// tag, and the task handed to getDrawable carries the same view and path.
					holder.thumbnail.setTag(assetPath);
					BitmapDrawable cachedBitmap = imageLoader.getDrawable(assetPath, task);
					if (cachedBitmap != null) {
						holder.thumbnail.setImageDrawable(cachedBitmap);
						holder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView attaches item views itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,
					parent, false);
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}
	}

	/**
	 * Copies a resource from the asset manager to a file.
	 *
	 * @param assetFDesc
	 *            an AssetFileDescriptor for the resource to copy
	 * @param outFile
	 *            the file to copy the resource to
	 * @throws IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFDesc, File outFile)
			throws IOException {
		InputStream ins = null;
		OutputStream outs = null;
		try {
			byte[] buffer = new byte[8192];
			ins = new BufferedInputStream(assetFDesc.createInputStream());
			outs = new BufferedOutputStream(new FileOutputStream(outFile));
			// The asset is copied in 8192-byte chunks until read returns -1. Only the n bytes
			// actually read are written, so a short last chunk adds no stale bytes.
			for (int n; (n = ins.read(buffer)) != -1;) {
				outs.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// The exception is logged and then rethrown, so exportImage still sees the failure.
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (null != ins) {
					ins.close();
				}
				if (null != outs) {
					// Closing the buffered output stream flushes its last buffered bytes to the
					// file.
					outs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Finds a file path in the given directory that is not used yet. The first path checked is
	 * imageFileName + extension; while that file exists, a counter is inserted between the name
	 * and the extension.
	 *
	 * @param dirPath
	 *            Path to the directory that the unique file path should contain
	 * @param imageFileName
	 *            Filename part of the file we're searching for
	 * @param extension
	 *            Filename suffix for the file we're searching for. Include the period ('.'
	 *            char).<br>
	 *            The period will not be added to the string after concatenation.
	 * @return URL for the first path found that has not been used
	 */
	private static String uniquePath(String dirPath, String imageFileName, String extension) {
		String testName = imageFileName + extension;
		File testFile = new File(dirPath, testName);
		int i = 0;
		while (testFile.exists()) {
			// For example, if wallpaper.jpg exists, the next try is wallpaper1.jpg, then
			// wallpaper2.jpg, and so on until a name is free.
			testName = imageFileName + (++i) + extension;
			testFile = new File(dirPath, testName);
		}
		return "file://" + dirPath + File.separator + testName;
	}

	/**
	 * Evaluated once, when the class loads. It gates the context menu listener, the wallpaper menu
	 * entry and applyWallpaper.
	 */
	private static boolean canSetWallpaper = !WallpaperSupport.isDisabled();
	private static boolean canShare = true;
	private int columnCount = 0;
	// 0 = list, 1 = grid
	private int layoutStyle = 1;
	protected RecyclerView.LayoutManager layoutManager;
	private static MivorioActivity.ThemeHelper parentHelper = new MivorioActivity.ThemeHelper();
	/**
	 * Set to 2 before a rationale dialog, whose positive button uses it as the request code;
	 * onRequestPermissionsResult handles code 2.
	 */
	int permissionRequestCode;
	PhotoAdapter photoAdapter;
	protected RecyclerView recyclerView;
	private int lastSelectedIndex = -1;
	/**
	 * Holds the chosen position across the asynchronous permission request, so the result callback
	 * knows which image to use.
	 */
	private int selectedItemId;
	private int thumbnailSize = 0;

	/**
	 * -1 means not fetched yet; onCreate then loads the color from ThemeUtils.
	 */
	int themeColor = -1;

	/**
	 * Set just before a direct WallpaperManager.setStream and cleared on failure or by the
	 * receiver. The chooser path never sets it, so it shows no success toast.
	 */
	private boolean wallpaperSetPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Copies the asset at imageIndex into a subfolder of public Pictures storage under a name not
	 * yet taken, then asks the media scanner to index it. For a wallpaper the base name becomes
	 * "wallpaper" and the extension is kept, so beach.png is saved as wallpaper.png, or
	 * wallpaper1.png if that exists. The result is null when the index has no asset path.
	 */
	private Uri exportImage(int imageIndex, boolean isWallpaper) {
		Uri imageFileUri = null;
		String assetPath = getAssetPath(imageIndex);

		if (assetPath != "") {
			Uri uriFromAsset = Uri.parse(assetPath);
			if (uriFromAsset != null) {
				String imageName = uriFromAsset.getLastPathSegment();
				String imageExt = imageName
						.substring(imageName.lastIndexOf("."));
				if (isWallpaper) {
					// set imageName to standard value
					if (imageName == null || "".equals(imageName)) {
						imageName = "wallpaper";
						imageExt = ".jpg";
					} else {
						imageExt = imageName.substring(imageName
								.lastIndexOf("."));
						imageName = "wallpaper";
					}
				} else if (imageName == null || "".equals(imageName)) {
					imageName = "image";
					imageExt = ".jpg";
				}

				File extStorageDir = null;
				// From Froyo on the public Pictures directory comes from the platform; older
				// versions build Pictures under the external storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					extStorageDir = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator
									+ "Funny Photo Edited Images");
				} else {
					extStorageDir = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "Pictures"
									+ File.separator
									+ "Funny Photo Edited Images");
				}

				// Creates the subfolder on first use, so that opening the output file can succeed.
				if (!extStorageDir.exists()) {
					extStorageDir.mkdirs();
				}

				String extStoragePathString = extStorageDir.getAbsolutePath();

				String extFilePathString = null;

				if (extStoragePathString != null) {
					extFilePathString = uniquePath(extStoragePathString,
							imageName, imageExt);
				}

				File extImageFile = null;
				if (extFilePathString != null) {
					// The URI is set here, before the copy, so it is returned even when the copy
					// below throws.
					imageFileUri = Uri.parse(extFilePathString);
					if (imageFileUri != null) {
						String imagePath = imageFileUri.getPath();
						extImageFile = new File(imagePath);
					}
				}

				if (extImageFile != null) {
					// copy the file to that location
					try {
						AssetFileDescriptor imageAssetFD = getResources()
								.getAssets().openFd(assetPath);
						copyAssetToFile(imageAssetFD, extImageFile);
						// The scan broadcast gets the new file indexed so that MediaStore and
						// gallery apps can find it.
						Intent extScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								imageFileUri);
						sendBroadcast(extScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return imageFileUri;
	}

	/**
	 * Builds the asset path from the photo_files array, or returns "" when that entry is empty.
	 * Callers treat "" as "no image at this index".
	 */
	private String getAssetPath(int imageIndex) {
		String[] photoFiles = getResources()
				.getStringArray(R.array.Gallery64984_photo_files);
		String assetPath = "";
		if (!"".equals(photoFiles[imageIndex])) {
			assetPath = "Gallery64984/gallery_284852_224097_64984/"
					+ photoFiles[imageIndex];
		}
		return assetPath;
	}

	@SuppressWarnings("all")
	private void applyWallpaper(int imageIndex) {
		if (canSetWallpaper) {
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
					|| WallpaperHelper.useChooser()) {
				// try using the ATTACH_DATA mechanism
				String assetPath = getAssetPath(imageIndex);
				if (assetPath != "") {
					// canSetWallpaper is true inside this branch, so the export is named as a
					// wallpaper.
					Uri imageFileUri = exportImage(imageIndex,
							canSetWallpaper);

					String imageFilePath = null;
					File imageFile = new File(imageFileUri.getPath());
					imageFilePath = imageFile.getAbsolutePath();
					ContentResolver cr = getContentResolver();
					Uri mediaUri = null;
					// Looks for an existing MediaStore row whose DATA column equals the exported
					// file's absolute path.
					Cursor imageCursor = cr
							.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									new String[] { MediaStore.Images.ImageColumns._ID },
									MediaStore.Images.ImageColumns.DATA
											+ "=? ",
									new String[] { imageFilePath }, null);
					if (imageCursor != null && imageCursor.moveToFirst()) {
						// the record exists. get its ID
						int _id = imageCursor
								.getInt(imageCursor
										.getColumnIndex(MediaStore.MediaColumns._ID));
						// we use the _ID to form a media URI
						mediaUri = Uri
								.withAppendedPath(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										String.valueOf(_id));
					} else if (imageFile.exists()) {
						// the file already exists. create a media record,
						// which we'll need
						// to get the media URI
						ContentValues cv = new ContentValues();
						// With no matching row but an existing file, a new row is inserted so
						// there is a content URI to pass on.
						cv.put(MediaStore.MediaColumns.DATA, imageFilePath);
						mediaUri = getContentResolver()
								.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										cv);
					}
					if (imageCursor != null) {
						imageCursor.close();
					}
					if (mediaUri != null) {
						Intent setAsIntent = new Intent(
								Intent.ACTION_ATTACH_DATA);
						setAsIntent.setDataAndType(mediaUri, "image/*");
						setAsIntent.putExtra("mimeType", "image/*");
						// The chooser target gets read and write grants on the content URI.
						setAsIntent
								.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
										| Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Intent chooseIntent = Intent.createChooser(
								setAsIntent,
								getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chooser start as its own task.
						chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(chooseIntent);
						} catch (ActivityNotFoundException e) {
							if (WallpaperHelper.hasFallback()) {
								WallpaperHelper.showFallback(this);
							} else {
								try {
									try {
										// The flag is raised before setStream so the
										// WALLPAPER_CHANGED broadcast that follows triggers the
										// success toast.
										wallpaperSetPending = true;
										InputStream inputStream = getResources()
												.getAssets().open(
														assetPath);
										WallpaperManager
												.getInstance(this)
												.setStream(inputStream);
										inputStream.close();
										getActivityTitleForAnalytics();

									} catch (IOException e1) {
										wallpaperSetPending = false;
										Toast.makeText(
												this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG)
												.show();
									}
								} catch (NullPointerException e1) {
								}
							}
						}
					}
				}
			} else {
				String assetPath = getAssetPath(imageIndex);
				if (assetPath != "") {
					try {
						wallpaperSetPending = true;
						InputStream inputStream = getResources().getAssets()
								.open(assetPath);
						WallpaperManager.getInstance(this).setStream(
								inputStream);
						inputStream.close();
						getActivityTitleForAnalytics();

					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}

			}
		}
	}

	@Override
	public final void openPhotoDetail(int index) {

		try {
			Intent modalIntent = null;
			Class<?> photoActivity = Class
					.forName("com.mivorio.dev224097.app284852.Gallery64984_Content");
			modalIntent = new Intent(this, photoActivity);
			modalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			modalIntent.putExtra("index_position", index);
			ActivityLauncher.start(this, modalIntent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery64984_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {

		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {

		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {

		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {

		return false;
	}

	@Override
	protected boolean isParentReachable() {

		// Delegates to the shared ThemeHelper with the "material" key.
		return parentHelper.isReachable(this, "material");
	}


	@Override
	protected boolean isToolbarEnabled() {

		return true;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int menuItemID = item.getItemId();
		// The item id is the adapter position. NO_POSITION means the holder had no position when
		// the menu was built, so the item is handed to the superclass.
		if (menuItemID == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case 1:
			// set wallpaper
			if (canSetWallpaper) {
				permissionRequestCode = 2;
				selectedItemId = menuItemID;
				// Without storage permission the request is made asynchronously, and
				// applyWallpaper runs later from onRequestPermissionsResult using selectedItemId.
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// When a rationale should be shown, a dialog explains the need first; only its
					// positive button requests the permission, and cancel just closes it.
					if (ActivityCompat.shouldShowRequestPermissionRationale(
							this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int pressed) {
								switch (pressed) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat
											.requestPermissions(
													Gallery64984.this,
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
													permissionRequestCode);
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									break;
								}
							}
						};
						AlertDialog dialog = new AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok,buttonListener)
								.setNegativeButton(android.R.string.cancel,buttonListener).create();
						dialog.show();
					} else {
						// The literal 2 here matches the code handled in
						// onRequestPermissionsResult.
						ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										2);
					}
				} else {
					applyWallpaper(selectedItemId);
				}
				return true;
			}
			break;
		// No view holder adds items with group 2, so this case is never hit from the grid's menu.
		case 2:
			break;
		case 3:
			// share
			Intent shareIntent = null;
			if (canShare) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String assetPath = getAssetPath(menuItemID);
				if (assetPath != "") {
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev224097.app284852.provider.FileAssetProvider/"+assetPath));
					shareIntent = Intent.createChooser(shareIntent,getString(R.string.share_using));
				} else {
					shareIntent = null;
				}
			}
			if (shareIntent != null) {
				startActivity(shareIntent);
				return true;
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}
		// Reached when an action was taken or skipped, for example with wallpaper disabled; either
		// way the item counts as consumed.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//create the android framework Activity
		super.onCreate(savedInstanceState);
		//Register a BroadcastReceiver to be run in the main activity thread.
		//The receiver will be called with any broadcast Intent that matches filter, in the main
		//application thread.
		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		if (-1 == themeColor) {
			themeColor = ThemeUtils.getThemeColor(this);
		}

		setToolbarTitle(R.string.Gallery64984_activity_title);
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (null != recyclerView) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// get width and height of the display
			@SuppressWarnings("deprecation")
			int displayWidth = display.getWidth();
			@SuppressWarnings("deprecation")
			int displayHeight = display.getHeight();
			// the width of a square thumbnail is determined by the display
			// dimensions
			// and the count of columns in grid layout
			thumbnailSize = Math.min(displayWidth / 3, displayHeight / 3);
			// initialize the number of columns
			columnCount = displayWidth / thumbnailSize;
			// if the thumbnail width can't show up because of not enough
			// content view width, this column count is adjusted to create
			// more space
			double exactColumnCount = (double) displayWidth / thumbnailSize;
			// The column count is rounded up when the width isn't an exact multiple. For example,
			// at 1000x2000 the first size is min(333, 666) = 333; 1000/333 = 3 columns, but 3.003
			// > 3, so there are 4.
			if (columnCount < exactColumnCount) {
				// adjust accordingly
				columnCount += 1;
			}
			// The final size fills the width exactly: 1000/4 = 250 pixels per cell. At 1080x1920
			// the size stays at 360 with 3 columns.
			thumbnailSize = displayWidth / columnCount;
			recyclerView.setHasFixedSize(true);

			// layoutStyle 1 gives the column grid; 0 or any other value gives a vertical list.
			switch (layoutStyle) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new ColumnGridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);
			// now create an instance of the adapter
			// that belongs to the recyclerview recycler
			// and connect it with the view
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutStyle == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {

		super.onDelayedAdLoad();
		// Reloads the ad into the same container used in onCreate.
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressWarnings("all")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Uses selectedItemId saved before the request. A denied or cancelled request leaves the
		// arrays empty or not granted, and nothing happens.
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyWallpaper(selectedItemId);
			}
			break;
		}
		default: {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {

		// Supplies the layout that holds the recycler and the ad container looked up in onCreate.
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Runs on each WALLPAPER_CHANGED broadcast, but only shows a toast after this activity wrote
	 * the wallpaper directly. It then clears the flag so later changes stay silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

}
