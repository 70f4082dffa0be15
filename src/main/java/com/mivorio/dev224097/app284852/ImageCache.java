package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/** The app's memory cache of decoded photos, keyed by asset path: one per application. */
public final class ImageCache {
	private static ImageCache instance;

	private final Context appContext;
	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(Context appContext) {
		this.appContext = appContext;
		// An eighth of the heap, counted in kilobytes.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, BitmapDrawable>(maxKb) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// Counted in kilobytes to match maxKb. A 400x300 ARGB_8888 bitmap is 480000 bytes
				// and counts as 468.
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// A different application context replaces the cache and drops every entry. In Robolectric
		// each test's fresh application therefore starts empty.
		if (instance == null || instance.appContext != appContext) {
			instance = new ImageCache(appContext);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable for the path. On a miss the task, if any, is started to load it,
	 * and null is returned.
	 */
	public BitmapDrawable getDrawable(String path, ThumbnailLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		// A null task only looks up. An AsyncTask runs once, so each miss needs a task that has
		// not been started.
		if (drawable == null && task != null) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
