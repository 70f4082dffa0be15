/*
 * Robolectric tests of the ad plumbing: the delayed banner load once the network is ready,
 * ActivityLauncher's single start behind the interstitial, the audio receiver's reaction to a
 * Paused broadcast, and showWithCallback running its action once whatever the ad does. Statics of
 * InterstitialHelperBase are set directly between broadcasts.
 */
package com.mivorio.dev224097.app284852;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * The grid screen, counting how often AdLoader calls back onDelayedAdLoad.
	 */
	public static class WatchedGrid extends Gallery64984 {
		int delayedLoads;

		@Override
		public void onDelayedAdLoad() {
			delayedLoads++;
			super.onDelayedAdLoad();
		}
	}

	/** An interstitial in a given state, whose ad shows or not. */
	static class ScriptedInterstitial extends InterstitialHelperBase {
		/**
		 * Every availability check and tryShow answer with shows; getAdState returns state; load
		 * does nothing.
		 */
		int state;
		boolean shows;

		@Override protected boolean isAvailable() { return shows; }
		@Override protected boolean isAvailableIn(Activity activity) { return shows; }
		@Override protected boolean isAvailableFor(Context context) { return shows; }
		@Override protected int getAdState() { return state; }
		@Override protected void load() { }
		@Override protected boolean tryShow(Activity activity) { return shows; }
	}

	@Test
	public void bannerSlotIsHiddenAndLoadedAgainOnceTheNetworkIsReady() {
		WatchedGrid grid = Robolectric.buildActivity(WatchedGrid.class).setup().get();
		// Lets queued main-thread work run, so the ready callback can reach the waiting grid.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, grid.delayedLoads);
		// Reloading after the callback still leaves the slot hidden.
		assertEquals(View.GONE, grid.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void launcherStartsTheScreenOnceBehindTheInterstitial() {
		Gallery64984 grid = Robolectric.buildActivity(Gallery64984.class).setup().get();
		Intent viewer = new Intent(grid, Gallery64984_Content.class);
		ActivityLauncher.start(grid, viewer);
		// The launcher's own intent object is started, and exactly once.
		assertSame(viewer, shadowOf(grid).getNextStartedActivity());
		assertNull(shadowOf(grid).getNextStartedActivity());
	}

	@Test
	public void audioReceiverKeepsOnlyThePausedItemItWaitsFor() {
		Parcel empty = Parcel.obtain();
		// Only the object's identity matters below, so it is made from an empty parcel.
		AudioItem kept = AudioItem.CREATOR.createFromParcel(empty);
		empty.recycle();
		Intent paused = new Intent("").putExtra("", AudioPlayer.PlaybackState.Paused.name());
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());

		InterstitialHelperBase.lastAudioItem = kept;
		// While waiting, the broadcast clears the flag and replaces the item with what the intent
		// carries.
		InterstitialHelperBase.awaitingAudioItem = true;
		broadcasts.sendBroadcastSync(paused);
		assertFalse(InterstitialHelperBase.awaitingAudioItem);
		// The item is read under the same "" name as the state, so this broadcast carries none.
		assertNull(InterstitialHelperBase.lastAudioItem);

		// No longer waiting, so the second Paused broadcast leaves the item alone.
		InterstitialHelperBase.lastAudioItem = kept;
		broadcasts.sendBroadcastSync(paused);
		assertSame(kept, InterstitialHelperBase.lastAudioItem);
	}

	@Test
	public void showWithCallbackRunsTheActionOnceInEachState() {
		Activity activity = Robolectric.buildActivity(Gallery64984.class).setup().get();
		// Each case is an ad state and whether the ad shows (1) or not (0).
		int[][] cases = { { AdState.ON_LOAD, 1 }, { AdState.ON_SHOW, 1 }, { AdState.NONE, 0 } };
		for (int[] c : cases) {
			ScriptedInterstitial interstitial = new ScriptedInterstitial();
			interstitial.state = c[0];
			interstitial.shows = c[1] == 1;
			final int[] runs = { 0 };
			interstitial.showWithCallback(activity, () -> runs[0]++);
			// The action must run once both when the ad shows and when it does not.
			assertEquals("state " + c[0], 1, runs[0]);
		}
	}
}
