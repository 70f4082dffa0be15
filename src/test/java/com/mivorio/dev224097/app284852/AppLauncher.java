/*
 * Finds the launcher activity through the package manager, builds it, and waits for the grid's
 * thumbnails before printing the screen's title and whether each visible thumbnail has an image.
 * It then draws the window's decor view into a bitmap and writes it as a PNG under target.
 */
package com.mivorio.dev224097.app284852;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android would (README: "Start the app"). Not a test: the
 * test command does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() takes the screen through create, start and resume, so its layout exists.
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		TestSupport.awaitThumbnails(grid);

		System.out.println("Screen: " + activity.getTitle());
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			System.out.println("Photo " + (i + 1) + ": image "
					+ (thumbnail.getDrawable() != null ? "set" : "not set"));
		}
		View window = activity.getWindow().getDecorView();
		// Sized to the decor view as laid out; the NATIVE graphics mode makes drawing produce real
		// pixels.
		Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screenshot));
		// The path is relative to the working directory, whose target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}
}
