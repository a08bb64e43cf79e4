/*
 * Places the visible children in row-major order into equal cells. onMeasure measures each child
 * no larger than one cell and derives the column count from the resolved width. onLayout uses the
 * same column count to place the n-th visible child. GONE children take no cell.
 */
package com.jalratix.ec.liandong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 固定格子大小的网格布局：子View按顺序逐个放进 cellWidth x cellHeight 的格子，
 * 一行放不下时换行；子View在格子里居中，最大不超过格子大小。
 */
public class FixedGridLayout extends ViewGroup {
	private int cellWidth;
	private int cellHeight;

	public FixedGridLayout(Context context) {
		super(context);
	}

	public FixedGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCellWidth(int px) {
		cellWidth = px;
		requestLayout();
	}

	public void setCellHeight(int px) {
		cellHeight = px;
		requestLayout();
	}

	/**
	 * 一行能放下的格子数，至少为1
	 */
	private int getColumns(int width) {
		if (cellWidth <= 0) {
			return 1;
		}
		int columns = width / cellWidth;
		return columns < 1 ? 1 : columns;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST lets a child be smaller than the cell, and onLayout then centers it.
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST);

		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(cellWidthSpec, cellHeightSpec);
			count++;
		}

		// The preferred width fits all cells in one row, and resolveSize caps it. Example: 5
		// children, 100 px cells and AT_MOST 320 give a width of 320, 3 columns, 2 rows and a
		// preferred height of 200.
		int width = resolveSize(cellWidth * count, widthMeasureSpec);
		int columns = getColumns(width);
		int rows = (count + columns - 1) / columns;
		int height = resolveSize(cellHeight * rows, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columns = getColumns(r - l);
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Example: with 3 columns, index 4 sits in column 1, row 1. An 80 px wide child in a
			// 100 px cell gets left = 100 + 10 = 110.
			int left = (index % columns) * cellWidth + (cellWidth - w) / 2;
			int top = (index / columns) * cellHeight + (cellHeight - h) / 2;
			child.layout(left, top, left + w, top + h);
			index++;
		}
	}
}
