package com.mivorio.dev224097.app284852;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev224097.app284852.ads.AdPlacement;

import java.lang.ref.WeakReference;

import adnetwork.AdNetwork;

/** Loads the banner into a screen's ad slot and holds the interstitial helper. */
public final class AdLoader {
	/**
	 * Set only by initialize, and every other method here dereferences it, so initialize must run
	 * first; the Application's onCreate calls it.
	 */
	private static InterstitialHelperBase interstitialHelper;
	/** The screen that asked for an ad before the network was ready. */
	private static WeakReference<MivorioActivity> waitingActivity = new WeakReference<>(null);

	private AdLoader() {
	}

	/** Starts the ad network and creates the interstitial helper, when the app starts. */
	static void initialize(Context appContext) {
		interstitialHelper = new AdNetwork.Interstitial();
		InterstitialHelperBase.appContext = appContext;
		InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
		InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		// Registered with the local broadcast manager, so only broadcasts sent inside this process
		// reach the receiver.
		InterstitialHelperBase.localBroadcastManager.registerReceiver(
				InterstitialHelperBase.audioServiceReceiver, new IntentFilter(""));
		AdNetwork.initialize(appContext, new Runnable() {
			@Override
			public void run() {
				MivorioActivity activity = waitingActivity.get();
				// Cleared before the callback, so a later ready signal cannot deliver a second
				// delayed load to the same screen.
				waitingActivity.clear();
				if (activity != null) {
					activity.onDelayedAdLoad();
				}
			}
		});
	}

	/** The interstitial helper, attached to the activity that is about to use it. */
	public static InterstitialHelperBase getInterstitialHelper(Activity activity) {
		interstitialHelper.onActivityAttached(activity);
		return interstitialHelper;
	}

	/** Prepares the interstitial and loads the screen's banner. */
	public static void loadAd(MivorioActivity activity, LinearLayout adLayout) {
		interstitialHelper.load();
		loadBanner(activity, adLayout, AdPlacement.CONTENT);
	}

	/**
	 * Shows the network's banner in the slot, or hides the slot when none is filled. Before the
	 * network is ready the screen waits for its onDelayedAdLoad.
	 */
	public static void loadBanner(MivorioActivity activity, LinearLayout adLayout, AdPlacement placement) {
		// The slot is emptied and hidden first, so it stays hidden when the network is not ready
		// or returns no banner.
		adLayout.removeAllViews();
		adLayout.setVisibility(View.GONE);
		if (!AdNetwork.isReady()) {
			// This replaces any earlier waiting screen, and only this one will get
			// onDelayedAdLoad.
			waitingActivity = new WeakReference<>(activity);
			return;
		}
		View banner = AdNetwork.requestBanner(activity, placement.name());
		if (banner != null) {
			adLayout.addView(banner);
			adLayout.setVisibility(View.VISIBLE);
		}
	}

	/** After an interstitial step, the next interstitial is prepared. */
	public static void onInterstitialDone() {
		interstitialHelper.load();
	}
}
