package com.mivorio.dev224097.app284852.ads;

/** Where on a screen an ad is placed. */
public enum AdPlacement {
	/**
	 * AdLoader sends name() to the network, so renaming a constant changes the request.
	 */
	CONTENT
}
