package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The viewer's pager of photo pages. */
public class PhotoViewPager extends ViewPager {
	/** The touch-down event of the gesture in progress; dropped when another page is selected. */
	MotionEvent e;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			e = MotionEvent.obtain(event);
		}
		return super.onInterceptTouchEvent(event);
	}
}
