/*
 * Shows the gallery's bundled asset photos in a swipeable pager, with one PhotoViewerFragment per
 * entry of the Gallery64984_photo_files array, and lets the user toggle captions, share the
 * current photo or set it as wallpaper. The caption flag lives in the activity, survives
 * recreation through the saved-state bundle, and is pushed into live fragments through
 * updateFragmentState and the adapter's weak fragment map. Wallpaper requests first pass the
 * storage-permission check, which calls setAsWallpaper directly or after the permission result.
 * setAsWallpaper either streams the asset into WallpaperManager or exports it to public storage
 * and offers an attach-data chooser. The wallpaperPending flag links a direct wallpaper set to the
 * receiver registered in onCreate and unregistered in onDestroy, which shows the success toast.
 */
package com.mivorio.dev224097.app284852;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev224097.app284852.ads.AdPlacement;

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

public class Gallery64984_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	private Uri exportImage(int index, boolean isWallpaper) {
		Uri outputUri = null;
		String photoPath = getPhotoPath(index);
		if (photoPath == "") {
			return null;
		}
		Uri fileUri = Uri.parse(photoPath);
		if (fileUri == null) {
			return null;
		}
		String name = fileUri.getLastPathSegment();
		// The suffix keeps the dot, so "cat.png" gives ".png".
		String suffix = name.substring(name.lastIndexOf("."));
		// Wallpaper exports replace the base name but keep the extension, so "cat.png" is saved as
		// wallpaper.png, or wallpaper1.png if that already exists.
		if (isWallpaper) {
			if (name == null || "".equals(name)) {
				name = "wallpaper";
				suffix = ".jpg";
			} else {
				suffix = name.substring(name.lastIndexOf("."));
				name = "wallpaper";
			}
		} else {
			if (name == null || "".equals(name)) {
				name = "image";
				suffix = ".jpg";
			}
		}

		File destinationDir;
		// API 8 and later ask the system for the public Pictures directory; older builds assemble
		// the same path from the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			destinationDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Funny Photo Edited Images");
		} else {
			destinationDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures" + File.separator
					+ "Funny Photo Edited Images");
		}

		// Creates the whole folder chain on the first export.
		if (!destinationDir.exists()) {
			destinationDir.mkdirs();
		}

		String saveFileUri = null;

		String outputDir = destinationDir.getAbsolutePath();

		if (outputDir != null) {
			saveFileUri = uniqueFileUri(outputDir, name, suffix);
		}

		File saveFile = null;
		if (saveFileUri != null) {
			outputUri = Uri.parse(saveFileUri);
			if (outputUri != null) {
				saveFile = new File(outputUri.getPath());
			}
		}

		// With no destination file there is nothing to copy into, so the possibly null URI is
		// returned unchanged.
		if (saveFile == null) {
			return outputUri;
		}

		try {
			AssetFileDescriptor fd = getResources().getAssets().openFd(
					photoPath);
			copyAssetToFile(fd, saveFile);

			// Without the scan broadcast, the MediaStore lookup in setAsWallpaper could miss the
			// new file and fall back to inserting a row itself.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					outputUri);
			sendBroadcast(intent);

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return outputUri;
	}

	private static String uniqueFileUri(String path, String baseFileName,
			String suffix) {
		String result = baseFileName + suffix;
		File file = new File(path, result);
		int index = 0;
		while (file.exists()) {
			index++;
			result = baseFileName + index + suffix;
			file = new File(path, result);
		}
		return "file://" + path + File.separator + result;
	}

	/**
	 * If WRITE_EXTERNAL_STORAGE is already granted, the current page is set as wallpaper at once;
	 * otherwise permission is requested with code 2, behind a rationale dialog when the system
	 * asks for one. onRequestPermissionsResult then finishes the job on a grant. The dialog's
	 * cancel button shares the listener, but the listener acts only on the positive button.
	 */
	private void ensureStoragePermission() {
		storagePermissionRequestCode = 2;
		int res = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (res != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(
									Gallery64984_Content.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									storagePermissionRequestCode);
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener)
						.setNegativeButton(android.R.string.cancel, dialogClickListener)
						.create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// While a swipe is in progress the current page and the next one can both be visible, so
		// both receive the current caption state without animation; a position past the last page
		// is ignored by updateFragmentState.
		updateFragmentState(position, captionState, false);
		updateFragmentState(position + 1, captionState, false);
	}

	@Override
	public void onPageSelected(int position) {
		// Clears the pager's page state on every page selection before refreshing the captions of
		// the newly selected page.
		pager.pageState = null;
		updateFragmentState(position, captionState, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery64984_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Maps the unpinned detail styles to their pinned counterparts and passes any other style
	 * through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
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
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Up navigation to the parent is offered only when the active theme is "material".
		return styleHelper.isTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * The group ids match those added in onCreateContextMenu: 1 requests wallpaper and 3 shares.
	 * Group 2 is consumed without any action, and any other group falls through to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int selectedPosition = pager.getCurrentItem();
		if (selectedPosition != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					ensureStoragePermission();
				}
				return true;
			case 2:
				return true;
			case 3:
				if (shareEnabled) {
					Intent intent = createShareIntent(selectedPosition);
					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Builds an ACTION_SEND for a JPEG whose stream is a content URI on the app's
	 * FileAssetProvider followed by the asset path, for example
	 * ".../FileAssetProvider/Gallery64984/gallery_284852_224097_64984/a.jpg", and wraps it in a
	 * chooser. It returns null when sharing is disabled or the index has no photo.
	 */
	private Intent createShareIntent(int index) {
		Intent intent = null;
		if (shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");

			String photoPath = getPhotoPath(index);
			if (photoPath != "") {
				Uri stream = Uri
						.parse("content://com.mivorio.dev224097.app284852.provider.FileAssetProvider/"
								+ photoPath);
				intent.putExtra(Intent.EXTRA_STREAM, stream);
			} else {
				intent = null;
			}
		}
		if (intent != null) {
			intent = Intent.createChooser(intent,
					getString(R.string.share_using));
		}
		return intent;
	}

	/**
	 * Turns a pager index into an asset path by prefixing the gallery folder, so an entry "a.jpg"
	 * becomes "Gallery64984/gallery_284852_224097_64984/a.jpg". An index outside the array or an
	 * empty entry yields "", which callers check before using the path.
	 */
	private String getPhotoPath(int index) {
		Resources resources = getResources();
		String[] values = resources
				.getStringArray(R.array.Gallery64984_photo_files);
		String photoPath = "";
		if ((index >= 0) && (index < values.length)) {
			if (!"".equals(values[index])) {
				photoPath = "Gallery64984/gallery_284852_224097_64984/"
						+ values[index];
			}
		}
		return photoPath;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery64984_activity_title);

		// Starts from the default and lets a saved bundle override it; a bundle without the key
		// reads as true.
		captionState = captionsDefault;
		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean("CaptionState",
					true);
		}
		imageCache = ImageCache.getInstance(this);

		// The receiver must stay registered for the whole life of the activity because a wallpaper
		// change can arrive after the chooser returns; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels, so a 2.0 density screen gets a 32 px gap between pages.
		int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()); 
		pager.setPageMargin(pageMargin);

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// An "index_position" extra opens the pager on that page without a scroll animation; a
		// missing extra leaves the default -1, which keeps the first page.
		if (restorePositionEnabled) {
			int selectedPosition = -1;
			Bundle intentData = getIntent().getExtras();
			if (intentData != null) {
				selectedPosition = intentData
						.getInt("index_position", selectedPosition);
			}
			if (selectedPosition != -1) {
				pager.setCurrentItem(selectedPosition, false);
			}
		}
		
	    AdLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item id and order are both 0; only the group id tells the actions apart in
		// onContextItemSelected.
		int placeHolder = 0;
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, placeHolder, placeHolder,
					R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, placeHolder, placeHolder,
					R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		MenuItem item;
		if (menu != null) {
			// The captions toggle is dropped when captions are off by default, and the wallpaper
			// item when wallpaper support is disabled.
			if (captionsDefault == false) {
				menu.removeItem(R.id.captions);
			}
			if (wallpaperEnabled == false) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		// Share is added in code rather than from the menu resource and is always shown in the
		// action bar.
		if (shareEnabled) {
			item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	    AdLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.captions:
			// The current page animates its caption change, while every other page the adapter
			// still holds through a live weak reference is updated without animation. Pages not
			// held are not created here; they pick up captionState from getItem when they are
			// built later.
			captionState = !captionState;
			int position = pager.getCurrentItem();
			updateFragmentState(position, captionState, true);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				// Only fragments the adapter still holds are updated
				Fragment cached = null;
				WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
				if (reference != null) {
					cached = reference.get();
				}
				PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
				if ((i != position) && (fragment != null)) {
					fragment.setCaptionsVisible(captionState, false);
				}
			}
			return true;
		case R.id.set_as_wallpaper:
			ensureStoragePermission();
			
			return true;
		case R.id.share:
			startActivity(createShareIntent(pager.getCurrentItem()));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case 2: {
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	setAsWallpaper(pager.getCurrentItem());
	            }
	            return;
	        }
	        default: {
	        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the caption state before calling super so the flag is already restored when
		// fragments are rebuilt.
		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean("CaptionState",
					true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Stored under the same key that onCreate and onRestoreInstanceState read.
			outState.putBoolean("CaptionState", captionState);
		}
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
		setContentView(R.layout.photo_main);
	}

	/**
	 * Streams the asset into the file in 8192-byte chunks through buffered streams. An IOException
	 * is printed and rethrown so exportImage skips the scan broadcast, and both streams are closed
	 * in the finally block.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File outputFile)
			throws IOException {
		final int bufferSize = 8192;
		byte[] buffer = new byte[bufferSize];

		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(fd.createInputStream());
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
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Below API 9, when WallpaperHelper does not ask for a chooser, the asset is streamed straight
	 * into WallpaperManager. Otherwise the photo is exported, its MediaStore content URI is found
	 * or created, and an ACTION_ATTACH_DATA chooser lets the user pick an app. If no app can
	 * handle it, WallpaperHelper's fallback is shown when one exists, or else the asset is
	 * streamed into WallpaperManager directly.
	 */
	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
				String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					try {
						// The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
						// that follows shows the success toast; a failure lowers it again and
						// shows an error toast instead.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(
								photoPath);
						WallpaperManager.getInstance(this).setStream(is);
						is.close();
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					// wallpaperEnabled is true on this path, so the exported copy is named
					// wallpaper, wallpaper1 and so on.
					Uri uri = exportImage(index, wallpaperEnabled);
					Uri contentUri = null;
					File file = new File(uri.getPath());
					String absPath = file.getAbsolutePath();
					String[] projection = new String[] { MediaStore.Images.Media._ID };
					String selection = MediaStore.Images.Media.DATA + "=? ";
					String[] selectionArgs = new String[] { absPath };
					// Looks up the exported file by its absolute path; a match with _ID 42 gives
					// the content URI EXTERNAL_CONTENT_URI/42.
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, selection, selectionArgs, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID));
						contentUri = Uri
								.withAppendedPath(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										String.valueOf(id));
					} else {
						// With no existing row, a new MediaStore row is inserted for the file, but
						// only if the copy actually exists on disk.
						if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA,
									absPath);
							contentUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
						}
					}
					if (cursor != null) {
						cursor.close();
					}

					if (contentUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The grant flags let the chosen app read the content URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent,
								getString(R.string.set_as_chooser_title));
						// The chooser is started in a new task.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException ex) {
							if (WallpaperHelper.hasFallback()) {
								WallpaperHelper.showFallback(this);
							} else {
								try {
									wallpaperPending = true;
									InputStream is = getResources()
											.getAssets().open(
													photoPath);
									WallpaperManager.getInstance(this)
											.setStream(is);
									is.close();
									getActivityTitleForAnalytics();
								} catch (IOException exc) {
									wallpaperPending = false;
									Toast.makeText(
											this,
											R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG).show();
								} catch (NullPointerException exc) {
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * instantiateItem returns the fragment the adapter already holds for that index or builds a
	 * new one through getItem. Indexes outside the page count are ignored, which lets callers pass
	 * position + 1 on the last page.
	 */
	private void updateFragmentState(int index, boolean captions,
			boolean animate) {
		if ((index >= 0) && (index < pagerAdapter.getCount())) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(pager, index);
			if (fragment != null) {
				fragment.setCaptionsVisible(captions, animate);
			}
		}
	}

	/**
	 * Serves one PhotoViewerFragment per photo-file entry, built with the matching title and
	 * caption at the same index, the current caption flag and the shared image cache. The titles
	 * and captions arrays are indexed by the files position, so they need at least as many
	 * entries.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps page position to a weak reference to its live fragment, filled by instantiateItem
		 * and cleared by destroyItem, so the activity can reach fragments without keeping them
		 * alive.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry is kept, but its reference is cleared, so readers get null for a
			// destroyed page.
			WeakReference<Fragment> removed = fragmentRefs.get(position);
			if (removed != null) {
				removed.clear();
			}
		}

		@Override
		public int getCount() {
			Resources res = getResources();
			String[] files = res
					.getStringArray(R.array.Gallery64984_photo_files);
			return files.length;
		}

		@Override
		public Fragment getItem(int position) {
			PhotoViewerFragment fragment = null;
			Resources res = getResources();
			if (res != null) {
				String[] files = res
						.getStringArray(R.array.Gallery64984_photo_files);
				String[] titles = res
						.getStringArray(R.array.Gallery64984_photo_titles);
				String[] captions = res
						.getStringArray(R.array.Gallery64984_photo_captions);
				if ((files != null) && (titles != null) && (captions != null)) {
					fragment = PhotoViewerFragment.newInstance(
							"Gallery64984/gallery_284852_224097_64984/"
									+ files[position], titles[position],
							captions[position], captionState, imageCache);
				}
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object raw = super.instantiateItem(container, position);
			if (raw != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) raw;
				// Clears the old reference before replacing it, so anything still holding the old
				// reference also reads null.
				WeakReference<Fragment> previous = fragmentRefs.get(position);
				if (previous != null) {
					previous.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return raw;
		}
	}

	/**
	 * Shows the success toast only when this activity raised wallpaperPending, then lowers it so
	 * later wallpaper changes from elsewhere stay silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	int selectedIndex = -1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	private boolean restorePositionEnabled = true;
	/**
	 * Read once when the activity is constructed; it gates the menu items, the context-menu entry
	 * and setAsWallpaper.
	 */
	private boolean wallpaperEnabled = (WallpaperSupport.isDisabled() == false);
	private boolean shareEnabled = true;
	
	private boolean captionsDefault = true;

	private static ThemeHelper styleHelper = new ThemeHelper();

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private boolean wallpaperPending = false;
	/**
	 * Set to 2 before the rationale dialog, which uses it for its permission request.
	 */
	private int storagePermissionRequestCode;

	/**
	 * Overwritten in onCreate and onRestoreInstanceState; getItem reads it so newly built pages
	 * match the current toggle.
	 */
	private boolean captionState = captionsDefault;

	private ImageCache imageCache = null;

}
