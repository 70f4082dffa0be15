package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread, scaled down to the view's size and within
 * TextureLimits, puts it in the ImageCache and shows it if the view still waits for that path.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String path;
	private final Context context;
	private final int targetWidth;
	private final int targetHeight;

	public ThumbnailLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
		// The application context is what ImageCache.getInstance keys on in onPostExecute.
		this.context = imageView.getContext().getApplicationContext();
		// The layout size is read at construction. Anything but a positive pixel count, such as 0,
		// MATCH_PARENT or WRAP_CONTENT, falls back to TextureLimits.
		int width = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
		int height = imageView.getLayoutParams() != null ? imageView.getLayoutParams().height : 0;
		targetWidth = width > 0 ? width : TextureLimits.maxWidth;
		targetHeight = height > 0 ? height : TextureLimits.maxHeight;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		AssetManager assets = context.getAssets();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels. If they cannot be
			// read they stay -1, both loops keep 1, and the decode below yields null.
			options.inJustDecodeBounds = true;
			InputStream in = assets.open(path);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
			// The largest power of two that keeps the image at least as big as the view.
			int sampleSize = 1;
			// Take a 2000x1500 photo and a 300x300 view: 1000x750 and 500x375 still cover the
			// view, 250 wide does not, so the sample size is 4.
			while (options.outWidth / (sampleSize * 2) >= targetWidth
					&& options.outHeight / (sampleSize * 2) >= targetHeight) {
				sampleSize *= 2;
			}
			// Then halved further until it fits within the largest bitmap the display can draw.
			while (options.outWidth / sampleSize > TextureLimits.maxWidth
					|| options.outHeight / sampleSize > TextureLimits.maxHeight) {
				sampleSize *= 2;
			}
			// The options are fresh because inJustDecodeBounds must be off for the pixel decode,
			// and the stream is reopened because the first one was closed.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = assets.open(path);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
			// decodeStream returns null when the data is not a decodable image.
			if (bitmap == null) {
				return null;
			}
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// A failed load leaves the cache and the view untouched, so the next miss tries again.
		if (drawable == null) {
			return;
		}
		// The result is cached even when the view has moved on, so the next request for this path
		// hits.
		ImageCache.getInstance(context).put(path, drawable);
		// The view may have been rebound to another photo meanwhile; then this one is not shown.
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
