package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.os.UserManager;

public final class WallpaperSupport {
	private WallpaperSupport() {
	}

	/** Whether the device forbids this user to set a wallpaper. */
	public static boolean isDisabled() {
		UserManager userManager = (UserManager) MivorioApplication.getInstance()
				.getSystemService(Context.USER_SERVICE);
		// This reads the application instance, so it works only after MivorioApplication.onCreate
		// has run.
		return userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
	}
}
