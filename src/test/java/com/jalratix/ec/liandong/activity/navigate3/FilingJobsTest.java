/*
 * Robolectric tests drive the customer filing form through its screens while Host runs a local
 * server, then read the server's records back over HTTP to check what was stored. Each test logs
 * in, reaches the form either from the estate detail, from the filing tab after an estate search,
 * or by launching it directly, and fills it through helpers that act as a person would: typing one
 * character at a time, tapping an entry in the sex sheet, and turning the date wheels. It then
 * checks toasts, dialogs, the resolvers' records and the server's JSON. The filing and get helpers
 * send the session the app stored at login, so they are only called after Host.login.
 */
package com.jalratix.ec.liandong.activity.navigate3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.SearchEstateBean;
import com.jalratix.ec.liandong.db.NewFollowEstateResolver;
import com.jalratix.ec.liandong.db.RegistResolver;
import com.jalratix.ec.liandong.widget.pickview.WheelView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Filing a customer (报备) at an estate: from the estate detail (SingleFilingActivity) and from the
 * filing tab with the estate search (FilingFragment, SearchRegEstActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class FilingJobsTest {

	@Before
	public void setUp() {
		// The server lives only for one test; get() reaches it on Host.PORT under /ld/.
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void filesACustomerFromTheEstateDetail() throws Exception {
		// Logging in first stores the session that get() later sends with every request.
		Host.login("13800000001", "123456");
		Activity detail = Host.launch(new Intent(Host.app(), HousesDetailActivity.class).putExtra("estid", "2"));
		// Asserting the button is enabled first makes a failure point at the button itself rather
		// than at Host.next returning some other screen.
		assertTrue(detail.findViewById(R.id.bbText).isEnabled());
		Host.click(detail, R.id.bbText);
		Activity filing = Host.next();
		assertTrue(filing instanceof SingleFilingActivity);

		((EditText) filing.findViewById(R.id.name)).setText("钱先生");
		EditText phone = (EditText) filing.findViewById(R.id.phone);
		// The phone is typed in pieces so the mask can be seen as it is entered: after "139" the
		// field already reads "139****", and appending "6688" gives "139****6688", the value
		// filing() later looks up.
		type(phone, "139");
		assertEquals("139****", phone.getText().toString());
		type(phone, "6688");
		pickSex(filing, "先生");
		// Only the year wheel moves, to index 1; month, day and half-day keep their starting
		// items, which lets the arrival time pass the not-earlier-than-now check that the third
		// test trips with index 0.
		pickDate(filing, 1, -1, -1, null);
		Host.click(filing, R.id.commit);

		// One commit raises two toasts, one for the filing and one for following the estate, so
		// showedToast is used; it finds both, not only the latest.
		assertTrue(ShadowToast.showedToast("报备成功，请在30分钟内等待确认"));
		assertTrue(ShadowToast.showedToast("关注成功"));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("报备成功", shadowOf(done).getTitle().toString());
		// The server holds the mobile in the masked form the field shows, so the row is found by
		// "139****6688".
		JsonObject filed = filing("139****6688");
		assertEquals("2", filed.get("EstId").getAsString());
		assertEquals("先生", filed.get("CustomerSex").getAsString());
		// After one commit the filing is recorded by RegistResolver, the estate is followed both
		// locally and on the server, and estate 2 reports a RegCnt of 2.
		assertTrue(RegistResolver.check(filing, filed.get("RegId").getAsString()));
		assertTrue(NewFollowEstateResolver.check(filing, "2"));
		assertTrue(get("FollowEstate?_rCnt=").contains("\"EstId\":\"2\""));
		assertTrue(get("Estate/2").contains("\"RegCnt\":2"));

		// 继续: the same customer again is refused while the first filing protects the phone
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog's button clears the form; settle lets that run before the empty phone is
		// checked, so name and phone must be entered again.
		Host.settle();
		assertEquals("", phone.getText().toString());
		((EditText) filing.findViewById(R.id.name)).setText("钱先生");
		type(phone, "139");
		type(phone, "6688");
		pickDate(filing, 1, -1, -1, null);
		Host.click(filing, R.id.commit);
		// The toast is passed as the assertion message so a failure shows what actually appeared.
		assertTrue(Host.toast(), Host.toast().endsWith("不能重复报备"));
		assertFalse(filing.isFinishing());
	}

	@Test
	public void filesACustomerFromTheFilingTabAfterChoosingTheEstate() throws Exception {
		// login returns the main screen; lay_03 switches it to the filing tab, where committing
		// with no estate chosen is refused before any other field is checked.
		Activity main = Host.login("13800000001", "123456");
		Host.click(main, R.id.lay_03);
		Host.click(main, R.id.commit);
		assertEquals("请选择楼盘", Host.toast());

		Host.click(main, R.id.chooseHouse);
		Activity search = Host.next();
		assertTrue(search instanceof SearchRegEstActivity);
		((EditText) search.findViewById(R.id.input)).setText("  ");
		Host.click(search, R.id.search);
		assertEquals("关键字不能为空.", Host.toast());
		((EditText) search.findViewById(R.id.input)).setText("江");
		Host.click(search, R.id.search);
		// Only estates matching the keyword are listed, so one estate containing the character
		// appears and the other does not.
		String found = String.join("|", Host.texts(search));
		assertTrue(found, found.contains("珠江新城滨江壹号"));
		assertFalse(found, found.contains("江南西商务中心"));
		ListView list = (ListView) search.findViewById(R.id.listView);
		// Adapter positions include the header views, so the scan starts past them; it clicks the
		// first match and stops.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			if ("珠江新城滨江壹号".equals(((SearchEstateBean) list.getAdapter().getItem(i)).getEstName())) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		assertTrue(search.isFinishing());
		// Robolectric records the search screen's result but does not deliver it, so it is handed
		// to the main screen here before the chosen name is read back.
		shadowOf(main).receiveResult(search.getIntent(), shadowOf(search).getResultCode(),
				shadowOf(search).getResultIntent());
		Host.next();
		assertEquals("珠江新城滨江壹号", ((TextView) main.findViewById(R.id.houses)).getText().toString());

		((EditText) main.findViewById(R.id.name)).setText("孙女士");
		EditText phone = (EditText) main.findViewById(R.id.phone);
		// A twelve-digit number is refused with the format toast; the eleven-digit one below
		// passes.
		phone.setText("139123400991");
		pickSex(main, "女士");
		pickDate(main, 1, -1, -1, null);
		Host.click(main, R.id.commit);
		assertEquals("手机号格式不正确", Host.toast());
		phone.setText("13912340099");
		// Earlier broadcasts are cleared so only those sent by this commit are checked for
		// NEWINFO.
		shadowOf(Host.app()).clearBroadcastIntents();
		Host.click(main, R.id.commit);

		assertTrue(ShadowToast.showedToast("报备成功，请在30分钟内等待确认"));
		assertEquals("报备成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		JsonObject filed = filing("13912340099");
		assertEquals("3", filed.get("EstId").getAsString());
		assertTrue(RegistResolver.check(main, filed.get("RegId").getAsString()));
		boolean newInfo = false;
		// Any one broadcast with the NEWINFO action is enough; |= keeps the flag once it is set.
		for (Intent sent : shadowOf(Host.app()).getBroadcastIntents()) {
			newInfo |= MainActivity.NEWINFO.equals(sent.getAction());
		}
		assertTrue(newInfo);
	}


	@Test
	public void theFilingFormChecksItsFieldsInOrderAndSendsNothingUntilAllPass() throws Exception {
		Host.login("13800000001", "123456");
		// Opened directly, with the estate passed under "EstId", not through the detail screen.
		Activity filing = Host.launch(new Intent(Host.app(), SingleFilingActivity.class).putExtra("EstId", "4"));
		// Each commit reports only the first field still missing, in the order name, phone, sex,
		// arrival time.
		Host.click(filing, R.id.commit);
		assertEquals("请输入客户姓名", Host.toast());
		((EditText) filing.findViewById(R.id.name)).setText("周先生");
		Host.click(filing, R.id.commit);
		assertEquals("请输入客户手机号", Host.toast());
		type((EditText) filing.findViewById(R.id.phone), "13912347777");
		Host.click(filing, R.id.commit);
		assertEquals("请选择客户性别", Host.toast());
		pickSex(filing, "先生");
		Host.click(filing, R.id.commit);
		assertEquals("请选择到场时间", Host.toast());
		Calendar now = Calendar.getInstance();
		// The test is skipped only before noon on the first day of the year, when the earliest
		// pick below, index 0 on each wheel with 上午, would not lie before now.
		Assume.assumeTrue(now.get(Calendar.DAY_OF_YEAR) > 1 || now.get(Calendar.HOUR_OF_DAY) >= 12);
		pickDate(filing, 0, 0, 0, "上午");
		Host.click(filing, R.id.commit);
		assertEquals("报备时间不能早于当前时间", Host.toast());
		// No row on the server shows that a refused commit sends nothing.
		assertNull(filing("13912347777"));
	}

	// ------------------------------------------------------------------ what a person does

	/** Types the text a character at a time, as the soft keyboard does. */
	private static void type(EditText field, String text) {
		// Each character is inserted at the cursor, or at the end when there is no selection (-1),
		// so the field handles every keystroke as it would from the soft keyboard; setText would
		// hand it the whole text at once.
		for (char ch : text.toCharArray()) {
			field.getText().insert(field.getSelectionEnd() < 0 ? field.length() : field.getSelectionEnd(),
					String.valueOf(ch));
		}
	}

	/**
	 * The sheet is found as the most recent dialog and its entry by exact text; settle lets the
	 * sheet close and the form show the choice.
	 */
	private static void pickSex(Activity screen, String label) {
		Host.click(screen, R.id.sex_lay);
		Dialog sheet = ShadowDialog.getLatestDialog();
		clickText(sheet.getWindow().getDecorView(), label);
		Host.settle();
	}

	/** Opens the arrival time picker, turns its wheels (-1 leaves one as it is) and confirms. */
	private static void pickDate(Activity screen, int year, int month, int day, String apm) {
		// The picker is the most recent popup window; its half-day wheel is set by the position of
		// the label among its items.
		Host.click(screen, R.id.chooseDate);
		PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
		View content = popup.getContentView();
		turn(content, R.id.year, year);
		turn(content, R.id.month, month);
		turn(content, R.id.day, day);
		if (apm != null) {
			WheelView wheel = (WheelView) content.findViewById(R.id.apm);
			wheel.setCurrentItem(wheel.getItems().indexOf(apm));
		}
		content.findViewById(R.id.commit_pick).performClick();
		Host.settle();
	}

	private static void turn(View content, int id, int index) {
		// A negative index leaves the wheel on its current item.
		if (index >= 0) {
			((WheelView) content.findViewById(id)).setCurrentItem(index);
		}
	}

	/**
	 * Depth-first search for the first TextView whose text equals the label; returning true stops
	 * the search at that view, and false means nothing in the tree matched.
	 */
	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			view.performClick();
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The staff's filing of this customer phone that the stand-in server holds, or null. */
	private static JsonObject filing(String mobile) throws Exception {
		// Only the first page of the list (_index=0) is searched, and the mobile must match
		// exactly; null when no row matches.
		for (JsonElement row : JsonParser.parseString(get("Regist?_rCnt=&_index=0")).getAsJsonObject()
				.getAsJsonArray("Data")) {
			if (mobile.equals(row.getAsJsonObject().get("CustomerMobile").getAsString())) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	/** What the stand-in server answers the logged-in staff for a GET under /ld/. */
	private static String get(String path) throws Exception {
		// The session header carries the app's stored session, so the server answers for the staff
		// member logged in.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/ld/" + path)
				.openConnection();
		conn.setRequestProperty("session", UserInfoHelper.getSession(Host.app()));
		try (InputStream in = conn.getInputStream()) {
			byte[] body = in.readAllBytes();
			// A body starting with the gzip magic bytes 0x1f 0x8b is unpacked before decoding;
			// anything else is taken as plain UTF-8.
			if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
				body = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(body)).readAllBytes();
			}
			return new String(body, StandardCharsets.UTF_8);
		}
	}
}
