/*
 * Builds one viewer page from its arguments: the title and caption go into text views, and Glide
 * loads the photo asset, with the cached thumbnail as placeholder when a cache was passed. The
 * caption's visibility is kept in the arguments, so setCaptionsVisible can be called before or
 * after the view exists, and a rebuilt view reads the latest value.
 */
package com.mivorio.dev224097.app284852;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/** One page of the viewer: a photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {
	/**
	 * Keys of the arguments Bundle, which holds everything the page needs to rebuild its view.
	 */
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

	private ImageCache imageCache;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsVisible, ImageCache imageCache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		// No animation while building; the stored state is just applied.
		setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

		ImageView photo = view.findViewById(R.id.photo);
		getActivity().registerForContextMenu(photo);
		String path = args.getString(ARG_PATH);
		// Capped at TextureLimits so the decoded bitmap is never larger than the display can draw;
		// dontTransform stops Glide from fitting or cropping it to the view.
		DrawableRequestBuilder<Uri> request = Glide.with(this)
				.load(Uri.parse("file:///android_asset/" + path))
				.override(TextureLimits.maxWidth, TextureLimits.maxHeight)
				.dontTransform();
		// After a recreation the page is rebuilt without the cache; it then loads without one.
		if (imageCache != null) {
			// With a null task a cache miss starts no load and gives a null placeholder.
			request = request.placeholder(imageCache.getDrawable(path, null));
		}
		request.into(photo);
		return view;
	}

	/** Shows or hides the caption, now if the page is built and when it is built otherwise. */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		// Stored first, so a page built later reads the new value in onCreateView.
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		if (captionView != null) {
			if (animate) {
				captionView.startAnimation(AnimationUtils.loadAnimation(captionView.getContext(),
						visible ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
			captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
