/*
 * Robolectric tests of the grid and its thumbnail loading: one loaded thumbnail per listed photo,
 * a column count that follows the display width, ImageCache starting a ThumbnailLoadTask only on a
 * miss, and a late task that still fills the cache but leaves a view tagged with another photo
 * untouched. awaitDone blocks on a task, then drains the main looper so its onPostExecute has run.
 */
package com.mivorio.dev224097.app284852;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
	/**
	 * An asset path, the form that ImageCache keys on and ThumbnailLoadTask reads.
	 */
	private static final String PHOTO = "Gallery64984/gallery_284852_224097_64984/photo1.jpg";

	private Gallery64984 startGrid() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Built with the launch intent, as the launcher would start it.
		return (Gallery64984) Robolectric.buildActivity(Gallery64984.class, launch).setup().get();
	}

	@Test
	public void launcherShowsOneLoadedThumbnailPerPhoto() throws Exception {
		Gallery64984 grid = startGrid();
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		TestSupport.awaitThumbnails(recycler);

		String[] photos = grid.getResources().getStringArray(R.array.Gallery64984_photo_index_files);
		assertEquals("Photo Gallery", grid.getTitle());
		// Every listed photo must have a laid-out child.
		assertEquals(photos.length, recycler.getChildCount());
		for (int i = 0; i < photos.length; i++) {
			ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
			// The very object in the cache is shown, so thumbnails come from ImageCache.
			assertSame(ImageCache.getInstance(grid).getDrawable(
					"Gallery64984/gallery_284852_224097_64984/" + photos[i], null), thumbnail.getDrawable());
		}
	}

	@Test
	public void columnCountFillsTheDisplayWidth() {
		// 320 px: 106 px thumbnails leave a remainder, so a fourth column of 80 px is added.
		assertEquals(4, ((GridLayoutManager) ((RecyclerView) startGrid().findViewById(R.id.recycler))
				.getLayoutManager()).getSpanCount());
		// Grids built after this use the new width; the one above kept the default.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp");
		// 360 px: three columns of 120 px fill it exactly.
		assertEquals(3, ((GridLayoutManager) ((RecyclerView) startGrid().findViewById(R.id.recycler))
				.getLayoutManager()).getSpanCount());
	}

	@Test
	public void imageCacheStartsTheLoadOnAMissOnly() throws Exception {
		ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// A tag equal to the path lets onPostExecute show the result in this view.
		view.setTag(PHOTO);
		ThumbnailLoadTask miss = new ThumbnailLoadTask(view, PHOTO);
		// Miss: null comes back and the passed task is started.
		assertNull(cache.getDrawable(PHOTO, miss));
		awaitDone(miss);
		BitmapDrawable loaded = (BitmapDrawable) view.getDrawable();
		assertNotNull(loaded);

		ThumbnailLoadTask hit = new ThumbnailLoadTask(view, PHOTO);
		assertSame(loaded, cache.getDrawable(PHOTO, hit));
		// Hit: the cached drawable is returned and the task is never started.
		assertEquals(AsyncTask.Status.PENDING, hit.getStatus());
	}

	@Test
	public void lateLoadDoesNotLandOnAReboundView() throws Exception {
		String other = "Gallery64984/gallery_284852_224097_64984/photo2.jpg";
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// Tagged with another photo, as if the view was rebound before the load finished.
		view.setTag(other);
		ThumbnailLoadTask late = new ThumbnailLoadTask(view, PHOTO);
		late.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		awaitDone(late);
		assertNull(view.getDrawable());
		// The result is still cached.
		assertNotNull(ImageCache.getInstance(view.getContext()).getDrawable(PHOTO, null));
	}

	/**
	 * get() waits for doInBackground; onPostExecute is posted to the main looper, so idling runs
	 * it before the status check.
	 */
	private static void awaitDone(AsyncTask<?, ?, ?> task) throws Exception {
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(task.getStatus() == AsyncTask.Status.FINISHED);
	}
}
