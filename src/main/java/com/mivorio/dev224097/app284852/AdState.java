package com.mivorio.dev224097.app284852;

/** States of an interstitial ad, as InterstitialHelperBase.getAdState reports them. */
public final class AdState {
	/** Nothing loaded. */
	public static final int NONE = 0;
	/**
	 * Plain int constants that getAdState returns and callers compare by value, so each must stay
	 * distinct.
	 */
	public static final int ON_LOAD = 1;
	public static final int ON_SHOW = 2;
	public static final int ON_PAUSE = 3;
	public static final int ON_RESUME = 4;

	private AdState() {
	}
}
