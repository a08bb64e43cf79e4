/*
 * Checks the estate report opened from the FXLayout tile. It covers the totals and day rows for
 * the 7-day, 30-day and full periods, switching to another estate through the title popup, and
 * starting the three manage screens from an action sheet. A second test logs in as an account
 * without managed estates and expects a toast and no screen. The helpers read TextView text, count
 * a period list's day rows without its header and footer, and find an action-sheet item by walking
 * the dialog's view tree for a matching text.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.navigate4.RegistManageActivity;
import com.jalratix.ec.liandong.activity.navigate4.ReleaseActActivity;
import com.jalratix.ec.liandong.activity.navigate4.ReleaseInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The estate report (案场报表) reached from the hub's 报表 tile. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

	@Before
	public void setUp() {
		Host.startServer();
		Host.locate(23.137, 113.3275);
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void reportCountsPerPeriodSwitchesEstateAndOpensTheManageScreens() {
		Activity main = Host.login("13800000001", "123456");
		Host.click(main, R.id.FXLayout);
		Activity report = Host.next();
		assertTrue(report instanceof AnalyticalActivity);
		// Every later check reads the recreated instance, so the local reference must be replaced
		// with what recreate returns.
		report = Host.recreate(report);   // a rotation keeps the estates
		// Estate 1 (认筹): filings 5 and 2 days ago (one arrived), one 9 days ago that was subscribed.
		assertEquals("天河锦绣华庭", text(report, R.id.topTitle));
		// Within 7 days only the filings from 5 and 2 days ago count, giving 2 filings and 1
		// visit; the subscription from 9 days ago falls outside, so it shows as a dash rather than
		// 0.
		assertTotals(report, "共报备:2", "共来访:1", "共认筹: -");
		assertEquals(7, days(report, R.id.analy7Frag));
		Host.click(report, R.id.last30Days);
		// The 30-day period also takes in the 9-day-old filing, so filings rise to 3, visits to 2
		// and subscriptions to 1.
		assertTotals(report, "共报备:3", "共来访:2", "共认筹:1");
		assertEquals(30, days(report, R.id.analy30Frag));
		Host.click(report, R.id.lastDays);
		assertEquals(10, days(report, R.id.analyAllFrags));

		// Switching to estate 2 reloads the shown period.
		Host.click(report, R.id.topTitle);
		PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
		ListView estates = (ListView) popup.getContentView().findViewById(R.id.popList);
		// The row view comes from the popup's own adapter, and position 1 is the second estate;
		// Host.settle then lets the reload be answered.
		estates.performItemClick(estates.getAdapter().getView(1, null, estates), 1, 1);
		Host.settle();
		assertEquals("体育西时代公馆", text(report, R.id.topTitle));
		assertEquals("共报备:1", text(report, R.id.allBaoBei));
		// The full period is still selected after the switch, so it is reloaded for estate 2 and
		// now has 13 day rows.
		assertEquals(13, days(report, R.id.analyAllFrags));

		// 管理 opens the three screens for the shown estate.
		String[] items = {"发布消息", "发布活动", "报备管理"};
		Class<?>[] screens = {ReleaseInfoActivity.class, ReleaseActActivity.class, RegistManageActivity.class};
		// The sheet is opened again for each item, and each started intent is taken off the queue
		// before the next round.
		for (int i = 0; i < items.length; i++) {
			Host.click(report, R.id.analymanager);
			tap(ShadowDialog.getLatestDialog(), items[i]);
			Intent started = shadowOf(Host.app()).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// The first two screens read the id under "EstId" and 报备管理 reads it under lowercase
			// "estid"; the value is estate 2, the one switched to.
			assertEquals("2", started.getStringExtra(i < 2 ? "EstId" : "estid"));
		}
	}

	@Test
	public void staffWithoutManagedEstatesHasNoReport() {
		Activity main = Host.login("13800000004", "123456");
		Host.click(main, R.id.FXLayout);
		assertEquals("您没有访问报表的权限", Host.toast());
		// No screen may start: the queue of started intents stays empty.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	private static void assertTotals(Activity report, String filings, String visits, String subscriptions) {
		assertEquals(filings, text(report, R.id.allBaoBei));
		assertEquals(visits, text(report, R.id.allLaiFang));
		assertEquals(subscriptions, text(report, R.id.AllRenChou));
	}

	/** The number of day rows the period's list holds (without its header and footer). */
	private static int days(Activity report, int fragment) {
		ListView list = (ListView) report.findViewById(fragment).findViewById(R.id.pullListView);
		// A ListView with headers or footers wraps its adapter, so getAdapter().getCount()
		// includes them. For example, a wrapped count of 9 with one header and one footer gives 7
		// day rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the item of an action sheet that shows the text. */
	private static void tap(Dialog sheet, String label) {
		// If no view shows the label, find returns null and the performClick call fails with a
		// NullPointerException.
		View item = find(sheet.getWindow().getDecorView(), label);
		item.performClick();
		Host.settle();
	}

	/**
	 * Depth-first search that checks the view itself before its children and returns the first
	 * match in child order, or null.
	 */
	private static View find(View view, String label) {
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
