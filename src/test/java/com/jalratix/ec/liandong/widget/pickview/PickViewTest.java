/*
 * Opens each picker of Custom4ListActivity, either through its row or directly with show(parent).
 * It turns the wheels with setCurrentItem, presses the commit button, and checks what lands in the
 * screen's text views, its result intent or the pick listener. popup() and commit() both work on
 * the application's latest popup window, so a picker must be shown before either is called. Wheel
 * positions are indices into each wheel's item list.
 */
package com.jalratix.ec.liandong.widget.pickview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.navigate1.Custom4ListActivity;
import com.jalratix.ec.liandong.bean.CustomFilter;
import com.jalratix.ec.liandong.bean.CustomFilterPos;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pickers' results as a screen gets them: shown at the bottom of a real screen, wheels turned,
 * 确定 pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class PickViewTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void rangeAndSinglePickersGiveTextAndPositions() {
		Custom4ListActivity screen = Host.launch(new Intent(Host.app(), Custom4ListActivity.class));

		// Row lay01 opens the price picker with a start and an end wheel. Indices 1 and 3 show as
		// 50万-100万 and come back below as positions 1 and 3 and as values 500000 and 1000000.
		Host.click(screen, R.id.lay01);
		View price = popup();
		((WheelView) price.findViewById(R.id.start)).setCurrentItem(1);
		((WheelView) price.findViewById(R.id.end)).setCurrentItem(3);
		commit(price);
		assertEquals("50万-100万", text(screen, R.id.price));

		Host.click(screen, R.id.lay02);
		// The area picker is committed without turning any wheel.
		commit(popup());
		assertEquals("不限", text(screen, R.id.area));

		Host.click(screen, R.id.lay03);
		View room = popup();
		((WheelView) room.findViewById(R.id.wheelView)).setCurrentItem(2);
		commit(room);
		assertEquals("2室", text(screen, R.id.room));

		// The commit button ends the screen with two extras: POSITIONS holds the wheel indices,
		// and C_VALUE holds the chosen values as plain number strings.
		Host.click(screen, R.id.commit);
		Intent result = shadowOf(screen).getResultIntent();
		CustomFilterPos pos = (CustomFilterPos) result.getSerializableExtra(Custom4ListActivity.POSITIONS);
		assertEquals(1, pos.get_minPrice());
		assertEquals(3, pos.get_maxPrice());
		assertEquals(2, pos.get_roomCnt());
		CustomFilter value = (CustomFilter) result.getSerializableExtra(Custom4ListActivity.C_VALUE);
		assertEquals("500000", value.get_minPrice());
		assertEquals("1000000", value.get_maxPrice());
	}

	@Test
	public void datePickersGiveDayAndHalfDay() {
		Activity screen = Host.launch(new Intent(Host.app(), Custom4ListActivity.class));
		View parent = screen.findViewById(R.id.root_lay);
		Calendar now = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1. Locale.CHINA fixes the digit format
		// regardless of the default locale.
		String today = String.format(Locale.CHINA, "%04d-%02d-%02d", now.get(Calendar.YEAR),
				now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		// One-slot array so the lambdas can store the result. It is reset to null before the
		// cancel check.
		String[] picked = new String[1];

		ReleaseActPickView act = new ReleaseActPickView(screen);
		act.setOnPickListener(result -> picked[0] = result);
		act.show(parent);
		commit(popup());
		// ReleaseActPickView gives only the date, and its wheels start on today.
		assertEquals(today, picked[0]);

		CommonPickView filing = new CommonPickView(screen);
		filing.setOnPickListener(result -> picked[0] = result);
		filing.show(parent);
		commit(popup());
		// CommonPickView appends the half-day, starting on the current AM_PM.
		assertEquals(today + (now.get(Calendar.AM_PM) == Calendar.AM ? "-上午" : "-下午"), picked[0]);

		// next year's February: the days follow the month; 取消 gives nothing
		filing.show(parent);
		View wheels = popup();
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(1);
		WheelView day = (WheelView) wheels.findViewById(R.id.day);
		// The last day item is the month's last day, so after the month turn the day wheel holds
		// February's 28 or 29 items.
		day.setCurrentItem(day.getItems().size() - 1);
		((WheelView) wheels.findViewById(R.id.apm)).setCurrentItem(1);
		picked[0] = null;
		// back_pick closes the picker without calling the listener, which the null check proves.
		wheels.findViewById(R.id.back_pick).performClick();
		assertNull(picked[0]);
		// Showing the same instance again keeps the wheels where they were turned, so committing
		// at once yields next year's February afternoon.
		filing.show(parent);
		commit(popup());
		int year = now.get(Calendar.YEAR) + 1;
		// Gregorian rule: divisible by 4, but a century year only if divisible by 400, so a year
		// divisible by 100 but not 400 gets 28.
		boolean leap = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
		assertEquals(year + "-02-" + (leap ? "29" : "28") + "-下午", picked[0]);
	}

	private static View popup() {
		PopupWindow window = shadowOf(Host.app()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	private static void commit(View picker) {
		// Taken before the click because the commit dismisses it, and the check below needs this
		// same window.
		PopupWindow window = shadowOf(Host.app()).getLatestPopupWindow();
		picker.findViewById(R.id.commit_pick).performClick();
		Host.settle();
		assertFalse(window.isShowing());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
