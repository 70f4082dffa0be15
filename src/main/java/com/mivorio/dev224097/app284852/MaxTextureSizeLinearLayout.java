/*
 * LinearLayout that, on its first draw, records the canvas's maximum bitmap width and height in
 * TextureLimits when the canvas is hardware accelerated on API 14 or later. The constructors
 * enable drawing so onDraw is called at all, and onDraw disables it again after one pass.
 */
package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        if (canvas.isHardwareAccelerated()) {
	        	TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
	        	TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
	        }
        }
        
    	// Stops further onDraw calls after the first pass, so a first draw on a software canvas
    	// leaves TextureLimits unchanged for good.
    	setWillNotDraw(true);
    }
}
