/*
 * Draws a column of strings whose position is the single integer scrollY; item i is centered when
 * scrollY equals i * itemHeight. A drag moves scrollY directly. On release, the wheel either
 * flings through a Scroller whose end is rounded to an item, or snaps to the nearest item.
 * computeScroll copies the Scroller's position each frame until settle() fixes currentItem and
 * notifies the listener. setItems and setCurrentItem jump without animation.
 */
package com.jalratix.ec.liandong.widget.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直排列的一列文字，上下拖动或快速滑动选择，停下时对齐到最近的一项，
 * 中间两条横线之间的为当前项。
 */
public class WheelView extends View {
	/**可见行数（奇数，当前项在正中）*/
	private static final int VISIBLE_ITEMS = 5;

	private List<String> items = new ArrayList<String>();
	/**
	 * During a drag or fling only scrollY moves, so getCurrentItem keeps reporting the last
	 * settled item until settle() runs.
	 */
	private int currentItem = 0;

	private int itemHeight;
	/**当前项中心相对第0项中心的滚动距离（像素）*/
	private int scrollY = 0;

	private Paint textPaint;
	private Paint linePaint;
	private int textColor = 0xFF999999;
	private int selectedTextColor = 0xFF333333;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	/**
	 * Y of the previous touch event, so each ACTION_MOVE scrolls by the step since the last event
	 * rather than since the finger went down.
	 */
	private float lastY;

	private OnItemSelectedListener onItemSelectedListener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics()));
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	/**
	 * 设置全部选项。当前项超出新列表时落到最后一项。
	 */
	public void setItems(List<String> items) {
		this.items = new ArrayList<String>(items);
		scroller.forceFinished(true);
		// Clamps the old index into the new range, e.g. index 30 with a 29-item list becomes 28.
		// An empty list gives 0.
		int item = Math.min(currentItem, Math.max(this.items.size() - 1, 0));
		boolean changed = item != currentItem;
		currentItem = item;
		scrollY = currentItem * itemHeight;
		// Layout is requested because the measured width depends on the widest item.
		requestLayout();
		invalidate();
		if (changed && onItemSelectedListener != null) {
			onItemSelectedListener.onItemSelected(this, currentItem);
		}
	}

	public List<String> getItems() {
		return items;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 当前项的文字，没有选项时为空串
	 */
	public String getCurrentText() {
		if (currentItem < items.size()) {
			return items.get(currentItem);
		}
		return "";
	}

	public void setCurrentItem(int index) {
		if (index < 0 || index >= items.size()) {
			return;
		}
		scroller.forceFinished(true);
		scrollY = index * itemHeight;
		invalidate();
		if (index != currentItem) {
			currentItem = index;
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onItemSelected(this, currentItem);
			}
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	private int getMaxScrollY() {
		// Largest scrollY, which leaves the last item centered, e.g. 12 items at 40 pixels give
		// 440. An empty list gives 0.
		return Math.max(items.size() - 1, 0) * itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (String item : items) {
			width = Math.max(width, (int) textPaint.measureText(item));
		}
		width += getPaddingLeft() + getPaddingRight() + itemHeight;
		// At density 1 this is 5 rows of 40 pixels plus padding. resolveSize lets an exact size
		// from the parent win.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baselineOffset = -(fm.ascent + fm.descent) / 2;

		// Only items that can fall inside the view are drawn, plus one on each side. E.g. centerY
		// 100, itemHeight 40 and scrollY 200 give first 1 and last 8, capped at the list end.
		int first = Math.max((scrollY - centerY) / itemHeight - 1, 0);
		int last = Math.min((scrollY + centerY) / itemHeight + 1, items.size() - 1);
		for (int i = first; i <= last; i++) {
			float y = centerY + i * itemHeight - scrollY;
			// Highlighting follows the drawn position, so during a drag the text nearest the
			// middle turns dark before currentItem changes.
			boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
			textPaint.setColor(selected ? selectedTextColor : textColor);
			canvas.drawText(items.get(i), centerX, y + baselineOffset, textPaint);
		}

		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items.isEmpty()) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			lastY = event.getY();
			// A finger moving down shows earlier items, so scrollY shrinks by dy. clamp allows no
			// overscroll past the first or last item.
			scrollY = clamp(scrollY - (int) dy);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Pixels per second. The velocity is negated for the fling because scrollY grows when
			// the finger moves up.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				scroller.fling(0, scrollY, 0, -velocity, 0, 0, 0, getMaxScrollY());
				// 停在与某一项对齐的位置
				int finalY = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
				scroller.setFinalY(clamp(finalY));
				invalidate();
			} else {
				snap();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// settle() runs in the frame the Scroller finishes, so the listener fires only once the
		// wheel is at rest.
		if (scroller.computeScrollOffset()) {
			scrollY = scroller.getCurrY();
			invalidate();
			if (scroller.isFinished()) {
				settle();
			}
		}
	}

	/**
	 * 滚动到最近的一项
	 */
	private void snap() {
		int target = clamp(Math.round(scrollY / (float) itemHeight) * itemHeight);
		if (target == scrollY) {
			settle();
		} else {
			scroller.startScroll(0, scrollY, 0, target - scrollY, 200);
			invalidate();
		}
	}

	/**
	 * 滚动停止：确定当前项，有变化时回调
	 */
	private void settle() {
		// Rounds to the nearest item, clamps it, and writes scrollY back so the wheel ends
		// aligned, e.g. scrollY 70 with itemHeight 40 gives index 2.
		int index = Math.round(scrollY / (float) itemHeight);
		index = Math.max(0, Math.min(index, items.size() - 1));
		scrollY = index * itemHeight;
		invalidate();
		if (index != currentItem) {
			currentItem = index;
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onItemSelected(this, currentItem);
			}
		}
	}

	private int clamp(int y) {
		return Math.max(0, Math.min(y, getMaxScrollY()));
	}

	/**
	 * 滚动停止后当前项变化时回调
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(WheelView wheelView, int index);
	}
}
