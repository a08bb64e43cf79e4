/*
 * Walks through the estates tab and the screens an estate opens, after logging in to the local
 * server started before each test. The estates-tab tests reach the tab's fragment through
 * estatesTab(), which also stores the main activity for returning a result later. The detail tests
 * launch HousesDetailActivity directly with an "estid" extra. Most checks compare the texts on
 * screen, started intents and toasts; others query the server's JSON through server(), using the
 * app's own headers so the session of the login applies. Popups, action sheets and pager pages are
 * found through Robolectric shadows and by walking view trees.
 */
package com.jalratix.ec.liandong.activity.navigate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.navigate1.Custom4ListActivity;
import com.jalratix.ec.liandong.common.Heads;
import com.umeng.socialize.controller.UMSocialService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of the estates tab and of the screens an estate opens, run from the login of a seed
 * account against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EstatesJobsTest {

	@Before
	public void setUp() {
		Host.startServer();
		Host.locate(23.137, 113.3275);
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	/** The newest estates with the radius, sort (只看现金奖) and type filters, the empty state, a row. */
	@Test
	public void newestEstatesFilterAndOpenAnEstate() {
		View tab = estatesTab();
		ListView list = (ListView) tab.findViewById(R.id.allHousesList);
		// The full row string is passed as the message so a mismatch prints it.
		assertTrue(rows(list), rows(list).startsWith("天河锦绣华庭,体育西时代公馆,"));

		tab.findViewById(R.id.img_frush_click).performClick();   // a fresh fix, then 附近 → 3000米
		Host.settle();
		tab.findViewById(R.id.topfilter01).performClick();
		pick(R.id.popList1, 0);
		// Entry 0 of the first list followed by entry 0 of the second sets the radius, labelled
		// 3000米, which leaves five estates.
		pick(R.id.popList2, 0);
		assertEquals("3000米", text(tab, R.id.topfilter01));
		assertEquals("天河锦绣华庭,体育西时代公馆,珠江新城滨江壹号,天河北悦澜府,环市东汇景公寓,", rows(list));
		tab.findViewById(R.id.topfilter03).performClick();
		// Entry 3 of the sort popup is 只看现金奖; within the radius it keeps three estates.
		pick(R.id.popList, 3);
		assertEquals("只看现金奖", text(tab, R.id.topfilter03));
		assertEquals("天河锦绣华庭,珠江新城滨江壹号,天河北悦澜府,", rows(list));
		tab.findViewById(R.id.topfilter02).performClick();
		pick(R.id.popList, 2);                                     // 别墅: none near
		assertTrue(tab.findViewById(R.id.xiaomu).isShown());
		tab.findViewById(R.id.topfilter02).performClick();
		pick(R.id.popList, 0);                                     // 不限 again
		assertFalse(tab.findViewById(R.id.xiaomu).isShown());

		list.performItemClick(null, 2, 2);
		// The detail title confirms which estate the clicked row opened.
		Activity detail = Host.next();
		assertTrue(detail instanceof HousesDetailActivity);
		assertEquals("珠江新城滨江壹号", text(detail, R.id.topTitle));
	}

	/** Pull-up to the last page, then the custom filter from Custom4ListActivity. */
	@Test
	public void newestEstatesCustomFilterAndPaging() {
		View tab = estatesTab();
		ListView list = (ListView) tab.findViewById(R.id.allHousesList);
		// rows() ends every name with a comma, and String.split drops the trailing empty string,
		// so the length is the number of names: a full page of 10.
		assertEquals(10, rows(list).split(",").length);            // a full page: paging on
		// Clicking the footer asks for the next page; it holds only two more estates, 12 in all,
		// and the footer then reads 没有更多了.
		tab.findViewById(R.id.mPullFooterView).performClick();
		Host.settle();
		assertEquals("天河锦绣华庭,体育西时代公馆,珠江新城滨江壹号,员村云港湾,越秀东山雅苑,海珠琶洲悦府,江南西商务中心,"
				+ "天河北悦澜府,环市东汇景公寓,海珠江畔雅居,天河智慧城科技园,北京路骑楼雅苑,", rows(list));
		assertEquals("没有更多了", text(tab, R.id.footerTipsTextView));

		tab.findViewById(R.id.right).performClick();
		Activity custom = Host.next();
		assertTrue(custom instanceof Custom4ListActivity);
		Host.click(custom, R.id.lay03);
		PopupWindow wheel = shadowOf(Host.app()).getLatestPopupWindow();
		((com.jalratix.ec.liandong.widget.pickview.WheelView) wheel.getContentView().findViewById(R.id.wheelView)).setCurrentItem(4);
		wheel.getContentView().findViewById(R.id.commit_pick).performClick();
		Host.click(custom, R.id.commit);
		// The result set on Custom4ListActivity is handed back to the main activity by hand. This
		// needs estatesMain, so estatesTab() must have run earlier in this test.
		shadowOf(estatesMain).receiveResult(custom.getIntent(), shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
		Host.next();
		Host.settle();
		assertEquals("4室户", text(tab, R.id.right));
		assertEquals("天河锦绣华庭,珠江新城滨江壹号,越秀东山雅苑,江南西商务中心,", rows(list));
	}

	/** The estate detail: its data, the 户型 row from ProductReq, and the visit log. */
	@Test
	public void estateDetailShowsItsDataAndLogsTheVisit() throws Exception {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("3");
		// Joining with "|" keeps the view order, so the prefix checks the first texts on the
		// screen in sequence.
		String shown = String.join("|", Host.texts(detail));
		assertTrue(shown, shown.startsWith("珠江新城滨江壹号|3张|浏览376  报备1  来电14|天河区|住宅|佣金：|1.2%|27|"));
		assertTrue(shown, shown.contains("|现金奖励|2000|客户说辞|"));
		assertTrue(shown, shown.contains("|楼盘活动|滨江壹号开盘冲刺|剩余11天|查看全部1个活动|案场联系人|王芳(销售经理)|查看全部2位联系人|户型|"));
		assertTrue(detail.findViewById(R.id.detailContract).isShown());   // 合同未签
		assertEquals(2f, ((android.widget.RatingBar) detail.findViewById(R.id.ratingBar)).getRating(), 0f);
		// The screen showed 浏览376, and opening it logged one more visit, so the server now holds
		// 377.
		assertEquals(377, estData("3").get("VisitCnt").getAsInt());

		Host.click(detail, R.id.xxLayout);
		String base = text(Host.next(), R.id.baseInfo);
		assertTrue(base, base.contains("规划面积：165000平米\n建筑面积：42000平米\n规划户数：980户\n车  位  数：350个\n"
				+ "产权年限：70年\n容  积  率：3.1\n绿  化  率：35%\n物  业  费：6.8元/平米/月"));
	}

	@Test
	public void followAndUnfollowAnEstate() throws Exception {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("4");
		assertFalse(detail.findViewById(R.id.cashLayout).isShown());   // no cash prize
		Host.click(detail, R.id.detailWrite);
		assertEquals("关注成功", Host.toast());
		assertTrue(followed("4"));
		// A follow raises FollowCnt from 38 to 39, and cancelling it brings it back to 38.
		assertEquals(39, estData("4").get("FollowCnt").getAsInt());
		Host.click(detail, R.id.detailWrite);
		assertEquals("取消关注", Host.toast());
		assertFalse(followed("4"));
		assertEquals(38, estData("4").get("FollowCnt").getAsInt());
	}

	/** A follow the server refuses (the estate was withdrawn meanwhile) leaves the button as it was. */
	@Test
	public void aRefusedFollowLeavesTheButton() throws Exception {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("4");
		// The leading slash sends this request to the server root instead of the /ld/ API path.
		server("/admin/withdraw?type=est&id=4");
		Host.click(detail, R.id.detailWrite);
		assertEquals("楼盘不存在", Host.toast());
		// The tag stays "0", the unfollowed state, because the refused reply must not flip the
		// button.
		assertEquals("0", detail.findViewById(R.id.detailWrite).getTag());
		assertFalse(followed("4"));
	}

	/** A like (once only) and a share through the share board and WeChat. */
	@Test
	public void likeAndShareAnEstate() throws Exception {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("4");
		Host.click(detail, R.id.detailZanLayout);
		assertEquals("33", text(detail, R.id.detailZan));
		// The second like is refused with a toast, and the count stays at 33.
		Host.click(detail, R.id.detailZanLayout);
		assertEquals("您已经赞过了", Host.toast());
		assertEquals("33", text(detail, R.id.detailZan));

		// Clearing first ensures awaitShare waits for this share rather than returning an earlier
		// one.
		UMSocialService.clearLastShare();
		Host.click(detail, R.id.detailRedirect);
		UMSocialService.LastShare share = awaitShare();
		assertEquals("精品楼盘推荐，【员村云港湾】所在区域：天河区；均价38000元/平米http://127.0.0.1:9980/share/est/4", share.content);
		// Picking WeChat on the share board must be accepted before the request sent to WeChat is
		// read.
		assertTrue(share.click(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN));
		com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = (com.tencent.mm.sdk.openapi.SendMessageToWX.Req) com.tencent.mm.sdk.openapi.IWXAPI.getLastReq();
		assertNotNull(req);
		JsonObject data = estData("4");
		assertEquals(33, data.get("AttitudesCnt").getAsInt());
		// The server holds the like and the share: AttitudesCnt 33 and RepostCnt 13.
		assertEquals(13, data.get("RepostCnt").getAsInt());
	}

	/** A certified user calls the first contact; the call is logged, then handed to the dialer. */
	@Test
	public void callTheFirstContactOrAddIt() throws Exception {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("4");
		Host.click(detail, R.id.ContactLayout1);
		sheet("拨打电话");
		Intent call = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000003", call.getDataString());
		// Estate 4 stays at 17 calls in the rejected-user test, so this call adds exactly one,
		// giving 18.
		assertEquals(18, estData("4").get("LaiDianCnt").getAsInt());
		Host.click(detail, R.id.ContactLayout1);
		sheet("添加到我的联系人");
		// The same contact row opens the sheet again, this time to save the contact.
		assertEquals("添加成功", Host.toast());
	}

	/** The gate for a rejected certification: 重新认证 opens the certification screen, no call. */
	@Test
	public void aRejectedUserIsSentToCertification() throws Exception {
		Host.login("13800000006", "123456");
		Activity detail = openEstate("4");
		Host.click(detail, R.id.ContactLayout1);
		android.app.AlertDialog gate = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("认证不通过", shadowOf(gate).getTitle().toString());
		assertEquals("认证资料有误，修改了再提交吧！", shadowOf(gate).getMessage().toString());
		// The positive button of the gate leads to the certification screen.
		gate.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertTrue(Host.next() instanceof com.jalratix.ec.liandong.activity.login.RenzhengActivity);
		// Still 17: a rejected user's tap logs no call.
		assertEquals(17, estData("4").get("LaiDianCnt").getAsInt());
	}

	/** The gate while the certification is under review only tells so. */
	@Test
	public void aUserUnderReviewIsOnlyTold() {
		Host.login("13800000005", "123456");
		Activity detail = openEstate("4");
		Host.click(detail, R.id.ContactLayout1);
		android.app.AlertDialog gate = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("认证审核中", shadowOf(gate).getTitle().toString());
		gate.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		// Under review, the positive button only closes the gate and starts no screen.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void baseAndContractInfo() {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("3");
		Host.click(detail, R.id.xxLayout);
		String base = String.join("|", Host.texts(Host.next()));
		assertTrue(base, base.contains("开  发  商：佛联地产有限公司"));
		assertTrue(base, base.contains("车  位  数：350个"));
		assertTrue(base, base.contains("|距地铁站约600米，多条公交线路经过|"));
		Host.click(detail, R.id.htLayout);
		Activity contract = Host.next();
		String shown = String.join("|", Host.texts(contract));
		// The two lines sit in one TextView, joined by a newline.
		assertTrue(shown, shown.contains("楼盘状态：来访期\n归属部门：华南建筑部"));
		assertTrue(shown, shown.contains("|独家代理（华信地产代理有限公司）|"));
		assertTrue(contract.findViewById(R.id.detailContract).isShown());
	}

	/** Unit types per tab; a tap on a plan opens it full screen; a tap there closes it. */
	@Test
	public void unitTypesAndTheirPlans() {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("3");
		Host.click(detail, R.id.typeLayout);
		Activity types = Host.next();
		assertTrue(types instanceof ProductListActivity);
		String shown = String.join("|", Host.texts(types));
		// The joined texts begin with the title, the three tab labels, then the first unit type's
		// fields.
		assertTrue(shown, shown.startsWith("A户型|A户型|B户型|C户型|建筑面积|81平米|物业类型|平层|户型|2室1厅1卫|装修情况|毛坯|"));
		((android.support.v4.view.ViewPager) types.findViewById(R.id.pager)).setCurrentItem(1);
		Host.settle();
		// The title follows the pager page: page 1 shows B户型.
		assertEquals("B户型", text(types, R.id.topTitle));
		((android.support.v4.view.ViewPager) types.findViewById(R.id.pager)).setCurrentItem(0);
		Host.settle();
		// Several pager pages hold a view with the same id, so only the one currently shown is
		// taken.
		View plan = visible(types.findViewById(R.id.pager), R.id.detailViewPager);
		// The plan receives raw touch events instead of performClick.
		tap(plan);
		Activity viewer = Host.next();
		assertTrue(viewer instanceof ImageViewBrowserActivity);
		assertEquals("1/1", text(viewer, R.id.num));
		assertEquals("2室1厅", text(viewer, R.id.name));
	}

	/** An estate without unit types. */
	@Test
	public void noUnitTypesClosesTheScreen() {
		Host.login("13800000001", "123456");
		com.jalratix.ec.liandong.bean.EstateBean est = new com.jalratix.ec.liandong.bean.EstateBean();
		est.setEstId("99");
		// The test expects estate 99 to have no unit types, so the screen shows a toast and
		// finishes itself.
		Activity types = Host.launch(new Intent(Host.app(), ProductListActivity.class).putExtra("est", est));
		assertEquals("暂未添加户型", Host.toast());
		assertTrue(types.isFinishing());
	}

	/** The album by category, and an image saved to the gallery. */
	@Test
	public void albumByCategoryAndSaveAnImage() {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("3");
		Host.click(detail, R.id.detailImagLayout);
		Activity album = Host.next();
		assertTrue(album instanceof HousesImageBrowserActivity);
		// The 平面图 category has no images, so its button is disabled.
		assertFalse(album.findViewById(R.id.imageType1).isEnabled());   // no 平面图
		assertEquals("1/1", text(album, R.id.num));
		Host.click(album, R.id.imageType4);
		assertEquals("1/1", text(album, R.id.num));
		album = Host.recreate(album);   // a rotation keeps the images
		assertTrue(album.findViewById(R.id.imageType4).isEnabled());
		// Resetting the toasts makes awaitToast wait for the save message instead of returning an
		// earlier toast.
		org.robolectric.shadows.ShadowToast.reset();
		Host.click(album, R.id.downloadImg);
		assertEquals("已保存到相册", awaitToast());
		// The first insert the content resolver recorded went to external images in MediaStore.
		assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(Host.app().getContentResolver()).getInsertStatements().get(0).getUri());
	}

	/** The activity detail, its images, contacts, like, share, link and visit. */
	@Test
	public void activityDetail() throws Exception {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("3");
		assertTrue(detail.findViewById(R.id.actLayout).isShown());
		Host.click(detail, R.id.actDetailLayout);
		Activity act = Host.next();
		assertTrue(act instanceof ActDetailActivity);
		String shown = String.join("|", Host.texts(act));
		assertTrue(shown, shown.startsWith("滨江壹号开盘冲刺|所属楼盘|珠江新城滨江壹号|活动时间|"));
		assertTrue(shown, shown.contains("|剩余11天|现金奖励|5000|其他奖励|到访即送精美礼品一份|活动介绍|开盘当天成交每套奖励5000元。"));
		assertEquals("王芳(销售经理)", text(act, R.id.name));
		// Opening the activity detail logs a visit, and the server's VisitCnt reads 48.
		assertEquals(48, server("Activity?id=3").getAsJsonObject("Data").getAsJsonObject("ActData").get("VisitCnt").getAsInt());

		Host.click(act, R.id.tab_zan);
		assertEquals("7", text(act, R.id.text_zan));
		UMSocialService.clearLastShare();
		Host.click(act, R.id.tab_share);
		assertEquals("【珠江新城滨江壹号】滨江壹号开盘冲刺http://127.0.0.1:9980/share/act/3", awaitShare().content);
		// The share is stored on the server, and RepostCnt reads 3.
		assertEquals(3, server("Activity?id=3").getAsJsonObject("Data").getAsJsonObject("ActData").get("RepostCnt").getAsInt());

		Host.click(act, R.id.call);
		sheet("拨打电话");
		assertEquals("tel:13800000002", shadowOf(Host.app()).getNextStartedActivity().getDataString());

		TextView intro = (TextView) act.findViewById(R.id.name_introduction);
		// The introduction text holds a ClickableSpan; clicking the first one opens the browser
		// with the activity's share link.
		android.text.style.ClickableSpan[] links = ((android.text.Spanned) intro.getText()).getSpans(0, intro.length(), android.text.style.ClickableSpan.class);
		links[0].onClick(intro);
		Activity web = Host.next();
		assertEquals("http://127.0.0.1:9980/share/act/3", web.getIntent().getStringExtra(com.jalratix.ec.liandong.activity.navigate1.WebviewActivity.PARAM_URL));

		tap(visible(act.findViewById(R.id.lay_topimg), R.id.detailViewPager));
		Activity viewer = Host.next();
		assertTrue(viewer instanceof ImageViewBrowserActivity);
		assertEquals("1/1", text(viewer, R.id.num));
	}

	/** An estate's activities from the estate (handed list) and from an activity (fetched). */
	@Test
	public void anEstatesActivitiesBothWaysIn() {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("1");
		Host.click(detail, R.id.actMoreLayout);
		Activity acts = Host.next();
		assertTrue(acts instanceof ActListOfEstActivity);
		String shown = String.join("|", Host.texts(acts));
		assertTrue(shown, shown.startsWith("天河锦绣华庭|锦绣华庭认筹送家电|"));
		assertTrue(shown, shown.contains("|锦绣华庭周末看房团|"));
		((ListView) acts.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		Activity act = Host.next();
		assertEquals("锦绣华庭周末看房团", text(act, R.id.topTitle));
		// From an activity, the estate's list is fetched from the server instead of being handed
		// over; it has 2 entries.
		Host.click(act, R.id.other_act);
		Activity fetched = Host.next();
		assertEquals("天河锦绣华庭", text(fetched, R.id.topTitle));
		assertEquals(2, ((ListView) fetched.findViewById(R.id.listView)).getAdapter().getCount());
	}

	/** All contacts; a call is logged and dialled, a follow is stored on the server. */
	@Test
	public void allContactsCallOrFollow() throws Exception {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("3");
		Host.click(detail, R.id.ContactLayoutMore);
		Activity all = Host.next();
		assertTrue(all instanceof AllContactsActivity);
		// Host.texts lists the header, then each contact's name and number.
		assertEquals("[案场联系人, 王芳(销售经理), 13800000002, 陈伟(案场经理), 13800000003]", Host.texts(all).toString());
		ListView list = (ListView) all.findViewById(R.id.listView);
		list.performItemClick(null, 1, 1);
		sheet("拨打电话");
		assertEquals("tel:13800000003", shadowOf(Host.app()).getNextStartedActivity().getDataString());
		// Estate 3 showed 来电14, and this call adds one, giving 15.
		assertEquals(15, estData("3").get("LaiDianCnt").getAsInt());
		list.performItemClick(null, 1, 1);
		sheet("添加到我的联系人");
		assertEquals("添加成功", Host.toast());
		// The followed staff list on the server starts with the contact from row 1, 陈伟.
		assertEquals("陈伟", server("FollowStaff?_rCnt=").getAsJsonArray("Data").get(0).getAsJsonObject().get("CnName").getAsString());
	}

	@Test
	public void theEstateOnTheMap() {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("3");
		Host.click(detail, R.id.addressLayout);
		Activity map = Host.next();
		assertEquals("[珠江新城滨江壹号, 珠江新城滨江壹号\n纬度:23.135\n经度:113.36]", Host.texts(map).toString());
	}

	/** The write button of a managed estate offers both posts. */
	@Test
	public void managersPostFromTheWriteButton() {
		Host.login("13800000001", "123456");
		Activity detail = openEstate("1");
		Host.click(detail, R.id.detailWrite);
		sheet("发布消息");
		Intent info = shadowOf(Host.app()).getNextStartedActivity();
		// Compares only the simple class name by removing everything up to the last dot.
		assertEquals("ReleaseInfoActivity", info.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals("1", info.getStringExtra("EstId"));
		Host.click(detail, R.id.detailWrite);
		sheet("发布活动");
		Intent act = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals("ReleaseActActivity", act.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		// The activity post screen is started with pageId "fb001" instead of the estate id.
		assertEquals("fb001", act.getStringExtra("pageId"));
	}

	// ------------------------------------------------------------------ helpers

	private static Activity estatesMain;

	/** Logs in and opens the estates tab; returns the tab's view. */
	private static View estatesTab() {
		estatesMain = Host.login("13800000001", "123456");
		Host.click(estatesMain, R.id.lay_02);
		// The tab's root view comes from the fragment in the fragment_contacts container of the
		// main activity.
		return ((FragmentActivity) estatesMain).getSupportFragmentManager().findFragmentById(R.id.fragment_contacts).getView();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The first shown view with the id under root. */
	private static View visible(View root, int id) {
		// Depth-first: a view matches only if it has the id and isShown(), which requires every
		// ancestor to be visible as well.
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = visible(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger down and up on the same spot. */
	private static void tap(View view) {
		// Both events share down time t, and the up event follows 50 ms later at the same point
		// (10, 10), so the view sees a short tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Host.settle();
	}

	/** The share board opens once the image loader has the icon (its own threads). */
	private static UMSocialService.LastShare awaitShare() throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 seconds, settling the main looper each time; if
		// no share arrives, it returns null.
		for (int i = 0; i < 100 && UMSocialService.getLastShare() == null; i++) {
			Thread.sleep(50);
			Host.settle();
		}
		return UMSocialService.getLastShare();
	}

	private static String awaitToast() {
		// Same 5-second poll as awaitShare, used for toasts posted after work on another thread.
		for (int i = 0; i < 100 && Host.toast() == null; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait with an unchecked exception so callers need no throws
				// clause.
				throw new IllegalStateException(e);
			}
			Host.settle();
		}
		return Host.toast();
	}

	private static boolean followed(String estId) throws Exception {
		// Asks the server for the user's followed estates and looks for the id among them.
		for (com.google.gson.JsonElement e : server("FollowEstate?_rCnt=").getAsJsonArray("Data")) {
			if (estId.equals(e.getAsJsonObject().get("EstId").getAsString())) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject estData(String estId) throws Exception {
		// Returns the EstData object of the estate's detail reply, where the counters are read.
		return server("Estate/" + estId).getAsJsonObject("Data").getAsJsonObject("EstData");
	}

	private static Activity openEstate(String estId) {
		return Host.launch(new Intent(Host.app(), HousesDetailActivity.class).putExtra("estid", estId));
	}

	/**
	 * Items that are not EstateBean, such as footer entries, are skipped; every name is followed
	 * by a comma, and an empty list gives "".
	 */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof com.jalratix.ec.liandong.bean.EstateBean) {
				sb.append(((com.jalratix.ec.liandong.bean.EstateBean) o).getEstName()).append(',');
			}
		}
		return sb.toString();
	}

	/** Picks a row of the open filter popup. */
	private static void pick(int listId, int position) {
		PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		// Clicks with a fresh row view from the popup's adapter at that position, then settles so
		// the filtered list is shown.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Host.settle();
	}

	/** Taps an item of the open action sheet. */
	private static void sheet(String item) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView view = find(dialog.getWindow().getDecorView(), item);
		// Names the missing item in the failure message.
		assertNotNull(item, view);
		view.performClick();
		Host.settle();
	}

	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the stand-in server holds, asked with the app's own headers (session of the login). */
	private static JsonObject server(String path) throws Exception {
		String url = "http://127.0.0.1:" + Host.PORT + (path.startsWith("/") ? "" : "/ld/") + path;
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		for (Map.Entry<String, String> head : Heads.getHttpHead(Host.app()).entrySet()) {
			// Accept-Encoding is left out because HttpURLConnection does not unpack compressed
			// bodies, and the reply is read as plain UTF-8 JSON; headers without a value are
			// skipped.
			if (!"Accept-Encoding".equals(head.getKey()) && head.getValue() != null) {
				http.setRequestProperty(head.getKey(), head.getValue());
			}
		}
		// Any HTTP error status throws an IOException here.
		try (InputStream in = http.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	@Test
	public void anEstateWhoseRepliesFailedTakesTapsOnFollowAndImages() {
		Host.startServer().stop();   // every request of the detail screen fails
		// No login is done; the screen opens against a server that has already stopped.
		Activity estate = Host.launch(new Intent(Host.app(), HousesDetailActivity.class).putExtra("estid", "3"));
		Host.click(estate, R.id.detailWrite);
		Host.click(estate, R.id.detailImagLayout);
		// Taps on follow and on the album while every reply has failed must leave the screen open.
		assertFalse(estate.isFinishing());
	}

}
