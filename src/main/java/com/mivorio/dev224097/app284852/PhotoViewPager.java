package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager of photo pages. */
public class PhotoViewPager extends ViewPager {
	/** Per-page state that the viewer drops whenever another page is selected. */
	Object pageState;

	public PhotoViewPager(Context context) {
		super(context);
	}

	/**
	 * This constructor lets the pager be inflated from layout XML.
	 */
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
