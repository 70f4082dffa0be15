package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.content.res.Configuration;

/** Display facts for sizing the photo grid. */
public final class DisplayHelper {
	private DisplayHelper() {
	}

	/**
	 * Whether the grid's columns are fitted to the grid's own width: on large screens, where the
	 * grid may not span the whole display. Phones keep the count worked out for the display.
	 */
	public static boolean shouldFitColumns(Context context) {
		// This keeps only the size bits of screenLayout. LARGE and XLARGE count as large; SMALL
		// and NORMAL do not.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** The display's width in pixels, which the grid's column count was worked out for. */
	public static int getBaseWidth(Context context) {
		// This is the full display width, however much of it the grid takes.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
