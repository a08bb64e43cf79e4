/*
 * Turns three wheels from a given layout into a date picker. The year wheel lists the current year
 * and the next ten, and the month wheel lists twelve zero-padded months. The day wheel is rebuilt
 * from the chosen year and month whenever either of those wheels settles on a new item. getDate()
 * works from the three indexes, never from the label text.
 */
package com.jalratix.ec.liandong.widget.pickview;

import android.view.View;

import com.jalratix.ec.liandong.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 年、月、日三个滚轮（id year、month、day）。年份从今年起共YEAR_COUNT年，
 * 日的个数随年月变化，初始为今天。
 */
class DateWheels {
	private static final int YEAR_COUNT = 11;

	private WheelView year, month, day;
	private int startYear;

	DateWheels(View contentView) {
		year = (WheelView) contentView.findViewById(R.id.year);
		month = (WheelView) contentView.findViewById(R.id.month);
		day = (WheelView) contentView.findViewById(R.id.day);

		Calendar today = Calendar.getInstance();
		startYear = today.get(Calendar.YEAR);

		List<String> years = new ArrayList<String>();
		for (int i = 0; i < YEAR_COUNT; i++) {
			years.add((startYear + i) + "年");
		}
		year.setItems(years);

		List<String> months = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			months.add(String.format(Locale.CHINA, "%02d月", i));
		}
		month.setItems(months);
		month.setCurrentItem(today.get(Calendar.MONTH));

		// updateDays must run before the day is set, because setCurrentItem ignores any index
		// outside the list, and the list is empty until then.
		updateDays();
		day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

		WheelView.OnItemSelectedListener listener = new WheelView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(WheelView wheelView, int index) {
				updateDays();
			}
		};
		year.setOnItemSelectedListener(listener);
		month.setOnItemSelectedListener(listener);
	}

	/**
	 * 按选中的年月重建日列表
	 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() drops the current time, so only year, month and day 1 count. Month indexes are
		// 0-based like Calendar's, so year index 2 with month index 1 gives February of startYear
		// + 2, which has 28 or 29 days.
		c.set(startYear + year.getCurrentItem(), month.getCurrentItem(), 1);
		int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		List<String> days = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			days.add(String.format(Locale.CHINA, "%02d日", i));
		}
		// A selected day past the new month's end is pulled back by setItems to the last day, e.g.
		// index 30 becomes index 29 in a 30-day month.
		day.setItems(days);
	}

	/**
	 * 选中的日期，格式yyyy-MM-dd
	 */
	String getDate() {
		return String.format(Locale.CHINA, "%04d-%02d-%02d", startYear + year.getCurrentItem(),
				month.getCurrentItem() + 1, day.getCurrentItem() + 1);
	}
}
