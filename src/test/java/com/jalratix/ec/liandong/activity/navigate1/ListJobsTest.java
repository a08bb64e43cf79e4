/*
 * Exercises the estate and activity lists reached from the 发现 tab, each test logging in against a
 * fresh stub server and opening a list from a hub tile. choose taps a row in the popup shown last,
 * pickRange sets the two wheels of a range picker, and rows reads the names or titles behind the
 * visible list. The nearby-estates test walks the area, distance, type and sort filters, paging,
 * and the custom filter screen whose result is handed back by hand. The activities test adds
 * activities through the server's API with post so the list grows past one page.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.widget.pickview.WheelView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The estate and activity lists of the 发现 tab: nearby estates (with the custom filter),
 * recommended estates and recent activities, with their filter bars.
 */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

	@Before
	public void setUp() {
		Host.startServer();
		// GCJ-02 fix of 天河体育中心 (BD-09 113.334, 23.143).
		Host.locate(23.137, 113.3275);
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void nearbyEstatesFollowLocationFiltersAndTheCustomFilter() {
		Activity main = Host.login("13800000001", "123456");
		// The new-estate flag is set so the test can check that opening the nearby list clears it.
		CommonMsgHelper.setNewEst(main, true);
		Host.click(main, R.id.newestEstLayout);
		Activity near = Host.next();
		assertTrue(near instanceof NearEstActivity);
		assertEquals(Arrays.asList("天河锦绣华庭", "体育西时代公馆", "珠江新城滨江壹号", "员村云港湾", "海珠琶洲悦府",
				"天河北悦澜府", "环市东汇景公寓"), rows(near));
		assertTrue(!CommonMsgHelper.getNewEst(near));

		Host.click(near, R.id.topfilter01);
		// The area popup has two levels: popList1 picks the region and popList2 the distance, and
		// 3000米 drops two of the seven rows, leaving five.
		choose(R.id.popList1, "附近");
		choose(R.id.popList2, "3000米");
		assertEquals(Arrays.asList("天河锦绣华庭", "体育西时代公馆", "珠江新城滨江壹号", "天河北悦澜府", "环市东汇景公寓"),
				rows(near));
		Host.click(near, R.id.topfilter02);
		choose(R.id.popList, "公寓");
		assertEquals(Arrays.asList("体育西时代公馆", "环市东汇景公寓"), rows(near));
		// The type is reset to 不限 before the area changes, so the district result is not also
		// narrowed by 公寓.
		Host.click(near, R.id.topfilter02);
		choose(R.id.popList, "不限");
		Host.click(near, R.id.topfilter01);
		choose(R.id.popList1, "海珠区");
		assertEquals(Arrays.asList("海珠琶洲悦府", "江南西商务中心", "海珠江畔雅居"), rows(near));
		Host.click(near, R.id.topfilter01);
		choose(R.id.popList1, "不限");
		Host.click(near, R.id.topfilter03);
		// The sort puts ten rows on screen, a full page, which is why the load-more footer below
		// has a second page to fetch.
		choose(R.id.popList, "距离最近");
		assertEquals(Arrays.asList("天河锦绣华庭", "天河北悦澜府", "环市东汇景公寓", "体育西时代公馆", "珠江新城滨江壹号",
				"海珠琶洲悦府", "员村云港湾", "越秀东山雅苑", "江南西商务中心", "北京路骑楼雅苑"), rows(near));
		// A full page of ten: the load-more footer brings the second page.
		near.findViewById(com.cyrotor.framework.R.id.mPullFooterView).performClick();
		Host.settle();
		// Paging appends: the two new rows follow the first ten, at indices 10 and 11.
		assertEquals(Arrays.asList("天河智慧城科技园", "海珠江畔雅居"), rows(near).subList(10, rows(near).size()));

		// The custom filter and its two range checks.
		Host.click(near, R.id.right);
		Activity custom = Host.next();
		assertTrue(custom instanceof Custom4ListActivity);
		// Start index 5 above end index 3 is an inverted price range, so commit refuses with the
		// price toast.
		pickRange(custom, R.id.lay01, 5, 3);
		Host.click(custom, R.id.commit);
		assertEquals("总价范围选择错误", Host.toast());
		// End index 0 is the open end, so 8 to 0 is accepted and shows as 800万-不限.
		pickRange(custom, R.id.lay01, 8, 0);
		// The price is now valid, so this inverted area range gives the area toast, and the screen
		// stays open.
		pickRange(custom, R.id.lay02, 3, 2);
		Host.click(custom, R.id.commit);
		assertEquals("面积范围选择错误", Host.toast());
		assertTrue(!custom.isFinishing());
		pickRange(custom, R.id.lay02, 0, 0);
		assertEquals("800万-不限", ((TextView) custom.findViewById(R.id.price)).getText().toString());
		assertEquals("不限", ((TextView) custom.findViewById(R.id.area)).getText().toString());
		Host.click(custom, R.id.commit);
		assertTrue(custom.isFinishing());
		// The result is not delivered by itself here, so it is handed to the nearby list as its
		// onActivityResult would receive it.
		shadowOf(near).receiveResult(custom.getIntent(), shadowOf(custom).getResultCode(),
				shadowOf(custom).getResultIntent());
		Host.settle();
		// The right button shows the chosen price in short form and the list is reloaded with it.
		assertEquals("800万~...", ((TextView) near.findViewById(R.id.right)).getText().toString());
		assertEquals(Arrays.asList("珠江新城滨江壹号", "江南西商务中心", "北京路骑楼雅苑", "天河智慧城科技园"), rows(near));
	}

	@Test
	public void recommendedEstatesAreTheCitysRecommendedOnes() {
		Activity main = Host.login("13800000001", "123456");
		Host.click(main, R.id.recomEstLayout);
		Activity recommend = Host.next();
		assertTrue(recommend instanceof RecommendEstActivity);
		assertEquals(Arrays.asList("天河锦绣华庭", "珠江新城滨江壹号", "越秀东山雅苑", "天河北悦澜府", "海珠江畔雅居"),
				rows(recommend));
		// Recommended estates share the same district filter, which narrows the five to the one in
		// 越秀区.
		Host.click(recommend, R.id.topfilter01);
		choose(R.id.popList1, "越秀区");
		assertEquals(Arrays.asList("越秀东山雅苑"), rows(recommend));
	}

	@Test
	public void recentActivitiesFollowTheirFiltersAndPages() throws Exception {
		Activity main = Host.login("13800000001", "123456");
		Host.click(main, R.id.newestActLayout);
		Activity acts = Host.next();
		assertTrue(acts instanceof NewActActivity);
		assertEquals(Arrays.asList("锦绣华庭认筹送家电", "锦绣华庭周末看房团", "滨江壹号开盘冲刺", "东山雅苑老带新",
				"琶洲悦府暖场活动", "云港湾成交冲刺月"), rows(acts));
		Host.click(acts, R.id.topfilter03);
		// Cash-only drops the two activities without a cash reward, leaving four of six.
		choose(R.id.popList, "只看现金奖");
		assertEquals(Arrays.asList("锦绣华庭认筹送家电", "滨江壹号开盘冲刺", "东山雅苑老带新", "云港湾成交冲刺月"), rows(acts));
		Host.click(acts, R.id.topfilter03);
		// This popup holds one choice, so picking the sort drops the cash-only filter and all six
		// return in a new order.
		choose(R.id.popList, "活动剩余时间最长");
		assertEquals(Arrays.asList("东山雅苑老带新", "锦绣华庭认筹送家电", "滨江壹号开盘冲刺", "锦绣华庭周末看房团",
				"琶洲悦府暖场活动", "云港湾成交冲刺月"), rows(acts));
		Host.click(acts, R.id.topfilter01);
		choose(R.id.popList1, "附近");
		choose(R.id.popList2, "3000米");
		assertEquals(Arrays.asList("锦绣华庭认筹送家电", "滨江壹号开盘冲刺", "锦绣华庭周末看房团"), rows(acts));

		// Paging: pages of ten, the next one on the load-more footer.
		for (int i = 1; i <= 5; i++) {
			// Five more activities bring the total to eleven, one past a page of ten.
			post(acts, "Activity", "{\"EstId\":\"1\",\"ActTitle\":\"新活动" + i + "\"}");
		}
		Host.click(acts, R.id.topfilter01);
		// Resetting the area reloads the list from its first page, so the new activities are
		// included.
		choose(R.id.popList1, "不限");
		assertEquals(10, rows(acts).size());
		acts.findViewById(com.cyrotor.framework.R.id.mPullFooterView).performClick();
		Host.settle();
		// A set of eleven distinct titles shows the second page added the one remaining activity
		// without repeating any row.
		assertEquals(11, new HashSet<>(rows(acts)).size());
	}

	/** Sends a request to the server as the logged-in staff (setting up data through its own API). */
	private static void post(Activity screen, String path, String json) throws Exception {
		// Requests go to the local stub server on Host.PORT under /ld/, with the logged-in user's
		// session header.
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/ld/" + path)
				.openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setRequestProperty("session", UserInfoHelper.getSession(screen));
		http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		// Reading the response sends the request, and any answer whose body lacks RCode 200 fails
		// the test.
		assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"RCode\":\"200\""));
	}

	/** Taps the row with the label in a list of the popup shown last. */
	private static void choose(int listId, String label) {
		PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
		// Fails early if the filter tap showed no popup, since the popup taken would then be a
		// stale one.
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (label.equals(String.valueOf(adapter.getItem(i)))) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				Host.settle();
				return;
			}
		}
		throw new AssertionError(label + " not offered");
	}

	/** Opens a range picker of the custom filter, turns its wheels and confirms. */
	private static void pickRange(Activity custom, int row, int start, int end) {
		// The row tap opens the picker popup. The wheels are set by index and the commit_pick
		// button confirms, which writes the range text on the screen.
		Host.click(custom, row);
		PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.start)).setCurrentItem(start);
		((WheelView) popup.getContentView().findViewById(R.id.end)).setCurrentItem(end);
		popup.getContentView().findViewById(R.id.commit_pick).performClick();
		Host.settle();
	}

	/** The estate names or activity titles the screen's list holds. */
	private static List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(
				screen instanceof NewActActivity ? R.id.allCitiesList : R.id.allHousesList);
		List<String> out = new ArrayList<>();
		// A hidden list counts as empty, so a screen showing its empty state compares as no rows
		// rather than as stale adapter contents.
		if (!list.isShown()) {
			return out;
		}
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Items that are neither an estate nor an activity are skipped.
			if (item instanceof EstateBean) {
				out.add(((EstateBean) item).getEstName());
			} else if (item instanceof ActBean) {
				out.add(((ActBean) item).getActTitle());
			}
		}
		return out;
	}
}
