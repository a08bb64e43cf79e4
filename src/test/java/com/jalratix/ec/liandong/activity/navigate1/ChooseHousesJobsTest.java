/*
 * Runs the estate chooser shown after first login against a stub server that is started before
 * each test and stopped after it, with the device location fixed. Each test logs in, launches
 * ChooseHousesActivity and then reads the screen through helpers. grid finds the attached page of
 * the pager, estates and selected walk that page's adapter, and choose taps a labelled row in the
 * filter popup opened last. The first test covers paging, the select-all toggle, the area and type
 * filters and following. The second checks that follow still refuses when the estate list request
 * has failed.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.db.NewFollowEstateResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the estates to follow after the first login (ChooseHousesActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChooseHousesJobsTest {

	/**
	 * The location is set before any screen is launched, so the chooser reads this fixed position
	 * when it starts.
	 */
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
	public void chooseEstatesByAreaAndTypeSelectAllAndFollow() {
		Host.login("13800000003", "123456");
		Activity choose = Host.launch(new Intent(Host.app(), ChooseHousesActivity.class));
		ViewPager pager = (ViewPager) choose.findViewById(R.id.chooseViewPager);
		// There are fifteen estates at twelve per page, so the pager has two pages: page 0 holds
		// 12 and page 1 holds the last 3.
		assertEquals(2, pager.getAdapter().getCount());   // pages of 12
		assertEquals(12, estates(choose, 0).size());
		assertEquals(Arrays.asList("海珠江畔雅居", "天河智慧城科技园", "北京路骑楼雅苑"), estates(choose, 1));

		Host.click(choose, R.id.followBtn);
		assertEquals("请至少选择一个楼盘", Host.toast());
		// Follow with nothing selected must only show the toast and must start no screen.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		// The right header button toggles select-all over every page, so 12 + 3 estates become
		// selected, and a second tap clears all 15.
		Host.click(choose, R.id.right);
		assertEquals("取消全选", text(choose, R.id.right));
		assertEquals(12, selected(choose, 0));
		assertEquals(3, selected(choose, 1));
		Host.click(choose, R.id.right);
		assertEquals("全选", text(choose, R.id.right));
		assertEquals(0, selected(choose, 0) + selected(choose, 1));

		Host.click(choose, R.id.area);
		choose("海珠区");
		assertEquals("海珠区", text(choose, R.id.areaText));
		assertEquals(Arrays.asList("海珠琶洲悦府", "江南西商务中心", "海珠江畔雅居"), estates(choose, 0));
		Host.click(choose, R.id.tenement);
		choose("办公楼");
		assertEquals("办公楼", text(choose, R.id.typeText));
		assertEquals(Arrays.asList("江南西商务中心"), estates(choose, 0));

		// After both filters one estate is left on page 0. A fresh row view for it is built and
		// clicked, so the row's own click listener does the selecting.
		GridView grid = grid(choose, 0);
		grid.getAdapter().getView(0, null, grid).performClick();
		Host.click(choose, R.id.followBtn);
		assertTrue(choose.isFinishing());
		// After the follow only the chosen estate's id ("7") is in the local follow table, and id
		// "6" from the same area is not.
		assertTrue(NewFollowEstateResolver.check(choose, "7"));
		assertTrue(!NewFollowEstateResolver.check(choose, "6"));
		// Following finishes the chooser and opens MainActivity, which Host.next returns.
		Activity main = Host.next();
		assertTrue(main instanceof MainActivity);
		Host.click(main, R.id.lay_04);
		// The follow list is read from the screen that opens next, so the text check shows what
		// the server recorded.
		Host.click(main, R.id.lay_follow);   // 我关注的楼盘 reads the server's follows
		String followed = String.join("|", Host.texts(Host.next()));
		assertTrue(followed, followed.contains("江南西商务中心") && !followed.contains("海珠琶洲悦府"));
	}

	@Test
	public void aFailedLoadLeavesSelectAllAndFollowHarmless() {
		Host.login("13800000003", "123456");
		// The login runs first so a session exists, and only then do the server's requests start
		// failing.
		Host.startServer().stop();   // the estate list request fails
		Activity choose = Host.launch(new Intent(Host.app(), ChooseHousesActivity.class));
		Host.click(choose, R.id.right);
		Host.click(choose, R.id.followBtn);
		assertEquals("请至少选择一个楼盘", Host.toast());
	}

	/** Taps the row with the label in the filter popup. */
	private static void choose(String label) {
		// The popup opened last is the one the preceding filter tap showed, so choose must run
		// straight after that tap.
		PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.popList);
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are matched by their item's String.valueOf, so the label must equal the item's
			// string form exactly.
			if (label.equals(String.valueOf(adapter.getItem(i)))) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				// Settling runs the queued work, so the reload that the pick triggers is finished
				// before the caller asserts.
				Host.settle();
				return;
			}
		}
		// Failing here names the missing label, rather than letting a later list assertion fail
		// with no hint.
		throw new AssertionError(label + " not offered");
	}

	/** The grid of a page (the pager holds the pages next to the current one). */
	private static GridView grid(Activity choose, int page) {
		// The pager attaches only the pages next to the current one, so child order is not page
		// order and each child is checked in turn.
		ViewPager pager = (ViewPager) choose.findViewById(R.id.chooseViewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			// A page is told apart by the id of its first item: page 0 starts at id 0 and page 1
			// at id 12.
			if (grid.getAdapter().getItemId(0) == page * 12) {
				return grid;
			}
		}
		throw new AssertionError("no page " + page);
	}

	/** The estates on a page of the grid. */
	private static List<String> estates(Activity choose, int page) {
		GridView grid = grid(choose, page);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Every item is cast to EstateBean, so a page whose adapter holds anything else would
			// throw here.
			out.add(((EstateBean) grid.getAdapter().getItem(i)).getEstName());
		}
		return out;
	}

	/**
	 * Counts the items on a page whose selected flag is set, going through the adapter's beans
	 * rather than the views.
	 */
	private static int selected(Activity choose, int page) {
		GridView grid = grid(choose, page);
		int n = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			n += ((EstateBean) grid.getAdapter().getItem(i)).isSelected() ? 1 : 0;
		}
		return n;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
