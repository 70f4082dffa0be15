/*
 * RecyclerView that drops its adapter when detached from the window; passing true to swapAdapter
 * also removes and recycles the views it currently shows.
 */
package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drop the adapter when the view leaves the window
		swapAdapter(null, true);
	}
}
