/*
 * Robolectric tests of the photo viewer. Helpers open it as a user would, by tapping a grid
 * thumbnail and starting the intent the tap fires, then poll the main looper until Glide has
 * delivered a page's photo. The tests cover the start position, a page's texts and shape,
 * AspectRatioImageView's width fitting, caption toggling across pages and recreation, Up
 * navigation and the detail style.
 */
package com.mivorio.dev224097.app284852;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	/** Taps the grid's thumbnail at the position and returns the intent that the tap starts. */
	static Intent tapThumbnail(int position) throws Exception {
		// Waits for the grid's children and their images before tapping.
		Gallery64984 grid = Robolectric.buildActivity(Gallery64984.class).setup().get();
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		TestSupport.awaitThumbnails(recycler);
		recycler.getChildAt(position).performClick();
		// Robolectric records the start instead of performing it, so the intent is read back.
		return shadowOf(grid).getNextStartedActivity();
	}

	static Gallery64984_Content openViewer(int position) throws Exception {
		// The viewer is started with that intent, so it sees the tapped position.
		return Robolectric.buildActivity(Gallery64984_Content.class, tapThumbnail(position)).setup().get();
	}

	/** The page's view once Glide has put the photo in it. */
	static View loadedPage(Gallery64984_Content viewer, int position) throws Exception {
		// 500 tries of 10 ms give Glide about five seconds.
		for (int tries = 0; tries < 500; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Asks the viewer's adapter for the fragment at the position; its view is null until
			// the page is built.
			View page = ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position)).getView();
			// A placeholder alone does not count; only Glide's own drawable does.
			if (page != null && glidePhoto((ImageView) page.findViewById(R.id.photo)) != null) {
				return page;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("page " + position + " not loaded");
	}

	/** The photo that Glide put in the view, also while it fades in over the placeholder. */
	static GlideBitmapDrawable glidePhoto(ImageView view) {
		Drawable drawable = view.getDrawable();
		if (drawable instanceof TransitionDrawable) {
			// During the crossfade, layer 1 is the incoming photo and layer 0 the placeholder.
			drawable = ((TransitionDrawable) drawable).getDrawable(1);
		}
		// Anything else, such as the cached BitmapDrawable placeholder, means not loaded yet.
		return drawable instanceof GlideBitmapDrawable ? (GlideBitmapDrawable) drawable : null;
	}

	static int captionVisibility(Gallery64984_Content viewer, int position) throws Exception {
		// Waits for the page first, so the caption view exists.
		return loadedPage(viewer, position).findViewById(R.id.caption).getVisibility();
	}

	@Test
	public void tapOpensTheViewerOnThatPhoto() throws Exception {
		Intent intent = tapThumbnail(2);
		assertEquals(Gallery64984_Content.class.getName(), intent.getComponent().getClassName());
		// The pager opens on the tapped position.
		assertEquals(2, Robolectric.buildActivity(Gallery64984_Content.class, intent).setup().get()
				.pager.getCurrentItem());
	}

	@Test
	public void pageShowsItsPhotoTitleAndCaption() throws Exception {
		View page = loadedPage(openViewer(1), 1);
		assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("A plain green placeholder photo.",
				((TextView) page.findViewById(R.id.caption)).getText().toString());
		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		// Glide decodes as GlideConfiguration says, and the view keeps the photo's 4:3 shape.
		assertEquals(Bitmap.Config.ARGB_8888,
				glidePhoto(photo).getBitmap().getConfig());
		// Example: a 400 px wide view should be 300 px high, since 4·300 = 3·400 = 1200; a
		// difference of up to 4 is accepted.
		assertEquals(4 * photo.getMeasuredHeight(), 3 * photo.getMeasuredWidth(), 4);
	}

	/** An AspectRatioImageView over a 40x30 photo that fits width at half its target's width. */
	static AspectRatioImageView fitWidthPhoto(Gallery64984_Content viewer, String targetViewId) {
		AspectRatioImageView photo = new AspectRatioImageView(viewer, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.fit, "width").addAttribute(R.attr.widthRatio, "0.5")
				.addAttribute(R.attr.targetViewId, targetViewId).build());
		// 40x30 gives the 4:3 ratio the measurements below follow.
		photo.setImageDrawable(new BitmapDrawable(viewer.getResources(),
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		return photo;
	}

	@Test
	public void photoWidthFollowsItsTargetAncestorAndStandsWithoutOne() throws Exception {
		// A viewer with no intent only supplies a context and window for the hand-built views.
		Gallery64984_Content viewer = Robolectric.buildActivity(Gallery64984_Content.class).setup().get();
		FrameLayout target = new FrameLayout(viewer);
		// This is the id that the photo's targetViewId names, so this frame is the target
		// ancestor.
		target.setId(R.id.photo);
		target.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
		AspectRatioImageView photo = fitWidthPhoto(viewer, "@id/photo");
		target.addView(photo);
		// The 200 px wide target caps the width at 100 px, and the height follows at 4:3.
		photo.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
		assertEquals(100, photo.getMeasuredWidth());
		assertEquals(75, photo.getMeasuredHeight());

		// No ancestor up to the window's root has the id: the spec sizes stand.
		photo = fitWidthPhoto(viewer, "@id/share");
		((ViewGroup) viewer.findViewById(android.R.id.content)).addView(photo);
		photo.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
		// Width 400 comes from the EXACTLY spec; height is 400·30/40 = 300, within the 1000 bound.
		assertEquals(400, photo.getMeasuredWidth());
		assertEquals(300, photo.getMeasuredHeight());
	}

	@Test
	public void captionsToggleOnEveryPageAndSurviveSwipesAndRecreation() throws Exception {
		ActivityController<Gallery64984_Content> controller = Robolectric.buildActivity(
				Gallery64984_Content.class, tapThumbnail(1)).setup();
		Gallery64984_Content viewer = controller.get();
		// Builds page 2 before the toggle, so the toggle must also reach a page that already
		// exists.
		captionVisibility(viewer, 2);
		// One toggle hides the captions on the current page and on its built neighbour.
		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, captionVisibility(viewer, 1));
		assertEquals(View.GONE, captionVisibility(viewer, 2));

		// Swiping on: page 3 must also come up hidden.
		viewer.pager.setCurrentItem(3);
		assertEquals(View.GONE, captionVisibility(viewer, 3));

		// The activity and its pages are rebuilt from saved state, the pages without an
		// ImageCache.
		viewer = controller.recreate().get();
		assertEquals(View.GONE, captionVisibility(viewer, viewer.pager.getCurrentItem()));
		// After recreation the toggle still knows the captions are hidden, so one tap shows them
		// again.
		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, captionVisibility(viewer, viewer.pager.getCurrentItem()));
	}

	@Test
	public void upReturnsToTheGridWhichHasNoUp() throws Exception {
		Gallery64984_Content viewer = openViewer(0);
		// The viewer shows an Up arrow.
		assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Up starts the grid and finishes the viewer.
		shadowOf(viewer).clickMenuItem(android.R.id.home);
		assertEquals(Gallery64984.class.getName(),
				shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		assertTrue(viewer.isFinishing());

		Gallery64984 grid = Robolectric.buildActivity(Gallery64984.class).setup().get();
		// The grid itself has no Up arrow.
		assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void withoutIndexPositionTheViewerOpensOnTheFirstPhoto() {
		// Built with no intent extras at all.
		Gallery64984_Content viewer = Robolectric.buildActivity(Gallery64984_Content.class).setup().get();
		assertEquals(0, viewer.pager.getCurrentItem());
	}

	@Test
	public void viewerAppliesThePinnedDetailStyle() throws Exception {
		Gallery64984_Content viewer = openViewer(0);
		// The viewer replaces the base class's unpinned style with the pinned one.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getDetailOverridesResId());
		TypedValue overlay = new TypedValue();
		viewer.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true);
		// A data of 0 is false: the action bar does not overlay the content.
		assertEquals(0, overlay.data);
	}
}
