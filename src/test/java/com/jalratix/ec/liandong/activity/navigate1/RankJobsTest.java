/*
 * Checks the ranking screens reached from the main screen after logging in to a local server that
 * is started before each test and stopped after it. One test covers the heat list and the two-tab
 * activity list, and another covers the web-based board. Each test clicks a tile, takes the opened
 * screen from Host.next(), and checks adapter rows, started intents or WebView URLs against the
 * server's seeded estates. The helpers turn a ListView into estate names, fetch a page over HTTP,
 * check the estate-detail intent that was started, and read a private field by reflection.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.EstateBean;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The rankings of the 发现 tab: 热度榜, 活跃榜 (报备最多 / 来访最多) and the 领航报表 board. */
@RunWith(RobolectricTestRunner.class)
public class RankJobsTest {

	/**
	 * Kept from setUp so the board test can reach the server's recorded events by reflection;
	 * tearDown stops the server through Host rather than through this reference.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = Host.startServer();
		// Sets a fixed location before each test and before any login.
		Host.locate(23.137, 113.3275);
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void hotAndActiveRankingsListTheCitysEstatesInOrder() {
		Activity main = Host.login("13800000001", "123456");
		Host.click(main, R.id.hotEstLayout);
		Activity hot = Host.next();
		assertTrue(hot instanceof HeatModelActivity);
		ListView hotList = (ListView) hot.findViewById(R.id.heatListviwe);
		assertEquals(Arrays.asList("天河锦绣华庭", "体育西时代公馆", "珠江新城滨江壹号", "员村云港湾", "越秀东山雅苑",
				"海珠琶洲悦府", "江南西商务中心", "天河北悦澜府", "海珠江畔雅居", "北京路骑楼雅苑"), rows(hotList));
		// Position 2 is the third row, 珠江新城滨江壹号, so the detail intent must carry that estate's id,
		// "3".
		hotList.performItemClick(null, 2, 0);
		assertEstate("3");

		Host.click(main, R.id.activitiesLayout);
		Activity active = Host.next();
		assertTrue(active instanceof DynamicActivity);
		ListView baoBei = (ListView) active.findViewById(R.id.baobeiFrag).findViewById(R.id.listView);
		ListView laiFang = (ListView) active.findViewById(R.id.laiFangFrag).findViewById(R.id.listView);
		assertEquals(Arrays.asList("天河锦绣华庭", "体育西时代公馆", "珠江新城滨江壹号", "越秀东山雅苑", "海珠琶洲悦府",
				"员村云港湾", "江南西商务中心", "天河北悦澜府", "环市东汇景公寓", "海珠江畔雅居"), rows(baoBei));
		// The 来访 list has no adapter before its tab is first shown, so its rows are loaded only
		// when the tab is switched to.
		assertEquals(null, laiFang.getAdapter());
		Host.click(active, R.id.laiFangText);
		assertTrue(laiFang.isShown() && !baoBei.isShown());
		// Only the first two rows are compared for this list.
		assertEquals(Arrays.asList("天河锦绣华庭", "越秀东山雅苑"), rows(laiFang).subList(0, 2));
		// Row 1 of the 来访 list is 越秀东山雅苑, whose detail intent must carry id "5".
		laiFang.performItemClick(null, 1, 0);
		assertEstate("5");
	}

	@Test
	public void rankingBoardLoadsTheDayOrWeekPageOfTheStaff() throws Exception {
		Activity main = Host.login("13800000001", "123456");
		Host.click(main, R.id.LHLayout);
		Activity board = Host.next();
		assertTrue(board instanceof BeastActivity);
		WebView web = (WebView) board.findViewById(R.id.webView);
		// The session comes from the login stored in the app, so the query is built at run time
		// rather than written out.
		String query = "?staffNo=100001&Session=" + UserInfoHelper.getSession(board) + "&companycode=GZ";
		// The board opens on the day page.
		assertEquals("http://127.0.0.1:9980/user/lhbDay.do" + query, shadowOf(web).getLastLoadedUrl());
		// A Robolectric WebView only records the URL it was given, so the test fetches the same
		// URL itself to check the page content.
		assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("今日报备排行"));
		TextView toggle = (TextView) board.findViewById(R.id.modelRightBtn);
		assertEquals("周排行", toggle.getText().toString());
		// Each click toggles between the day and week pages, and the button then names the other
		// mode: 周排行 while the day page shows, 日排行 while the week page shows.
		Host.click(board, R.id.modelRightBtn);
		assertEquals("http://127.0.0.1:9980/user/lhbWeek.do" + query, shadowOf(web).getLastLoadedUrl());
		assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("本周报备排行"));
		assertEquals("日排行", toggle.getText().toString());
		Host.click(board, R.id.modelRightBtn);
		assertEquals("http://127.0.0.1:9980/user/lhbDay.do" + query, shadowOf(web).getLastLoadedUrl());
		// Reads the server's private store, then its appEvents, by reflection, and relies on
		// toString of that value to list the recorded event codes.
		String events = field(field(server, "store"), "appEvents").toString();
		// Passing events as the message prints the recorded codes if either home010 or home011 is
		// missing.
		assertTrue(events, events.contains("home011") && events.contains("home010"));
	}

	/**
	 * Opens a plain URL connection and decodes the whole body as UTF-8; an HTTP error status
	 * surfaces as an IOException.
	 */
	private static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Casts every adapter item to EstateBean, so it needs a list whose adapter is set and holds
	 * only estates.
	 */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((EstateBean) adapter.getItem(i)).getEstName());
		}
		return out;
	}

	private static void assertEstate(String estId) {
		// Robolectric's getNextStartedActivity removes the intent from the queue, so each started
		// screen can be checked only once.
		Intent intent = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(HousesDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(estId, intent.getStringExtra("estid"));
	}

	/**
	 * getDeclaredField looks only at the runtime class itself, so a field inherited from a
	 * superclass throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
