/*
 * Checks the news screens against a stub server: the feed with its 我的 and 全部 tabs, one news item,
 * and the news of one estate. Tests read rows through the list adapter, build row views with row
 * to click like and share, and check server-side counters with info. They set up data with post,
 * and both go through call, which sends HTTP with the logged-in session. One test stops the server
 * and fills the two local news tables, so both tabs page from stored data.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.activity.navigate2.ImageViewBrowserActivity;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.NewsInfo;
import com.jalratix.ec.liandong.db.AllNewsTableHelper;
import com.jalratix.ec.liandong.db.NewsTableHelper;
import com.umeng.socialize.controller.UMSocialService;

import java.net.HttpURLConnection;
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

/** The news of the 发现 tab: the 我的/全部 feed, one news item, and one estate's news. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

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
	public void newsFeedTabsPageCountNewItemsAndLikeOrShareARow() throws Exception {
		Activity main = Host.login("13800000001", "123456");
		// Once the unread count is set, opening the feed lands on 我的, and the feed then sets the
		// count back to zero.
		CommonMsgHelper.setMyInfoNum(main, 2);
		Host.click(main, R.id.estInfoLayout);
		Activity news = Host.next();
		assertTrue(news instanceof NewsActivity);
		// Unread items open the 我的 tab: news of the followed estates 1, 3 and 5.
		assertEquals(Arrays.asList("锦绣华庭三期加推", "锦绣华庭佣金上调", "滨江壹号十月结佣到账", "东山雅苑新推楼栋",
				"滨江壹号样板间开放"), rows(news));
		assertEquals(0, CommonMsgHelper.getMyInfoNum(news));
		// The banner counts the five items that were loaded.
		assertEquals("有5条新消息", ((TextView) news.findViewById(R.id.incomText)).getText().toString());

		// Like and share from the first row.
		View row = row(news, 0);
		// Each tap settles so the like request finishes: the first raises the row's count to 4,
		// and the second gets the already-liked toast.
		row.findViewById(R.id.zanLayout).performClick();
		Host.settle();
		assertEquals("4", ((TextView) row.findViewById(R.id.newsZan)).getText().toString());
		row.findViewById(R.id.zanLayout).performClick();
		Host.settle();
		assertEquals("您已经赞过了", Host.toast());
		row.findViewById(R.id.shareLayout).performClick();
		Host.settle();
		// The shared text is the estate name in brackets followed by the title.
		assertEquals("【天河锦绣华庭】锦绣华庭三期加推", UMSocialService.getLastShare().content);
		// The server's own counters confirm that the like and the share reached it.
		JsonObject data = info(news, "1").getAsJsonObject("InfoData");
		assertEquals(4, data.get("AttitudesCnt").getAsInt());
		assertEquals(1, data.get("RepostCnt").getAsInt());

		// 全部: pages of ten by ModDate; a tab refresh after paging starts again from the top.
		Host.click(news, R.id.allInfoLayout);
		// 全部 loads ten rows ordered by ModDate, and the footer adds the remaining two.
		assertEquals(10, rows(news).size());
		news.findViewById(com.cyrotor.framework.R.id.mPullFooterView).performClick();
		Host.settle();
		assertEquals(12, rows(news).size());
		assertEquals("江南西商务中心招商", rows(news).get(11));
		post(news, "Info", "{\"EstId\":\"1\",\"InfoTitle\":\"锦绣华庭四期认筹\"}");
		// The new-item flag plus a new tap on the tab reload from the top, so the posted item
		// comes first and the flag is cleared.
		CommonMsgHelper.setAllInfo(news, true);
		Host.click(news, R.id.allInfoLayout);
		assertEquals(10, rows(news).size());
		assertEquals("锦绣华庭四期认筹", rows(news).get(0));
		assertEquals("有1条新消息", ((TextView) news.findViewById(R.id.incomText)).getText().toString());
		assertTrue(!CommonMsgHelper.getAllInfo(news));
	}

	@Test
	public void bothTabsOfflinePageOnThroughEqualDates() {
		Activity main = Host.login("13800000001", "123456");
		// With the server down, both tabs can only page through the local tables filled below.
		Host.stopServer();
		ArrayList<NewsInfo> stored = new ArrayList<>();
		for (int i = 0; i < 21; i++) {   // the second page ends inside 11 items of one date
			NewsInfo info = new NewsInfo();
			info.setInfoId("n" + i);
			info.setInfoTitle("资讯" + i);
			// Ten items share one ModDate and the next eleven share an older one, so a page break
			// falls among equal dates and the 21st item must still arrive.
			info.setModDate(i < 10 ? "1700000002" : "1700000001");
			stored.add(info);
		}
		// Both tables get the same 21 items, so 我的 and 全部 page alike.
		new NewsTableHelper(main).insertList(main, stored);
		new AllNewsTableHelper(main).insertList(main, stored);
		CommonMsgHelper.setMyInfoNum(main, 1);   // opens the 我的 tab
		Host.click(main, R.id.estInfoLayout);
		Activity news = Host.next();
		for (int i = 0; i < 2; i++) {
			assertEquals(20, rows(news).size());   // the count request's failure loads a page too
			news.findViewById(com.cyrotor.framework.R.id.mPullFooterView).performClick();
			Host.settle();
			assertEquals(21, rows(news).size());
			// Switching to 全部 sets up the second round of the loop, which repeats the same check
			// there.
			Host.click(news, R.id.allInfoLayout);
		}
	}

	@Test
	public void newsItemShowsItsContentAndLikesSharesOpensImagesLinksAndEstate() throws Exception {
		Activity main = Host.login("13800000001", "123456");
		Host.click(main, R.id.estInfoLayout);
		Activity news = Host.next();
		((ListView) news.findViewById(R.id.pullListView)).performItemClick(null, 1, 0);
		Activity item = Host.next();
		assertTrue(item instanceof InfoDetailActivity);
		String shown = Host.texts(item).toString();
		assertTrue(shown, shown.contains("锦绣华庭三期加推") && shown.contains("锦绣华庭三期加推：详情请联系案场经理。")
				&& shown.contains("来自天河锦绣华庭") && shown.contains("天河锦绣华庭"));
		// Opening the item makes the server count a visit.
		assertEquals(22, info(item, "1").getAsJsonObject("InfoData").get("VisitCnt").getAsInt());

		ListView images = (ListView) item.findViewById(R.id.infoGridView);
		// The image list also has a header at position 0, so it holds count minus one images, and
		// position 1 opens the browser at index 0.
		assertEquals(1, images.getAdapter().getCount() - 1);
		images.performItemClick(null, 1, 0);
		Intent browser = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(ImageViewBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(0, browser.getIntExtra("index", -1));
		// Tapping the source title opens that estate's detail with estid 1.
		Host.click(item, R.id.infoDetailTitle);
		Intent estate = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(HousesDetailActivity.class.getName(), estate.getComponent().getClassName());
		assertEquals("1", estate.getStringExtra("estid"));

		Host.click(item, R.id.tab_zan);
		assertEquals("4", ((TextView) item.findViewById(R.id.text_zan)).getText().toString());
		Host.click(item, R.id.tab_share);
		assertEquals("【天河锦绣华庭】锦绣华庭三期加推", UMSocialService.getLastShare().content);
		assertEquals(1, info(item, "1").getAsJsonObject("InfoData").get("RepostCnt").getAsInt());

		// Back hands the new like count to the feed's row.
		Host.click(item, R.id.back);
		// Back sets result code 20122, and the feed uses that result to update the row's like
		// count.
		assertEquals(20122, shadowOf(item).getResultCode());
		shadowOf(news).receiveResult(item.getIntent(), shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
		assertEquals("4", ((TextView) row(news, 0).findViewById(R.id.newsZan)).getText().toString());

		// A link in the content opens the in-app browser; a system message loads from SysInfo.
		String id = post(news, "Info", "{\"EstId\":\"2\",\"InfoTitle\":\"开盘直播\",\"InfoContent\":\"直播地址 "
				+ "http://127.0.0.1:9980/share/est/2 欢迎观看\"}").getAsJsonObject("Data").get("InfoId").getAsString();
		// The item just posted is opened by the id the post returned, and its time shows as 刚刚.
		Activity linked = Host.launch(new Intent(Host.app(), InfoDetailActivity.class).putExtra("infoId", id));
		assertTrue(Host.texts(linked).toString().contains("刚刚"));
		TextView content = (TextView) linked.findViewById(R.id.infoDetailContent);
		// A tap on the link runs the first clickable span there, as LinkMovementMethod does.
		int at = content.getText().toString().indexOf("http://") + 3;
		((Spanned) content.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(content);
		// The in-app browser gets exactly the URL, ending where the space after it begins.
		Intent web = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:9980/share/est/2", web.getStringExtra("param_url"));
		// The SysInfo extra makes the screen load id 904 as a system message instead of as news.
		Activity sys = Host.launch(new Intent(Host.app(), InfoDetailActivity.class).putExtra("infoId", "904")
				.putExtra("SysInfo", "SysInfo"));
		shown = Host.texts(sys).toString();
		assertTrue(shown, shown.contains("您的客户已到访") && shown.contains("您报备的客户张先生已到访天河锦绣华庭。"));
	}

	@Test
	public void oneEstatesNewsListsItsItems() {
		Host.login("13800000001", "123456");
		// The estate name passed in becomes the screen's title, and only estate 3's news is
		// listed.
		Activity all = Host.launch(new Intent(Host.app(), AllInfoActivity.class).putExtra("estid", "3")
				.putExtra("estname", "珠江新城滨江壹号"));
		assertEquals("珠江新城滨江壹号", ((TextView) all.findViewById(R.id.topTitle)).getText().toString());
		assertEquals(Arrays.asList("滨江壹号十月结佣到账", "滨江壹号样板间开放"), rows(all));
		((ListView) all.findViewById(R.id.pullListView)).performItemClick(null, 2, 0);
		Intent item = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(InfoDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("9", item.getStringExtra("infoId"));
	}

	private static List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.pullListView);
		List<String> out = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		// A list that has no adapter yet reads as empty instead of throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof NewsInfo) {
				out.add(((NewsInfo) adapter.getItem(i)).getInfoTitle());
			}
		}
		return out;
	}

	/** The row view the feed's list shows for an item. */
	private static View row(Activity screen, int index) {
		ListView list = (ListView) screen.findViewById(R.id.pullListView);
		// index + 1 skips the header at adapter position 0, and the fresh view is bound to the
		// same click handlers as a shown row.
		return list.getAdapter().getView(index + 1, null, list);
	}

	/** One news item as the server now holds it. */
	private static JsonObject info(Activity screen, String id) throws Exception {
		// Reads the item straight from the server so the counters reflect what the server saved.
		return call(screen, "GET", "Info?id=" + id, null).getAsJsonObject("Data");
	}

	/** Sets up data through the server's own API, as the logged-in staff. */
	private static JsonObject post(Activity screen, String path, String json) throws Exception {
		JsonObject answer = call(screen, "POST", path, json);
		// The whole answer is the failure message, so a rejected setup shows why.
		assertEquals(answer.toString(), "200", answer.get("RCode").getAsString());
		return answer;
	}

	/**
	 * A body is written only when json is given. Reading the input stream sends the request, and
	 * HttpURLConnection throws there on an error status.
	 */
	private static JsonObject call(Activity screen, String method, String path, String json) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/ld/" + path)
				.openConnection();
		http.setRequestMethod(method);
		http.setRequestProperty("session", UserInfoHelper.getSession(screen));
		if (json != null) {
			http.setDoOutput(true);
			http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}
}
