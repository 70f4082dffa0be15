/*
 * Robolectric tests for the photo grid and viewer's "Set as wallpaper" and "Share" actions, and
 * for the content provider that serves the bundled photos. Setting a wallpaper copies the asset
 * into the public Pictures folder, broadcasts a media scan, inserts a MediaStore row, then starts
 * a chooser that wraps an ACTION_ATTACH_DATA intent. Without the storage permission it first goes
 * through a rationale dialog and a permission request. Sharing sends the provider URI and needs no
 * export. Every test except the provider test opens the grid through startGrid, and the viewer is
 * opened through ViewerTest helpers.
 */
package com.mivorio.dev224097.app284852;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
	/**
	 * Asset path, relative to the app's assets, of the third photo; PHOTO3_URI appends the same
	 * path to the provider authority, so the URI the provider serves and the asset the tests read
	 * are the same file.
	 */
	private static final String PHOTO3 = "Gallery64984/gallery_284852_224097_64984/photo3.jpg";
	private static final Uri PHOTO3_URI = Uri.parse(
			"content://com.mivorio.dev224097.app284852.provider.FileAssetProvider/" + PHOTO3);

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Waits for the thumbnails before returning, so that getChildAt(2) in the tests finds a third
	 * child to long-press.
	 */
	private Gallery64984 startGrid() throws Exception {
		Gallery64984 grid = Robolectric.buildActivity(Gallery64984.class).setup().get();
		TestSupport.awaitThumbnails((RecyclerView) grid.findViewById(R.id.recycler));
		return grid;
	}

	/** Long-presses the grid's third photo and picks the menu entry with the title. */
	private void pickFromThirdPhotoMenu(Gallery64984 grid, String title) {
		AlertDialog menu = TestSupport.longPress(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2));
		// The index is found by title rather than fixed; with the current order, "Share" gives
		// index 1.
		shadowOf(menu).clickOnItem(Arrays.asList(TestSupport.menuEntries(menu)).indexOf(title));
	}

	/**
	 * Builds the expected path of an exported copy, for example Pictures/Funny Photo Edited
	 * Images/wallpaper1.jpg.
	 */
	private static File exported(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Funny Photo Edited Images/" + name);
	}

	@Test
	public void gridAndViewerOfferWallpaperAndShare() throws Exception {
		// assertArrayEquals means both menus must hold exactly these two entries in this order.
		String[] entries = { "Set as wallpaper", "Share" };
		AlertDialog gridMenu = TestSupport.longPress(
				((RecyclerView) startGrid().findViewById(R.id.recycler)).getChildAt(2));
		assertEquals("Photo", shadowOf(gridMenu).getTitle().toString());
		assertArrayEquals(entries, TestSupport.menuEntries(gridMenu));

		Gallery64984_Content viewer = ViewerTest.openViewer(2);
		AlertDialog viewerMenu = TestSupport.longPress(ViewerTest.loadedPage(viewer, 2).findViewById(R.id.photo));
		assertArrayEquals(entries, TestSupport.menuEntries(viewerMenu));
		Menu options = shadowOf(viewer).getOptionsMenu();
		assertNotNull(options.findItem(R.id.set_as_wallpaper));
		assertNotNull(options.findItem(R.id.share));
	}

	@Test
	public void setAsWallpaperExportsThePhotoUnderAFreeNameAndStartsTheChooser() throws Exception {
		// With the permission granted up front, the export runs at once and no rationale dialog
		// appears.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery64984 grid = startGrid();
		pickFromThirdPhotoMenu(grid, "Set as wallpaper");

		File wallpaper = exported("wallpaper.jpg");
		assertArrayEquals(TestSupport.readAll(app.getAssets().open(PHOTO3)),
				TestSupport.readAll(new FileInputStream(wallpaper)));
		// Takes the latest broadcast, so the check holds even if other broadcasts were sent before
		// the scan request.
		Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(wallpaper.getPath(), scan.getData().getPath());
		// The export is the first insert made in this test, so index 0 is its MediaStore record.
		ShadowContentResolver.InsertStatement record = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, record.getUri());
		assertEquals(wallpaper.getAbsolutePath(), record.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
		// The started activity is a chooser; the real intent travels in its EXTRA_INTENT, and its
		// data must be a row under the external images URI rather than the file path.
		Intent attach = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

		// The viewer's menu item sets the photo it shows; the taken name gets a number.
		Gallery64984_Content viewer = ViewerTest.openViewer(2);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		// wallpaper.jpg still exists from the grid's export, so the second set has to pick the
		// numbered name.
		assertTrue(exported("wallpaper1.jpg").exists());
		assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) shadowOf(viewer).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void withoutPermissionItIsAskedForAfterTheRationaleAndADenialDoesNothing() throws Exception {
		Gallery64984 grid = startGrid();
		// A true rationale flag makes the grid show an explanation dialog before it asks for the
		// permission.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		pickFromThirdPhotoMenu(grid, "Set as wallpaper");
		// The rationale is a support-library AlertDialog, unlike the platform dialog that
		// longPress returns, so the cast is needed to reach its buttons.
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main looper's pending work so the click has been handled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// Declining the rationale must not lead to a permission request.
		assertNull(shadowOf(grid).getLastRequestedPermission());

		pickFromThirdPhotoMenu(grid, "Set as wallpaper");
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The request code 2 recorded here is the one the test later passes back to
		// onRequestPermissionsResult.
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
		// Clears earlier starts so the null check below only sees activities started in answer to
		// the denial.
		shadowOf(grid).clearNextStartedActivities();

		// The permission answer is delivered by calling the activity's callback directly.
		grid.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertFalse(exported("wallpaper.jpg").exists());

		// Without a rationale the viewer asks at once; the grant sets the wallpaper.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
		Gallery64984_Content viewer = ViewerTest.openViewer(2);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
		viewer.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		// No export succeeded earlier in this test, so the free name is still the unnumbered one.
		assertTrue(exported("wallpaper.jpg").exists());
	}

	@Test
	public void shareSendsTheProviderUriOfThePhoto() throws Exception {
		Gallery64984 grid = startGrid();
		pickFromThirdPhotoMenu(grid, "Share");
		Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream is the provider's content URI, not a MediaStore row; no permission was
		// granted, so sharing must not need one.
		assertEquals(PHOTO3_URI, send.getParcelableExtra(Intent.EXTRA_STREAM));

		Gallery64984_Content viewer = ViewerTest.openViewer(2);
		shadowOf(viewer).clickMenuItem(R.id.share);
		Intent viewerSend = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(PHOTO3_URI, viewerSend.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void providerServesThePhotosToOtherApps() throws Exception {
		ContentResolver resolver = app.getContentResolver();
		byte[] photo = TestSupport.readAll(app.getAssets().open(PHOTO3));
		// A query with no projection or selection must return one row describing the file.
		Cursor row = resolver.query(PHOTO3_URI, null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("photo3.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
		assertEquals(photo.length, row.getLong(row.getColumnIndex(MediaStore.MediaColumns.SIZE)));
		assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		// The "_data" column holds only the file name, not a path on disk.
		assertEquals("photo3.jpg", row.getString(row.getColumnIndex("_data")));
		assertArrayEquals(photo, TestSupport.readAll(resolver.openInputStream(PHOTO3_URI)));
		row.close();
		// The MIME type from getType must match the one in the query row.
		assertEquals("image/jpeg", resolver.getType(PHOTO3_URI));

		// A path with no matching asset; opening it must throw FileNotFoundException whose message
		// is the unable_to_open_file string formatted with this URI.
		Uri missing = Uri.parse("content://com.mivorio.dev224097.app284852.provider.FileAssetProvider/none.jpg");
		try {
			resolver.openInputStream(missing);
			// Reached only if no exception is thrown.
			fail();
		} catch (FileNotFoundException e) {
			assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}

	@Test
	public void wallpaperChangedIsReportedOnlyForASetThatTheScreenStarted() throws Exception {
		Gallery64984 grid = startGrid();
		// No set has been started yet, so this broadcast must not produce the success toast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("Wallpaper set successfully"));

		// As the direct set does before WallpaperManager.setStream, which Robolectric can't run.
		Field pending = Gallery64984.class.getDeclaredField("wallpaperSetPending");
		pending.setAccessible(true);
		pending.setBoolean(grid, true);
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// With the flag set, the same broadcast now shows the toast.
		assertTrue(ShadowToast.showedToast("Wallpaper set successfully"));
	}
}
