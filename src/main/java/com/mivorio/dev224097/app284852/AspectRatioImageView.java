/*
 * Sizes an ImageView to follow its drawable's aspect ratio, fitting width, height or both as the
 * fit attribute selects. onMeasure takes the parent's limits less padding and may cap them at a
 * fraction of a chosen ancestor's size. It then derives the free dimension from the drawable's
 * intrinsic size and passes exact specs to ImageView's own measuring. Without a drawable or a
 * usable intrinsic size it measures as a plain ImageView.
 */
package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
	private final boolean fitWidth;
	private final boolean fitHeight;
	private final int targetViewId;

	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// The fit attribute is read as bit flags: bit 1 fits width and bit 2 fits height, so 3
		// sets both and 0 sets neither.
		fitWidth = ((a.getInt(R.styleable.AspectRatioImageView_fit, 0) & 1) == 1);
		fitHeight = ((a.getInt(R.styleable.AspectRatioImageView_fit, 0) & 2) == 2);

		// Ratios default to 1; with both at 1, or with no target id, onMeasure skips the ancestor
		// cap.
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);
		targetViewId = a.getResourceId(R.styleable.AspectRatioImageView_targetViewId, View.NO_ID);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int paddingWidth = getPaddingLeft() + getPaddingRight();
		int paddingHeight = getPaddingTop() + getPaddingBottom();
		double specWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
		double specHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

		// Walks up to the first ancestor with the target id and stops there; if none matches, the
		// limits stay as they are.
		if (targetViewId != View.NO_ID && (widthRatio != 1 || heightRatio != 1)) {
			ViewParent parent = getParent();
			while (parent instanceof View) {
				View viewParent = (View)parent;
				if (viewParent.getId() == targetViewId) {
					ViewGroup.LayoutParams p = viewParent.getLayoutParams();
					if (p != null) {
						// A positive layout width is a fixed size; otherwise the ancestor's last
						// measured width is used. E.g. width 1000, widthRatio 0.5 and padding 20
						// give a cap of 480.
						double pWidth = p.width > 0 ? p.width : viewParent.getMeasuredWidth();
						pWidth *= widthRatio;
						pWidth -= paddingWidth;
						double pHeight = p.height > 0 ? p.height * heightRatio : viewParent.getMeasuredHeight() * heightRatio;
						pHeight -= paddingHeight;

						// The cap only shrinks the limit: a non-positive cap, or a limit already
						// below it, is left alone.
						if (pWidth > 0 && specWidth > pWidth) {
							specWidth = pWidth;
						}
						if (pHeight > 0 && specHeight > pHeight) {
							specHeight = pHeight;
						}
					}
					break;
				}
				parent = viewParent.getParent();
			}
		}

		Drawable d = getDrawable();
		if (d != null) {
			// Scales by the smaller factor so the drawable fits both limits, e.g. limits 400x300
			// and a 200x100 drawable give factors 2 and 3, so 400x200 plus padding.
			if (fitWidth && fitHeight) {
				double origWidth = d.getIntrinsicWidth();
				double origHeight = d.getIntrinsicHeight();
				if ((origWidth > 0.0) && (origHeight > 0.0)) {
					double widthFactor = Math.abs(specWidth / origWidth);
					double heightFactor = Math.abs(specHeight / origHeight);
					double factor = Math.min(widthFactor, heightFactor);
					int newWidth = (int)(origWidth * factor + 0.5);
					int newHeight = (int)(origHeight * factor + 0.5);
					super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth + paddingWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(newHeight + paddingHeight, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (fitWidth) {
				double origWidth = d.getIntrinsicWidth();
				if (origWidth > 0.0) {
					// Height follows width, rounded: a limit of 300 with a 200x100 drawable gives
					// 150. Width keeps the parent's mode.
					int newHeight = (int)(0.5 + specWidth * d.getIntrinsicHeight() / origWidth);
					super.onMeasure(MeasureSpec.makeMeasureSpec((int)specWidth + paddingWidth, widthMode),
							MeasureSpec.makeMeasureSpec(newHeight + paddingHeight, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (fitHeight) {
				double origHeight = d.getIntrinsicHeight();
				if (origHeight > 0.0) {
					// Width is derived from the height limit and made exact, while height keeps
					// the parent's mode.
					int newWidth = (int)(0.5 + specHeight * d.getIntrinsicWidth() / origHeight);
					super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth + paddingWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec((int)specHeight + paddingHeight, heightMode));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
