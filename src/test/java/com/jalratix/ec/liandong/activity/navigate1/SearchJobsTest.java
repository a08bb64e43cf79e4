/*
 * Checks estate search from the main screen: suggestions while typing, the empty state for text
 * with no match, history after a pick, the empty-input toast, and the results page opened from the
 * search button. Typing goes through type(), which waits for lookups answered off the main thread.
 * The final part launches the results page directly with an empty key to check that it refuses to
 * load.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching estates from the 发现 tab: suggestions, history, the results page and their checks. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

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
	public void searchSuggestsKeepsHistoryAndOpensTheResultsPage() {
		Activity main = Host.login("13800000001", "123456");
		Host.click(main, R.id.searchLayout);
		Activity search = Host.next();
		assertTrue(search instanceof SearchActivity);
		assertEquals(View.VISIBLE, search.findViewById(R.id.noHistory).getVisibility());

		type(search, "琶洲");
		assertTrue(Host.texts(search).toString(), Host.texts(search).contains("海珠琶洲悦府"));
		// Text that matches no estate shows the xiaomu empty-state view.
		type(search, "没有这个楼盘");
		assertEquals(View.VISIBLE, search.findViewById(R.id.xiaomu).getVisibility());
		// Typing again refills the result list, so row 0 is 海珠琶洲悦府, whose detail intent must carry
		// id "6".
		type(search, "琶洲");
		ListView results = (ListView) search.findViewById(R.id.resultListView);
		results.performItemClick(null, 0, 0);
		assertEstate(shadowOf(Host.app()).getNextStartedActivity(), "6");

		// Clearing the input shows the history; the empty-input check; clearing the history.
		Host.click(search, R.id.cancel);
		// After the input is cancelled, the estate picked earlier is listed as history.
		assertTrue(Host.texts(search).toString(), Host.texts(search).contains("海珠琶洲悦府"));
		((EditText) search.findViewById(R.id.input)).setText("  ");
		Host.click(search, R.id.search);
		assertEquals("搜索内容不能为空", Host.toast());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		Host.click(search, R.id.clearHistory);
		assertEquals(View.VISIBLE, search.findViewById(R.id.noHistory).getVisibility());

		((EditText) search.findViewById(R.id.input)).setText(" 天河 ");
		Host.click(search, R.id.search);
		Activity result = Host.next();
		assertTrue(result instanceof SearchResultActivity);
		String shown = Host.texts(result).toString();
		assertTrue(shown, shown.contains("天河锦绣华庭") && shown.contains("天河区") && !shown.contains("海珠琶洲悦府"));
		((ListView) result.findViewById(R.id.resultListView)).performItemClick(null, 0, 0);
		assertEstate(shadowOf(Host.app()).getNextStartedActivity(), "1");

		// The results page refuses an empty key.
		Activity empty = Host.launch(new Intent(Host.app(), SearchResultActivity.class)
				.putExtra(SearchResultActivity.SEARCHKEY, ""));
		assertEquals("搜索关键字不能为空", Host.toast());
		// A refused key leaves the list without any adapter.
		assertNull(((ListView) empty.findViewById(R.id.resultListView)).getAdapter());
	}

	/** Types into the search box and waits for the debounced lookup to be answered. */
	private static void type(Activity search, String text) {
		((EditText) search.findViewById(R.id.input)).setText(text);
		// Runs what the text change queued before polling starts.
		Host.settle();
		// Polls for up to 5 seconds of wall-clock time while the main looper is idle, waiting for
		// the lookup's answer to be posted from another thread. If nothing arrives by then, the
		// method returns anyway and the caller's next assertion fails.
		long end = System.currentTimeMillis() + 5000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restores the interrupt flag; the loop still runs until the deadline or until
				// work is posted.
				Thread.currentThread().interrupt();
			}
		}
		// Runs the posted answer so its rows are shown before the caller checks them.
		Host.settle();
	}

	/**
	 * Takes the intent as a parameter, so callers decide which started intent is checked.
	 */
	private static void assertEstate(Intent intent, String estId) {
		assertEquals(HousesDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(estId, intent.getStringExtra("estid"));
	}
}
