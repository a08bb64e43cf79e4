/*
 * Drives the Mine tab of MainActivity under Robolectric, along with each screen its rows open.
 * Every test logs in against a StubServer that setUp starts and tearDown stops. Taps go through
 * Host.click, and Host.settle lets the queued work finish before any assertion. The helpers
 * answer, longPress, pullUp and sheet wrap that same pattern for dialogs, list rows, list paging
 * and action sheets. Results are checked three ways: the texts and adapters of the screens, the
 * intents and toasts the app raises, and what reached the server, which held reads by reflection
 * and admin and follow change over HTTP on Host.PORT.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.activity.login.LoginActivity;
import com.jalratix.ec.liandong.activity.login.RenzhengActivity;
import com.jalratix.ec.liandong.activity.navigate1.InfoDetailActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.NewsInfo;
import com.jalratix.ec.liandong.bean.Regist;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.db.SysMessageTableHelper;
import com.jalratix.ec.liandong.version.VersionSpf;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Mine tab (我的) and the screens its rows open, each run from the login against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	/**
	 * Set in setUp and read by held; it is static so the static helpers reach the server of the
	 * running test.
	 */
	private static StubServer server;

	@Before
	public void setUp() {
		server = Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	/** What the stand-in server now holds (a field of its store). */
	private static Object held(String field) throws Exception {
		// Reads StubServer's field store, then the named field of the store's declared type, both
		// through setAccessible so non-public fields can be read; an unknown name throws
		// NoSuchFieldException and fails the test.
		Field store = StubServer.class.getDeclaredField("store");
		store.setAccessible(true);
		Field f = store.getType().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(store.get(server));
	}

	/** Logs in and opens the 我的 tab; returns MainActivity. */
	static Activity mine(String mobile) {
		Activity main = Host.login(mobile, "123456");
		Host.click(main, R.id.lay_04);
		return main;
	}

	/** An operator call of the stand-in server (/admin/...). */
	static void admin(String path) throws Exception {
		// A plain GET; reading the whole body waits until the server has answered, and an error
		// status makes getInputStream throw, which fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
		try (InputStream in = c.getInputStream()) {
			in.readAllBytes();
		}
	}

	/** Answers the newest dialog with the given button and lets the app go on. */
	static AlertDialog answer(String title, int button) {
		// Takes the most recently created alert dialog, so a test must answer one dialog before
		// another opens; a null title skips the title check.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (title != null) {
			assertEquals(title, shadowOf(dialog).getTitle().toString());
		}
		dialog.getButton(button).performClick();
		// Runs the work the click queued before the caller checks its effect.
		Host.settle();
		return dialog;
	}

	static boolean shown(Activity activity, int id) {
		// Only VISIBLE counts as shown: INVISIBLE and GONE both give false.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void mineTabShowsProfileBadgesAndFollowsApproval() throws Exception {
		// Both badge sources are set before login: two unread system messages and a version that
		// is not the latest, so num_cnt_sysmsg and num_setting show while the other counters and
		// the lay_manageest row stay hidden.
		CommonMsgHelper.setSysMsg(Host.app(), 2);
		VersionSpf.setVerIsLast(Host.app(), false);
		Activity main = mine("13800000005");
		String texts = String.join("|", Host.texts(main));
		assertTrue(texts, texts.contains("赵磊|13800000005") && texts.contains("审核中"));
		assertTrue(shown(main, R.id.num_cnt_sysmsg) && shown(main, R.id.num_setting));
		assertTrue(!shown(main, R.id.num_regist) && !shown(main, R.id.num_est_follow) && !shown(main, R.id.num_cnt_action));
		assertTrue(!shown(main, R.id.lay_manageest));

		Host.click(main, R.id.lay_sysmsg);
		assertTrue(Host.next() instanceof SysMessageActivity);
		// Opening the message screen clears the unread count to 0.
		assertEquals(0, CommonMsgHelper.getSysMsg(main));

		// The operator approves staff 100005; revisiting the tab lets the app see it, and the
		// positive answer to 认证通过 opens LoginActivity and finishes MainActivity.
		admin("/admin/approve?staffNo=100005&status=1");
		Host.click(main, R.id.lay_04);
		answer("认证通过", DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.next() instanceof LoginActivity);
		assertTrue(main.isFinishing());
	}

	@Test
	public void uncertifiedStaffIsPromptedAndRejectionLeadsToCertification() throws Exception {
		Activity main = mine("13800000004");
		assertTrue(String.join("|", Host.texts(main)).contains("立刻认证"));
		Host.click(main, R.id.lay_regist);
		// For an uncertified staff, both the registration row and the profile row raise the same
		// 认证提示 prompt; the negative answer stays on the tab, the positive one opens
		// RenzhengActivity.
		answer("认证提示", DialogInterface.BUTTON_NEGATIVE);
		Host.click(main, R.id.lay_person);
		answer("认证提示", DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.next() instanceof RenzhengActivity);

		// status=2 rejects the staff, so the next visit to the tab shows 认证不通过, whose positive
		// answer opens the certification form again.
		admin("/admin/approve?staffNo=100004&status=2");
		Host.click(main, R.id.lay_04);
		answer("认证不通过", DialogInterface.BUTTON_POSITIVE);
		Activity form = Host.next();
		assertTrue(form instanceof RenzhengActivity);
		((EditText) form.findViewById(R.id.username)).setText("钱进");   // the resubmission reaches the server
		// Each picker opens a list dialog; clicking item 0 fills the field so the form can be
		// submitted.
		for (int id : new int[] {R.id.textProvince, R.id.textCity, R.id.textCompany, R.id.textShop}) {
			Host.click(form, id);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Host.settle();
		}
		Host.click(form, R.id.login);
		assertTrue(Host.next() instanceof MainActivity);
		JsonObject staff = null;
		// Looks up staff 100004 among the server's records, keeping the last match; if none
		// matched, staff stays null and the next line throws.
		for (JsonObject s : (List<JsonObject>) held("staff")) {
			staff = "100004".equals(s.get("StaffNo").getAsString()) ? s : staff;
		}
		// After resubmission the server holds AuthStatus 0 and the name typed into the form.
		assertEquals("0", staff.get("AuthStatus").getAsString());
		assertEquals("钱进", staff.get("CnName").getAsString());
	}

	/** Presses a list row long, as a finger would (the list's position, header included). */
	static void longPress(ListView list, int position) {
		// getChildAt counts only the rows on screen, so the list position is shifted by the first
		// visible one: position 1 with row 0 at the top is child 1, and a row off screen gives
		// null and a NullPointerException.
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		Host.settle();
	}

	/** Follows an estate through the server's own endpoint, as the logged-in staff. */
	static void follow(Activity screen, String estId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/ld/FollowEstate?EstId=" + estId)
				.openConnection();
		// The session header from UserInfoHelper makes the server file the follow under the
		// logged-in staff; the reply must carry RCode 200 or the test fails here.
		c.setRequestMethod("POST");
		c.setRequestProperty("session", UserInfoHelper.getSession(screen));
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"RCode\":\"200\""));
		}
	}

	/** The names of the estates a list holds, in list order. */
	static String estates(ListView list) {
		List<String> out = new ArrayList<>();
		// Items that are not EstateBean are skipped, so only estate rows are named.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof EstateBean) {
				out.add(((EstateBean) list.getAdapter().getItem(i)).getEstName());
			}
		}
		return out.toString();
	}

	@Test
	public void followedEstatesListAndUnfollowByLongPress() throws Exception {
		Activity main = mine("13800000001");
		// Follows eight estates on the server before the list opens, so the screen gets them on
		// its first load.
		for (String estId : new String[] {"2", "4", "6", "7", "8", "9", "10", "11"}) {
			follow(main, estId);
		}
		Host.click(main, R.id.lay_follow);
		Activity follow = Host.next();
		assertTrue(follow instanceof MyFollowEstActivity);
		String texts = String.join("|", Host.texts(follow));
		assertTrue(texts, texts.contains("天河锦绣华庭") && texts.contains("珠江新城滨江壹号"));
		ListView list = (ListView) follow.findViewById(R.id.allHousesList);
		String page = "天河锦绣华庭, 体育西时代公馆, 珠江新城滨江壹号, 员村云港湾, 越秀东山雅苑, 海珠琶洲悦府, 江南西商务中心, "
				+ "禅城岭南花园, 祖庙公园里, 南海千灯湖别墅";
		assertEquals("[" + page + "]", estates(list));   // eleven followed: pages of ten
		// Loads the second page, which adds the one estate beyond the first ten.
		pullUp(list);
		assertEquals("[" + page + ", 天河北悦澜府]", estates(list));
		list.setSelection(0);   // back to the top
		// Idling runs the pending layout so the top rows exist as children before longPress.
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 is the first estate, since longPress counts the header at position 0.
		longPress(list, 1);
		// Confirming the prompt unfollows: the toast reads 取消关注, the row goes, and the row loaded
		// from the second page stays.
		answer("提示", DialogInterface.BUTTON_POSITIVE);
		assertEquals("取消关注", Host.toast());
		texts = String.join("|", Host.texts(follow));
		assertTrue(texts, !texts.contains("天河锦绣华庭") && texts.contains("体育西时代公馆"));
		assertEquals("[" + page.replace("天河锦绣华庭, ", "") + ", 天河北悦澜府]", estates(list));
	}

	@Test
	public void followedActivitiesAreThoseOfFollowedEstates() throws Exception {
		Activity main = mine("13800000001");
		Host.click(main, R.id.lay_action);
		Activity acts = Host.next();
		assertTrue(acts instanceof MyFollowActActivity);
		// Lists only the activities of estates the staff follows; rows that are not ActBean are
		// left out of the titles.
		ListView list = (ListView) acts.findViewById(R.id.allCitiesList);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof ActBean) {
				titles.add(((ActBean) list.getAdapter().getItem(i)).getActTitle());
			}
		}
		assertEquals("[锦绣华庭认筹送家电, 锦绣华庭周末看房团, 滨江壹号开盘冲刺, 东山雅苑老带新]", titles.toString());
		// Each row shows the activity title followed by its estate's name, after the screen title
		// 我的活动.
		assertTrue(String.join("|", Host.texts(acts)).contains("我的活动|锦绣华庭认筹送家电|天河锦绣华庭"));
	}

	@Test
	public void registrationHistoryByDateByEstateAndStatus() throws Exception {
		Activity main = mine("13800000001");
		Host.click(main, R.id.lay_regist);
		Activity history = Host.next();
		assertTrue(history instanceof RegistHistoryActivity);
		ListView list = (ListView) history.findViewById(R.id.listView);
		// The default order is by customer; btn02 reorders the same five filings by estate.
		assertEquals("[林女士, 黄先生, 张先生, 郑女士, 周女士]", column(list, "customer"));
		Host.click(history, R.id.btn02);
		assertEquals("[越秀东山雅苑, 珠江新城滨江壹号, 海珠琶洲悦府, 天河锦绣华庭, 体育西时代公馆]", column(list, "estate"));

		Host.click(history, R.id.filterBtn);
		// The dialog object is kept: the second press of filterBtn shows it again, and the same
		// reference is clicked.
		Dialog filter = ShadowDialog.getLatestDialog();
		// alert_itme_four narrows the list to two filings.
		filter.findViewById(R.id.alert_itme_four).performClick();
		Host.settle();
		assertEquals("[郑女士, 张先生]", column(list, "customer"));
		Host.click(history, R.id.filterBtn);
		// Choosing the same filter a second time brings back all five; subtracting 2 drops the
		// header and footer rows.
		filter.findViewById(R.id.alert_itme_four).performClick();
		Host.settle();
		assertEquals(5, list.getAdapter().getCount() - 2);
	}

	/** One field of the filings a list shows (its header and footer rows left out). */
	private static String column(ListView list, String field) {
		List<String> out = new ArrayList<>();
		// Starts at 1 and stops before the last index to skip the header and footer; every row in
		// between must be a Regist or the cast throws, and any field other than customer gives the
		// estate name.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			Regist r = (Regist) list.getAdapter().getItem(i);
			out.add(field.equals("customer") ? r.getCustomerName() : r.getEstName());
		}
		return out.toString();
	}

	@Test
	public void systemMessagesPageAndOpenTheMessage() throws Exception {
		// Seven approvals of staff 100001 before login; with them the list must hold ten rows on
		// its first page and eleven after pullUp, the 2 subtracted being header and footer.
		for (int i = 0; i < 7; i++) {
			admin("/admin/approve?staffNo=100001&status=1");
		}
		Activity main = mine("13800000001");
		Host.click(main, R.id.lay_sysmsg);
		Activity messages = Host.next();
		assertTrue(messages instanceof SysMessageActivity);
		ListView list = (ListView) messages.findViewById(R.id.pullListView);
		assertEquals(10, list.getAdapter().getCount() - 2);
		pullUp(list);
		assertEquals(11, list.getAdapter().getCount() - 2);

		// Clicks position 1, the first message below the header; the intent started for result is
		// kept so its result can be fed back once the detail closes.
		list.performItemClick(null, 1, 0);
		Intent read = shadowOf(messages).getNextStartedActivityForResult().intent;
		Activity detail = Host.next();
		assertTrue(detail instanceof InfoDetailActivity);
		assertTrue(String.join("|", Host.texts(detail)).contains("您的身份认证已通过审核，请重新登录。"));
		detail.finish();
		Host.next();
		// Feeding back RESULT_CANCELED leaves the list at its first page of ten again.
		shadowOf(messages).receiveResult(read, Activity.RESULT_CANCELED, null);
		Host.settle();
		assertEquals(10, list.getAdapter().getCount() - 2);
	}

	@Test
	public void systemMessagesOfflinePageOnThroughEqualDates() {
		// Logs in online, then stops the server, so the list can only come from the local table
		// filled below.
		Host.login("13800000001", "123456");
		Host.stopServer();
		ArrayList<NewsInfo> stored = new ArrayList<>();
		// Eleven messages share one mod date: paging must still reach the eleventh although the
		// dates tie.
		for (int i = 0; i < 11; i++) {
			NewsInfo info = new NewsInfo();
			info.setInfoId("m" + i);
			info.setInfoTitle("消息" + i);
			info.setModDate("1700000000");
			stored.add(info);
		}
		new SysMessageTableHelper(Host.app()).insertList(Host.app(), stored);
		Activity messages = Host.launch(SysMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.pullListView);
		assertEquals(10, list.getAdapter().getCount() - 2);
		pullUp(list);
		assertEquals(11, list.getAdapter().getCount() - 2);
	}

	/** Pulls the list up past its last row, as a finger would, so it loads its next page. */
	static void pullUp(ListView list) {
		// Scrolls to the last row so the footer is laid out as a child, runs the queued layout,
		// then clicks the footer to load the next page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.findViewById(R.id.mPullFooterView).performClick();
		Host.settle();
	}

	@Test
	public void contactsCallAndDelete() throws Exception {
		Activity main = mine("13800000001");
		// On each estate detail, ContactLayout1 opens an action sheet whose row 1 adds that
		// contact.
		for (String estId : new String[] {"1", "12"}) {   // first contacts 王芳 and 刘洋 (who has no mobile)
			Activity estate = Host.launch(new Intent(main, HousesDetailActivity.class).putExtra("estid", estId));
			Host.click(estate, R.id.ContactLayout1);
			sheet(1);
			assertEquals("添加成功", Host.toast());
			estate.finish();
			Host.next();
		}

		Host.click(main, R.id.lay_contacts);
		Activity contacts = Host.next();
		String texts = String.join("|", Host.texts(contacts));
		assertTrue(texts, texts.contains("王芳(销售经理)|13800000002") && texts.contains("刘洋(案场助理)"));
		ListView list = (ListView) contacts.findViewById(R.id.listView);
		// These are list positions; getChildAt(wang) below uses one as a child index, which holds
		// while the first visible position is 0.
		int wang = row(list, "王芳"), liu = row(list, "刘洋");
		list.performItemClick(list.getChildAt(wang), wang, wang);
		Host.settle();
		// A tap on a contact with a mobile starts ACTION_CALL to that number, and the server
		// records the call under the contact's staff number.
		Intent call = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
		assertTrue(held("calls").toString(), held("calls").toString().contains("\"CallStaffNo\":\"100002\""));

		// 刘洋 has no mobile, so the tap gives a toast, starts no activity and leaves no call record
		// for 100007.
		list.performItemClick(list.getChildAt(liu), liu, liu);
		Host.settle();
		assertEquals("该联系人暂未添加手机号", Host.toast());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertTrue(held("calls").toString(), !held("calls").toString().contains("\"CallStaffNo\":\"100007\""));

		View row = list.getChildAt(wang - list.getFirstVisiblePosition());   // held by a finger, not only a long click
		long down = SystemClock.uptimeMillis();
		// A real press: ACTION_DOWN, a second of looper time so the long press fires, then
		// ACTION_UP at the same point.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
		Host.settle();
		assertNull(shadowOf(Host.app()).getNextStartedActivity());   // the release places no call
		// The long press raised the 提示 prompt; the negative answer keeps the contact.
		answer("提示", DialogInterface.BUTTON_NEGATIVE);

		// Deleting 刘洋 leaves 王芳 alone at position 0; deleting her empties the list and shows
		// 还未添加案场联系人.
		longPress(list, liu);
		answer("提示", DialogInterface.BUTTON_POSITIVE);
		assertEquals("已删除", Host.toast());
		longPress(list, 0);
		answer("提示", DialogInterface.BUTTON_POSITIVE);
		assertTrue(String.join("|", Host.texts(contacts)).contains("还未添加案场联系人"));
	}

	/** The list position of the contact with the name. */
	private static int row(ListView list, String name) {
		// Casts every item to StaffBean, so this list carries no header row; a name not listed
		// fails with AssertionError.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((StaffBean) list.getAdapter().getItem(i)).getCnName())) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void settingsCacheUpdatePushSwitchesAndShare() throws Exception {
		// Version 2 is published before the app starts, so the launch screen asks 有新版本可用; the
		// negative answer lets it go on, and the settings badge follows.
		admin("/admin/version?VerCode=2&UpdateContent=new");
		Host.launch(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
		answer("有新版本可用", DialogInterface.BUTTON_NEGATIVE);
		Host.next();
		Activity main = mine("13800000001");
		assertTrue(shown(main, R.id.num_setting));
		Host.click(main, R.id.lay_setting);
		Activity setting = Host.next();
		assertTrue(setting instanceof SettingActivity);
		assertTrue(shown(setting, R.id.ver_notify));
		Host.click(setting, R.id.ver_lay);
		answer("有新版本可用", DialogInterface.BUTTON_NEGATIVE);
		// After the server drops back to version 1, the taps end in the toast 当前为最新版本.
		admin("/admin/version?VerCode=1");
		Host.click(setting, R.id.ver_lay);
		Host.click(setting, R.id.ver_lay);
		assertEquals("当前为最新版本.", Host.toast());
		admin("/admin/version?VerCode=2&UpdateContent=newer");
		Host.click(setting, R.id.ver_lay);   // asks the server again, not the last answer
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		answer("有新版本可用", DialogInterface.BUTTON_NEGATIVE);
		Host.click(setting, R.id.text_clear);
		assertEquals("缓存数据已清空。", Host.toast());

		// Push settings start with all-info on and own-estate info off; unticking all-info turns
		// both off, and ticking either one turns the other off, leaving AllInfoPush false and
		// MyInfoPush true on the server.
		CheckBox all = (CheckBox) setting.findViewById(R.id.check_allinfo);
		CheckBox own = (CheckBox) setting.findViewById(R.id.check_estinfo);
		assertTrue(all.isChecked() && !own.isChecked());
		Host.click(setting, R.id.check_allinfo);
		assertEquals("设置成功", Host.toast());
		assertTrue(!all.isChecked() && !own.isChecked());
		Host.click(setting, R.id.check_estinfo);
		Host.click(setting, R.id.check_allinfo);
		assertTrue(all.isChecked() && !own.isChecked());   // ticking one sends the other off
		Host.click(setting, R.id.check_estinfo);
		assertTrue(!all.isChecked() && own.isChecked());
		String config = held("configs").toString();
		assertTrue(config, config.contains("\"AllInfoPush\":false,\"MyInfoPush\":true"));

		// Sharing starts an ACTION_SEND whose text is the shareContent string.
		Host.click(setting, R.id.shareApp);
		Intent share = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(setting.getString(R.string.shareContent), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Picks a row of the newest bottom action sheet. */
	static void sheet(int which) {
		// which is a child index within R.id.body of the newest dialog, counted from 0.
		ViewGroup body = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.body);
		body.getChildAt(which).performClick();
		Host.settle();
	}
}
