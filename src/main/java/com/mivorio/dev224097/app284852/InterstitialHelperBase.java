/*
 * Base for interstitial ad helpers. Subclasses report the ad state, load ads and try to show them.
 * showWithCallback stores a callback that continues the host's flow and runs it right away if the
 * ad is still loading, cannot be shown, or is already showing. Otherwise onHostPaused or
 * onHostResumed runs it later when the host pauses or resumes in a matching state. Every
 * completion path tells AdLoader through onInterstitialDone, and runPendingAction clears the
 * callback so it runs at most once. The static fields support a receiver that records the audio
 * item reported when playback pauses.
 */
package com.mivorio.dev224097.app284852;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only on intents whose action matches. When the playback state is Paused and an
			// item is awaited, the item carried by the intent is stored in lastAudioItem and the
			// wait flag is cleared; the other states are ignored.
			if ((intent != null) && ("".equals(intent.getAction()))) {
				String playbackState = intent.getStringExtra("");
				switch (AudioPlayer.PlaybackState.valueOf(playbackState)) {
				case Paused:
					if (InterstitialHelperBase.awaitingAudioItem) {
						InterstitialHelperBase.lastAudioItem = intent.getParcelableExtra("");
						InterstitialHelperBase.awaitingAudioItem = false;
					}
					break;
				case Preparing:
				case Stopped:
				case Playing:
				}
			}
		}
	}
	
	/**
	 * The callback replaces any one still pending. Returns what tryShow reported, so a false
	 * result means the callback has already run.
	 */
	public final boolean showWithCallback(Activity activity, Runnable callback) {
		pendingAction = callback;
		//OnLoad handled earlier only in case it is already in this state.
		//Otherwise it will be handled when moving through other states in normal machine flow.
		if (getAdState() == AdState.ON_LOAD) {
			runPendingAction();
			AdLoader.onInterstitialDone();
		}

		boolean available = tryShow(activity);
		
		// A failed show or an ad already on screen does not hold the callback back; the host flow
		// continues now.
		if (available == false || getAdState() == AdState.ON_SHOW) {
			runPendingAction();
			AdLoader.onInterstitialDone();
		}
		
		return available;
	}

	protected abstract boolean isAvailable();
	protected abstract boolean isAvailableIn(Activity activity);
	protected abstract boolean isAvailableFor(Context context);

	protected abstract int getAdState();
	protected abstract void load();

	protected abstract boolean tryShow(Activity activity);

	protected void onActivityAttached(Activity activity) {
	}
	
	/**
	 * In the pause and resume states the host has left for the ad, so the callback runs here;
	 * AdLoader is notified in every case.
	 */
	protected final void onHostPaused() {
		if (getAdState() == AdState.ON_PAUSE ||
				getAdState() == AdState.ON_RESUME) {
			runPendingAction();
		}
		AdLoader.onInterstitialDone();
	}

	protected final void onHostResumed() {
		if (getAdState() == AdState.ON_RESUME) {
			runPendingAction();
		}
		AdLoader.onInterstitialDone();
	}

	/**
	 * Clearing after running keeps the several completion paths from running the same callback
	 * twice.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	private Runnable pendingAction;

	boolean enabled = true;
    
    static boolean awaitingAudioItem;
    static AudioItem lastAudioItem;
    static Context appContext;
    static AudioServiceReceiver audioServiceReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
}
