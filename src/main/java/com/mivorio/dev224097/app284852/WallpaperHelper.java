package com.mivorio.dev224097.app284852;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	/** Whether an app takes the photo through the ACTION_ATTACH_DATA chooser. */
	public static boolean useChooser() {
		// With a type but no data, this matches apps that declare they take images for
		// ACTION_ATTACH_DATA.
		Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
		// This needs MivorioApplication.onCreate to have run, or getInstance is null.
		return attach.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	/** Whether the system's wallpaper picker can be shown instead. */
	public static boolean hasFallback() {
		return new Intent(Intent.ACTION_SET_WALLPAPER)
				.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	/**
	 * Check hasFallback first: with no handler, startActivity throws ActivityNotFoundException.
	 */
	public static void showFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
