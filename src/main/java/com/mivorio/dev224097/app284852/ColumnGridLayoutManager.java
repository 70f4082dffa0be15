/*
 * Grid layout manager that can swap its column count for one that keeps cells near a base width,
 * measured on the RecyclerView it is attached to. Attaching stores a weak reference and recomputes
 * the span count. If the view has no width yet, a one-shot layout listener repeats the computation
 * after layout. Detaching clears the reference, and setSpanCount keeps columnCount equal to the
 * current span count.
 */
package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Weak, so the manager does not keep the view alive; it is empty while detached, and then
	 * computeSpanCount returns its input.
	 */
	protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
	protected int columnCount;

	protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanCountListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}


		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			// The listener removes itself first so it runs once per registration; the removal
			// method was renamed at Jelly Bean.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(columnCount));
		}
	}

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final int computeSpanCount(int columnCount) {
		RecyclerView recyclerView = this.recyclerView.get();
		if (recyclerView == null) {
			return columnCount;
		}
		if (recyclerView.getWidth() == 0) {
			// Recompute once the view has been laid out
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
		} else {
			Context context = recyclerView.getContext();
			if (DisplayHelper.shouldFitColumns(context)) {
				// Pick the column count whose width is closest to the base column width
				int viewWidth = recyclerView.getWidth();
				int thumbnailSize = DisplayHelper.getBaseWidth(context) / columnCount;
				int smallestDiff = Integer.MAX_VALUE;
				int smallestDiffCount = columnCount;
				int lastDiff = Integer.MAX_VALUE;
				// Tries columnCount through columnCount + 8 and stops once the difference grows.
				// E.g. width 1080, base 720 and 2 columns target 360: 2 columns are off by 180, 3
				// by 0 and 4 by 90, which is worse, so the result is 3.
				for (int i = 0; i < 9; ++i) {
					int newCount = columnCount + i;
					int newWidth = viewWidth / newCount;
					int diff = Math.abs(newWidth - thumbnailSize);
					if (diff < smallestDiff) {
						smallestDiff = diff;
						smallestDiffCount = newCount;
					} else if (diff > lastDiff) {
						break;
					}
					lastDiff = diff;
				}
				return smallestDiffCount;
			} else {
				return columnCount;
			}
		}
		// Reached when only the listener was registered, leaving the count as is until layout.
		return columnCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView recyclerView) {
		super.onAttachedToWindow(recyclerView);
		this.recyclerView = new WeakReference<>(recyclerView);
		setSpanCount(computeSpanCount(columnCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(recyclerView, recycler);
		this.recyclerView = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int newCount) {
		super.setSpanCount(newCount);
		columnCount = newCount;
	}
}
