/*
 * Shows a drawable through the MATRIX scale type, combining two matrices: baseMatrix fits the
 * image to the view, and suppMatrix holds the user's zoom and pan. Pinch, drag and double tap each
 * change suppMatrix and then call checkAndDisplayMatrix. That call clamps the translation, records
 * in scrollEdge which side of the image touches the view edge, and sets the combined matrix.
 * onScroll reads scrollEdge to let the parent intercept again. A new image or a size change resets
 * to 1x.
 */
package com.jalratix.ec.liandong.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按FIT_CENTER铺在View中间，双指缩放（1~3倍），
 * 放大后可拖动，双击在原始大小和2倍之间切换，单击回调OnViewTapListener。
 * 拖到图片左右边缘时把事件交还父布局，以便外层ViewPager翻页。
 */
public class PhotoView extends ImageView {
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	/**
	 * Set by checkBounds: which horizontal side of the image lies on the view's edge. Both sides
	 * count when the image is no wider than the view.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	/**把图片FIT_CENTER到View的矩阵*/
	private final Matrix baseMatrix = new Matrix();
	/**用户缩放、拖动叠加的矩阵*/
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Scratch matrix: checkBounds uses it to measure the image, then checkAndDisplayMatrix
	 * rebuilds it as base followed by supp for display.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Reused buffer for reading the suppMatrix values in getScale.
	 */
	private final float[] matrixValues = new float[9];

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	/**
	 * Starts at EDGE_BOTH, so drags are handed to the parent before any bounds check has run.
	 */
	private int scrollEdge = EDGE_BOTH;

	private PhotoViewAttacher.OnViewTapListener onViewTapListener;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With MATRIX, setImageMatrix controls how the drawable is drawn.
		super.setScaleType(ScaleType.MATRIX);

		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// Scales only when there is room in the pinch's direction. Example: at
						// 2.5x a factor of 1.5 would reach 3.75, so it is cut to 3 / 2.5 = 1.2,
						// landing exactly on MAX_SCALE.
						if ((scale < MAX_SCALE && factor > 1f) || (scale > MIN_SCALE && factor < 1f)) {
							// 限制在最小、最大倍数之间
							if (scale * factor > MAX_SCALE) {
								factor = MAX_SCALE / scale;
							} else if (scale * factor < MIN_SCALE) {
								factor = MIN_SCALE / scale;
							}
							suppMatrix.postScale(factor, factor, detector.getFocusX(),
									detector.getFocusY());
							checkAndDisplayMatrix();
						}
						return true;
					}
				});

		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// GestureDetector delivers later scroll and tap callbacks only if onDown
						// returns true.
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
						// No panning while a pinch is in progress, so two-finger movement only
						// zooms.
						if (scaleDetector.isInProgress()) {
							return false;
						}
						// distanceX is the old position minus the new one, so it is negated to
						// move the image with the finger.
						suppMatrix.postTranslate(-distanceX, -distanceY);
						checkAndDisplayMatrix();

						// 已经拖到边缘，继续往外拖时让父布局（ViewPager）接手
						if (scrollEdge == EDGE_BOTH
								|| (scrollEdge == EDGE_LEFT && distanceX <= -1f)
								|| (scrollEdge == EDGE_RIGHT && distanceX >= 1f)) {
							// Example: at EDGE_LEFT, dragging right gives a distanceX at or below
							// -1, so the parent may take over and page back. Dragging left keeps
							// the event here.
							ViewParent parent = getParent();
							if (parent != null) {
								parent.requestDisallowInterceptTouchEvent(false);
							}
						}
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (onViewTapListener != null) {
							// The coordinates are relative to this view.
							onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float scale = getScale();
						// Below 2x the image jumps to 2x, otherwise it returns to 1x; at 2.5x the
						// ratio 1 / 2.5 = 0.4 brings it back to fit. The zoom centers on the tap
						// point.
						float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
						suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
						checkAndDisplayMatrix();
						return true;
					}
				});
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		this.onViewTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			// Without an image this returns false, so the touch goes elsewhere.
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// 先由自己处理，拖到边缘时再交给父布局
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Consumes every event, so the rest of the gesture stays here until the parent is allowed
		// to intercept.
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Every way of setting an image resets zoom and pan.
		resetMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetMatrix();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// baseMatrix depends on the view size, so it is rebuilt here.
		resetMatrix();
	}

	/**
	 * 当前缩放倍数（相对FIT_CENTER）
	 */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Only the x scale is read. suppMatrix is only ever scaled uniformly, so it equals the y
		// scale.
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * 新图片或View尺寸变化时回到FIT_CENTER、1倍
	 */
	private void resetMatrix() {
		// 父类构造里会调用setImageDrawable，此时字段还未初始化
		if (suppMatrix == null) {
			return;
		}
		suppMatrix.reset();
		updateBaseMatrix();
		checkAndDisplayMatrix();
	}

	private void updateBaseMatrix() {
		baseMatrix.reset();
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before layout the size is 0, so baseMatrix stays the identity until onSizeChanged resets
		// it again.
		if (d == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		// Example: a 2000x1000 image in a 1000x1000 view scales by 0.5 to 1000x500 and moves down
		// by 250.
		baseMatrix.setRectToRect(new RectF(0, 0, dw, dh),
				new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
	}

	/**
	 * 修正平移使图片不离开View（小于View时居中），然后显示
	 */
	private void checkAndDisplayMatrix() {
		checkBounds();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	private void checkBounds() {
		Drawable d = getDrawable();
		if (d == null) {
			scrollEdge = EDGE_BOTH;
			return;
		}
		// Measures with the current suppMatrix, before the correction below is added.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);

		float height = displayRect.height();
		float width = displayRect.width();
		float deltaX = 0, deltaY = 0;

		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Vertically, an image that fits is centered, and a taller one is pulled so no gap shows
		// at the top or bottom.
		if (height <= viewHeight) {
			deltaY = (viewHeight - height) / 2 - displayRect.top;
		} else if (displayRect.top > 0) {
			deltaY = -displayRect.top;
		} else if (displayRect.bottom < viewHeight) {
			deltaY = viewHeight - displayRect.bottom;
		}

		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Example: in a 1000 px view, an image 2000 wide with its left at 100 gets deltaX -100 and
		// EDGE_LEFT. One 800 wide is centered at 100 and marked EDGE_BOTH.
		if (width <= viewWidth) {
			deltaX = (viewWidth - width) / 2 - displayRect.left;
			scrollEdge = EDGE_BOTH;
		} else if (displayRect.left >= 0) {
			deltaX = -displayRect.left;
			scrollEdge = EDGE_LEFT;
		} else if (displayRect.right <= viewWidth) {
			deltaX = viewWidth - displayRect.right;
			scrollEdge = EDGE_RIGHT;
		} else {
			scrollEdge = EDGE_NONE;
		}

		// The correction goes into suppMatrix, so later gestures start from the clamped position.
		suppMatrix.postTranslate(deltaX, deltaY);
	}
}
