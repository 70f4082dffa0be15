/*
 * Stand-in for the ad network's SDK, which is not rebuilt here (see README). It becomes ready on
 * the main thread shortly after it is started, and it never fills an ad: no banner view is given
 * and no interstitial is ever loaded or shown.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mivorio.dev224097.app284852.AdState;
import com.mivorio.dev224097.app284852.InterstitialHelperBase;

public final class AdNetwork {
	private static boolean ready;

	private AdNetwork() {
	}

	/** Starts the network; onReady runs on the main thread once it can serve requests. */
	public static void initialize(Context context, final Runnable onReady) {
		ready = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ready = true;
				onReady.run();
			}
		});
	}

	public static boolean isReady() {
		return ready;
	}

	/** The banner's view for the placement, or null when no ad is filled. */
	public static View requestBanner(Context context, String placement) {
		return null;
	}

	/** The network's interstitial: nothing is ever loaded, so nothing is shown. */
	public static final class Interstitial extends InterstitialHelperBase {
		@Override
		protected boolean isAvailable() {
			return false;
		}

		@Override
		protected boolean isAvailableIn(Activity activity) {
			return false;
		}

		@Override
		protected boolean isAvailableFor(Context context) {
			return false;
		}

		@Override
		protected int getAdState() {
			return AdState.NONE;
		}

		@Override
		protected void load() {
		}

		@Override
		protected boolean tryShow(Activity activity) {
			return false;
		}
	}
}
