package com.mivorio.dev224097.app284852;

/** Attribute arrays read by the custom views. */
final class Styleables {
	static final class AttrArrays {
		/** 0 fit flags, 1 height ratio, 2 target view id, 3 width ratio. */
		static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
