package com.mivorio.dev224097.app284852;

/**
 * The largest bitmap the display can draw. Starts at a size every device supports;
 * MaxTextureSizeLinearLayout records the real limits on its first hardware-accelerated draw.
 */
public final class TextureLimits {
	/**
	 * These are mutable statics, so anything read before the real limits are recorded gets the
	 * 2048 defaults.
	 */
	public static int maxWidth = 2048;
	public static int maxHeight = 2048;

	private TextureLimits() {
	}
}
