/*
 * Starts the intent only from the interstitial helper's callback, so each screen change goes
 * through the interstitial step first.
 */
package com.mivorio.dev224097.app284852;

import android.app.Activity;
import android.content.Intent;

/** Starts screens behind the interstitial step. */
public final class ActivityLauncher {
	private ActivityLauncher() {
	}

	public static void start(final Activity activity, final Intent intent) {
		AdLoader.getInterstitialHelper(activity).showWithCallback(activity, new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
