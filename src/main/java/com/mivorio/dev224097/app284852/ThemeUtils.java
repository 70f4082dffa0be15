/*
 * Reads a colour from the context's theme.
 */
package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {
	private ThemeUtils() {
	}

	/** The primary colour of the context's theme. */
	public static int getThemeColor(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		// With reference resolution on, data holds the colour itself rather than a resource id.
		return value.data;
	}
}
