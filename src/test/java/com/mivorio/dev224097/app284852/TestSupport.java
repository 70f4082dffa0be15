package com.mivorio.dev224097.app284852;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/** Waits for the app's background work in Robolectric. */
final class TestSupport {
	private TestSupport() {
	}

	/** Runs the main looper until every thumbnail of the grid has its image, or 5 s pass. */
	static void awaitThumbnails(RecyclerView grid) throws InterruptedException {
		// 500 tries with a 10 ms sleep make the 5 s bound. On timeout it returns without failing
		// and leaves the caller's assertions to catch it.
		for (int tries = 0; tries < 500; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			// An empty grid never counts as loaded, so the loop waits for the first layout.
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

	/** Long-presses the view and returns the context menu that opens, shown as a dialog. */
	static AlertDialog longPress(View view) {
		view.performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the most recently shown dialog, which is the menu only if nothing else opened
		// after the long press.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The entries of a context menu dialog. */
	static String[] menuEntries(AlertDialog menu) {
		String[] entries = new String[menu.getListView().getAdapter().getCount()];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = ((MenuItem) menu.getListView().getAdapter().getItem(i)).getTitle().toString();
		}
		return entries;
	}

	/**
	 * Reads to the end of the stream and then closes it.
	 */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
