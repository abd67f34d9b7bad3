/*
 * Keeps its own Matrix and zoom level. Pinches scale the matrix about the fingers' focus,
 * one-finger drags translate it, and dropping back to scale 1 hands the image back to FIT_CENTER.
 * The scale detector sees every touch event before panning is handled.
 */
package com.jay.sardar;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers, up to four times, and pans the image while zoomed.
 * Unzoomed, the image is fitted to the view.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	/**
	 * scale is the zoom over the fitted image and is kept between 1 and MAX_SCALE.
	 */
	private float scale = 1f, lastX, lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Whenever the view is fitted, the next pinch starts from a copy of the
						// fitted matrix rather than a stale one.
						if (getScaleType() != ScaleType.MATRIX) {
							matrix.set(getImageMatrix());
							setScaleType(ScaleType.MATRIX);
						}
						// Clamps the step so scale stays within 1 to 4. At scale 3 a factor of 2
						// becomes 4/3, reaching exactly 4; at scale 1.5 a factor of 0.5 becomes
						// 2/3, reaching 1.
						float factor = Math.max(1f / scale,
								Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
						scale *= factor;
						if (scale <= 1f) {
							scale = 1f;
							setScaleType(ScaleType.FIT_CENTER);
						} else {
							matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
							setImageMatrix(matrix);
						}
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
			// The finger that stays down is the one that pans.
			int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
		} else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& getScaleType() == ScaleType.MATRIX) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
			lastX = event.getX();
			lastY = event.getY();
		}
		return true;
	}
}
