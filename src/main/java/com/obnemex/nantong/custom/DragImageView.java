/*
 * Keeps its own Matrix as the image transform. The first touch switches the view to MATRIX scale
 * type and copies the matrix the old scale type produced, so the image does not jump. Pinches
 * scale the matrix around the fingers' focus, and one-finger moves translate it.
 * canScrollHorizontally reports whether an image edge still lies beyond the view, and a ViewPager
 * checks that before taking a horizontal swipe.
 */
package com.obnemex.nantong.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user zooms with two fingers and drags with one. While the image is no wider
 * than the view, horizontal swipes are left to the ViewPager around it.
 */
public class DragImageView extends ImageView {
	private Matrix matrix = new Matrix();
	private float lastX, lastY;
	private ScaleGestureDetector detector;

	public DragImageView(Context context) {
		this(context, null);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	private RectF imageRect() {
		// The drawable's bounds mapped through the current image matrix give the image's rectangle
		// in view coordinates.
		RectF rect = new RectF(getDrawable().getBounds());
		getImageMatrix().mapRect(rect);
		return rect;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		if (getDrawable() == null) {
			return false;
		}
		RectF rect = imageRect();
		// The 1 px tolerance treats nearly aligned edges as aligned: a left edge at -0.5 reports
		// no scroll to the left, so rounding does not hold swipes back from the pager.
		return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		detector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, the other one of the first two pointers is tracked, so the next
			// move does not jump by the gap between the fingers.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging is skipped during a pinch, so scaling and panning never both move the image
			// in one event.
			if (event.getPointerCount() == 1 && !detector.isInProgress()) {
				float dx = event.getX() - lastX;
				RectF rect = imageRect();
				if (rect.width() <= getWidth()) {
					dx = 0;
				}
				matrix.postTranslate(dx, event.getY() - lastY);
				setImageMatrix(matrix);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		}
		return true;
	}
}
