package com.mivorio.dev224097.app284852;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import static org.robolectric.Shadows.shadowOf;

/** Waits for the app's background work in Robolectric. */
final class TestSupport {
	private TestSupport() {
	}

	/** Runs the main looper until every thumbnail of the grid has its image, or 5 s pass. */
	static void awaitThumbnails(RecyclerView grid) throws InterruptedException {
		for (int tries = 0; tries < 500; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean loaded = grid.getChildCount() > 0;
			for (int i = 0; i < grid.getChildCount(); i++) {
				loaded &= ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
			}
			if (loaded) {
				return;
			}
			Thread.sleep(10);
		}
	}
}
