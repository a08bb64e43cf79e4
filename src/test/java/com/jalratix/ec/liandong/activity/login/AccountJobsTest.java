/*
 * Robolectric tests that drive the account screens through Host against a local HTTP server on
 * Host.PORT, then check the toasts, dialogs, started activities and stored UserInfoHelper state.
 * setUp tees System.out into an in-memory log before starting the server, so the SMS codes the
 * server prints can be read back by smsCode; tearDown stops the server and then restores the real
 * stream. serverLogin posts straight to /ld/Login, both to read the server's copy of a staff
 * record and to log the same account in elsewhere. The pick, sheet and answer helpers drive list
 * dialogs, action sheets and result intents, and the Gallery provider serves file paths for the
 * picture URIs that galleryImage creates.
 */
package com.jalratix.ec.liandong.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.activity.WelcomActivity;
import com.jalratix.ec.liandong.activity.guide.GuideActivity;
import com.jalratix.ec.liandong.activity.navigate4.PersonalInfoActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.StaffBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account jobs from the login screen against the stand-in server: log in, register, reset a
 * password, staff authentication, broker certification, personal info, a rejected session, log out.
 * SMS codes are read where the stand-in delivers them: its log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

	/**
	 * Every byte printed during a test ends up here; both the writer and logText lock on it, so a
	 * read never sees a half-written byte stream.
	 */
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	/**
	 * The real System.out, held so the tee can still forward output to the console and tearDown
	 * can put it back.
	 */
	private PrintStream out;

	@Before
	public void setUp() {
		out = System.out;
		// Each byte goes to the console first, then to the log; autoflush is on so printed lines
		// are forwarded without waiting for a flush.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				synchronized (log) {
					log.write(b);
				}
			}
		}, true));
		// Started only after the tee is in place, so the server's first printed SMS code is
		// already captured.
		Host.startServer();
	}

	@After
	public void tearDown() {
		// The server is stopped before stdout is restored, so anything it prints while shutting
		// down still goes through the tee.
		Host.stopServer();
		System.setOut(out);
	}

	@Test
	public void logsInAndRoutesByAuthStatus() {
		Activity main = Host.login("13800000005", "123456"); // under review
		assertTrue(main instanceof MainActivity);
		assertEquals("flag", main.getIntent().getStringExtra("flag"));

		// a returning user types only the password
		Activity login = Host.launch(LoginActivity.class);
		// After a previous login the inputs are hidden and staffNo shows the remembered mobile, so
		// only the password is typed.
		assertEquals(View.GONE, login.findViewById(R.id.lay_input).getVisibility());
		assertEquals("13800000005", text(login, R.id.staffNo));
		assertTrue(login.findViewById(R.id.psd).isShown());
		type(login, R.id.psd, "123456");
		Host.click(login, R.id.login);
		assertTrue(Host.next() instanceof MainActivity);

		// 换账号 brings the inputs back; an approved account opens the main screen without the flag
		login = Host.launch(LoginActivity.class);
		Host.click(login, R.id.change_account);
		assertEquals(View.VISIBLE, login.findViewById(R.id.lay_input).getVisibility());
		// Changing account clears the username, and staff number 100001 is typed instead of a
		// mobile.
		assertEquals("", text(login, R.id.username));
		type(login, R.id.username, "100001");
		type(login, R.id.psd, "123456");
		Host.click(login, R.id.login);
		main = Host.next();
		assertTrue(main instanceof MainActivity);
		// The approved account's intent has no flag extra, unlike the under-review one above.
		assertNull(main.getIntent().getStringExtra("flag"));
	}

	@Test
	public void loginChecksItsInputsAndOpensTheOtherScreens() {
		Activity login = Host.launch(LoginActivity.class);
		Host.click(login, R.id.login);
		assertEquals("手机账号与密码不能为空", Host.toast());
		type(login, R.id.psd, "123456");
		Host.click(login, R.id.login);
		assertEquals("手机号不能为空", Host.toast());
		type(login, R.id.username, "13800000001");
		type(login, R.id.psd, "");
		Host.click(login, R.id.login);
		assertEquals("手机密码不能为空。", Host.toast());
		type(login, R.id.psd, "654321");
		Host.click(login, R.id.login);
		assertEquals("用户名或密码错误", Host.toast());
		// The server refused the password, so no activity was queued.
		assertNull(Host.next()); // stays on the login screen

		// Parallel arrays: button i must open screen i, so both keep the same length and order;
		// getNextStartedActivity consumes each intent, so every pass sees only its own click.
		int[] buttons = {R.id.zhuce, R.id.get_psd, R.id.approve};
		Class<?>[] screens = {ZhuceActivity.class, GetPasswordActivity.class, ApproveActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			Host.click(login, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void registersWithAnSmsCode() {
		Activity login = Host.launch(LoginActivity.class);
		Host.click(login, R.id.zhuce);
		Activity zhuce = Host.next();
		Host.click(zhuce, R.id.get_code);
		assertEquals("请输入手机号码", Host.toast());
		type(zhuce, R.id.phone, "12012345678");
		Host.click(zhuce, R.id.get_code);
		assertEquals("输入的手机号码错误", Host.toast());
		type(zhuce, R.id.phone, "13800000001");
		Host.click(zhuce, R.id.get_code);
		assertEquals("手机号码已经注册过", Host.toast());

		type(zhuce, R.id.phone, "13912345678");
		Host.click(zhuce, R.id.get_code);
		assertTrue(Host.texts(zhuce).contains("验证码已发往13912345678,请等待"));
		// The split yields one more piece than the number of codes sent to this number, since text
		// always follows the last match; only the difference matters, so sent + 1 below means
		// exactly one new code was printed.
		int sent = logText().split("SMS code for 13912345678").length;
		Host.click(zhuce, R.id.viewcode);   // sends a new code
		assertEquals(sent + 1, logText().split("SMS code for 13912345678").length);
		// The latest code, i.e. the one from viewcode, not the first one.
		String code = smsCode("13912345678");
		type(zhuce, R.id.auth_code, wrong(code));
		type(zhuce, R.id.psd, "abc123");
		Host.click(zhuce, R.id.next);
		// A well-formed but wrong code passes the screen and is refused by the server.
		assertEquals("注册失败", Host.toast());   // the server checks the code
		type(zhuce, R.id.auth_code, code);
		type(zhuce, R.id.psd, "abc12");
		Host.click(zhuce, R.id.next);
		// The right code with a five-character password gets the length toast instead.
		assertEquals("输入的密码少于6位", Host.toast());
		type(zhuce, R.id.psd, "abc123");
		Host.click(zhuce, R.id.next);
		assertTrue(Host.next() instanceof MainActivity);
		assertEquals("13912345678", UserInfoHelper.getUserInfo(Host.app()).getMobile());

		JsonObject staff = serverLogin("13912345678", "abc123").getAsJsonObject("Data").getAsJsonObject("Staff");
		// The server stores a new registration with AuthStatus -1.
		assertEquals("-1", staff.get("AuthStatus").getAsString());
	}

	@Test
	public void resetsAForgottenPasswordBySms() {
		// the new-password screen alone sends no code: the server refuses, and the screen says so
		Activity alone = Host.launch(new Intent(Host.app(), ResetPasswordActivity.class).putExtra("mobile", "13800000002"));
		type(alone, R.id.psd, "newpass");
		type(alone, R.id.psd1, "newpass");
		Host.click(alone, R.id.next);
		assertEquals("验证码错误", Host.toast());
		// The progress dialog opened for the request is closed again after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Activity login = Host.launch(LoginActivity.class);
		Host.click(login, R.id.get_psd);
		Activity reset = Host.next();
		type(reset, R.id.phone, "13912340000");
		Host.click(reset, R.id.get_code);
		assertEquals("手机号码未注册过", Host.toast());
		type(reset, R.id.phone, "17712340000");   // a prefix the old rule refused
		Host.click(reset, R.id.get_code);
		assertEquals("手机号码未注册过", Host.toast());
		type(reset, R.id.phone, "13800000002");
		Host.click(reset, R.id.get_code);
		String code = smsCode("13800000002");
		Host.click(reset, R.id.nextStep);
		// An empty code is refused before the password step.
		assertEquals("验证码不正确", Host.toast());
		type(reset, R.id.auth_code, wrong(code));
		Host.click(reset, R.id.nextStep);
		// Even a wrong code moves on to the password inputs; the code is only checked with the
		// reset itself at the server.
		assertEquals(View.VISIBLE, reset.findViewById(R.id.psd).getVisibility());
		Host.click(reset, R.id.next);
		assertEquals("密码不能为空", Host.toast());
		type(reset, R.id.psd, "newpass");
		type(reset, R.id.psd1, "newpas");
		Host.click(reset, R.id.next);
		assertEquals("两次重置密码不相同", Host.toast());
		type(reset, R.id.psd1, "newpass");
		Host.click(reset, R.id.next);
		assertEquals("验证码错误", Host.toast());   // the server checks the code with the reset
		// The refused reset left the old password in place, so the new one gets RCode 404.
		assertEquals("404", serverLogin("13800000002", "newpass").get("RCode").getAsString());

		// A fresh screen with the code from before, still accepted because no new code was
		// requested after it.
		reset = Host.launch(GetPasswordActivity.class);
		type(reset, R.id.phone, "13800000002");
		type(reset, R.id.auth_code, code);
		Host.click(reset, R.id.nextStep);
		type(reset, R.id.psd, "newpass");
		type(reset, R.id.psd1, "newpass");
		Host.click(reset, R.id.next);

		login = Host.next();
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.username, "13800000002");
		type(login, R.id.psd, "newpass");
		Host.click(login, R.id.login);
		assertTrue(Host.next() instanceof MainActivity);
	}

	@Test
	public void authenticatesAStaffMemberByPhone() {
		Activity login = Host.launch(LoginActivity.class);
		Host.click(login, R.id.approve);
		Activity approve = Host.next();
		Host.click(approve, R.id.next);
		assertEquals("员工编号和邮箱密码不能为空。", Host.toast());
		type(approve, R.id.psd, "123456");
		Host.click(approve, R.id.next);
		assertEquals("员工编号不能为空。", Host.toast());
		type(approve, R.id.username, "100004");
		type(approve, R.id.psd, "");
		Host.click(approve, R.id.next);
		assertEquals("邮箱密码不能为空。", Host.toast());
		type(approve, R.id.psd, "123456");
		Host.click(approve, R.id.next);

		Activity next = Host.next();
		assertTrue(next instanceof NextApproveActivity);
		assertEquals("100004", text(next, R.id.staffno));
		// NextApproveActivity arrives pre-filled with the staff number and the mobile the server
		// holds for staff 100004.
		assertEquals("13800000004", text(next, R.id.phone));
		// The number is changed before requesting a code, so the code is read from the log for the
		// new number.
		type(next, R.id.phone, "13900000044");
		Host.click(next, R.id.get_code);
		String code = smsCode("13900000044");
		Host.click(next, R.id.login);
		assertEquals("验证码不能为空。", Host.toast());
		type(next, R.id.auth_code, "12");
		Host.click(next, R.id.login);
		// Codes must be four digits, the same length smsCode's pattern matches.
		assertEquals("验证码为4位。", Host.toast());
		type(next, R.id.auth_code, wrong(code));
		Host.click(next, R.id.login);
		assertEquals("验证码错误。", Host.toast());
		type(next, R.id.auth_code, code);
		Host.click(next, R.id.login);
		assertEquals("验证成功。", Host.toast());
		// peek leaves the intent queued, unlike getNextStartedActivity.
		Intent back = shadowOf(Host.app()).peekNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// The login screen is reopened with FLAG_ACTIVITY_CLEAR_TOP set.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("13900000044", UserInfoHelper.getUserInfo(Host.app()).getMobile());
		// The server now accepts the new mobile with the unchanged password.
		assertEquals("200", serverLogin("13900000044", "123456").get("RCode").getAsString());
	}

	@Test
	public void staffAuthenticationSendsACodeToTheStaffsOwnNumberAndSendsApprovedStaffToLogin() {
		Activity approve = Host.launch(ApproveActivity.class);
		type(approve, R.id.username, "100001");
		type(approve, R.id.psd, "123456");
		Host.click(approve, R.id.next);
		// An already approved staff member gets no code screen, just this toast and the login
		// screen.
		assertEquals("您已经通过认证，可以直接登录.", Host.toast());
		assertTrue(Host.next() instanceof LoginActivity);

		approve = Host.launch(ApproveActivity.class);
		type(approve, R.id.username, "100006");
		type(approve, R.id.psd, "123456");
		Host.click(approve, R.id.next);
		Activity next = Host.next();
		Host.click(next, R.id.get_code); // the pre-filled number is the staff's own
		type(next, R.id.auth_code, smsCode("13800000006"));
		Host.click(next, R.id.login);
		assertEquals("验证成功。", Host.toast());
	}

	@Test
	public void certifiesABrokerWithPickersAndPhotos() throws Exception {
		Activity main = Host.login("13800000004", "123456"); // never submitted
		Host.click(main, R.id.lay_04);
		Host.click(main, R.id.lay_person);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("认证能够获得更多功能哦！", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Settles the main looper so the activity started by the dialog button is queued before
		// Host.next reads it.
		Host.settle();
		Activity form = Host.next();
		assertTrue(form instanceof RenzhengActivity);

		type(form, R.id.username, "钱进");
		type(form, R.id.idNum, "440101199001011234");
		Host.click(form, R.id.login);
		assertEquals("请选择公司", Host.toast());
		// With no company chosen the form only toasts and starts nothing.
		assertNull(shadowOf(Host.app()).peekNextStartedActivity());

		Host.click(form, R.id.textProvince);
		pick("广东省");
		Host.click(form, R.id.textCity);
		pick("广州市");
		Host.click(form, R.id.textCompany);
		pick("粤城房产经纪有限公司");
		Host.click(form, R.id.textShop);
		pick("越秀北京路店");
		Host.click(form, R.id.relativeLayout3);
		// Row 1 of the gender sheet yields 女.
		sheet(1);
		assertEquals("女", text(form, R.id.sex));

		// head: gallery, then the crop; ID card: camera; card: gallery
		Host.click(form, R.id.icon01);
		// Row 1 of the photo sheet is the gallery and row 0 the camera, as the later calls show:
		// the gallery answer carries a URI, the camera answer a bitmap.
		sheet(1);
		answer(form, new Intent().setData(galleryImage(form, 1)));
		// The crop that follows the gallery pick answers with a 150 by 150 bitmap in the data
		// extra.
		answer(form, new Intent().putExtra("data", bitmap(150, 150, Color.RED)));
		Host.click(form, R.id.icon02);
		sheet(0);
		answer(form, new Intent().putExtra("data", bitmap(160, 100, Color.GREEN)));
		Host.click(form, R.id.icon04);
		sheet(1);
		answer(form, new Intent().setData(galleryImage(form, 2)));

		Host.click(form, R.id.login);
		assertEquals("你的信息已提交,我们工作人员将尽快为你审核,请留意账号状态!", Host.toast());
		main = Host.next();
		assertTrue(main instanceof MainActivity);
		assertEquals("flag", main.getIntent().getStringExtra("flag"));
		StaffBean user = UserInfoHelper.getUserInfo(Host.app());
		assertEquals("100004", user.getStaffNo());
		assertEquals("13800000004", user.getMobile());
		assertEquals("0", user.getAuthStatus());
		// Submitting leaves a non-empty stored session.
		assertFalse(UserInfoHelper.getSession(Host.app()).isEmpty());

		JsonObject staff = serverLogin("13800000004", "123456").getAsJsonObject("Data").getAsJsonObject("Staff");
		assertEquals("0", staff.get("AuthStatus").getAsString());
		assertEquals("钱进", staff.get("CnName").getAsString());
		assertEquals("F", staff.get("Gender").getAsString());
		assertEquals("越秀北京路店", staff.get("Store").getAsString());
		for (String image : new String[] {"StaffImgUrl", "CredentialsImg", "CardImg"}) {
			byte[] jpeg = get(staff.get(image).getAsString());
			// Each stored image must be a real JPEG fetched from the URL the server returns:
			// longer than 100 bytes and starting with the bytes FF D8.
			assertTrue(image, jpeg.length > 100 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
		}
	}

	@Test
	public void editsPersonalInfoAndResubmits() {
		Activity main = Host.login("13800000006", "123456"); // rejected: all fields editable
		Host.click(main, R.id.lay_04);
		Host.click(main, R.id.lay_person);
		Activity info = Host.next();
		assertTrue(info instanceof PersonalInfoActivity);
		// Joined with | so a failed check shows everything the screen displayed in one message.
		String shown = String.join("|", Host.texts(info));
		for (String s : new String[] {"孙丽", "广东省", "广州市", "粤城房产经纪有限公司", "海珠江南西店"}) {
			assertTrue(shown, shown.contains(s));
		}

		type(info, R.id.username, "孙丽华");
		type(info, R.id.idNum, "440101199202022345");
		Host.click(info, R.id.textCompany);
		pick("华信地产代理有限公司");
		Host.click(info, R.id.login);
		// Picking a new company clears the shop, so the submit asks for a shop again.
		assertEquals("请选择门店", Host.toast());
		Host.click(info, R.id.textShop);
		pick("珠江新城店");
		Host.click(info, R.id.login);
		assertTrue(info.isFinishing());
		assertEquals("0", UserInfoHelper.getUserInfo(Host.app()).getAuthStatus());
		// The stored store id follows the newly picked shop.
		assertEquals("12", UserInfoHelper.getUserInfo(Host.app()).getStoreId());

		JsonObject staff = serverLogin("13800000006", "123456").getAsJsonObject("Data").getAsJsonObject("Staff");
		assertEquals("0", staff.get("AuthStatus").getAsString());
		assertEquals("孙丽华", staff.get("CnName").getAsString());
		assertEquals("华信地产代理有限公司", staff.get("AgencyName").getAsString());
		assertEquals("珠江新城店", staff.get("Store").getAsString());
		assertEquals("440101199202022345", staff.get("Identity").getAsString());
	}

	@Test
	public void anApprovedStaffStaysApprovedUnlessTheWorkplaceIsPickedAgain() {
		Activity main = Host.login("13800000001", "123456");
		Host.click(main, R.id.lay_04);
		Host.click(main, R.id.lay_person);
		Activity info = Host.next();
		Host.click(info, R.id.showCard); // a new card photo from the camera
		sheet(0);
		answer(info, new Intent().putExtra("data", bitmap(160, 100, Color.GREEN)));
		Host.click(info, R.id.login);
		assertTrue(info.isFinishing());
		// Only a card photo changed, so the approved status 1 is kept.
		assertEquals("1", UserInfoHelper.getUserInfo(Host.app()).getAuthStatus());

		Host.click(main, R.id.lay_person);
		info = Host.next();
		Host.click(info, R.id.textShop);
		pick("珠江新城店");
		Host.click(info, R.id.login);
		assertTrue(info.isFinishing());
		// Picking the shop again sends the approved staff back to status 0.
		assertEquals("0", UserInfoHelper.getUserInfo(Host.app()).getAuthStatus());
	}

	@Test
	public void aLoginElsewhereRejectsTheSession() {
		Activity main = Host.login("13800000001", "123456");
		// The same account logs in by direct request, after which the app's session is refused.
		serverLogin("13800000001", "123456");
		Host.click(main, R.id.lay_04); // the Mine tab asks the server
		Activity login = Host.next();
		assertTrue(login instanceof LoginActivity);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(warning).getMessage().toString().contains("您的帐号已在其他地方登录，请注意账号安全。"));

		// the start's session check says the same
		UserInfoHelper.setGuide(Host.app());
		Host.launch(new Intent(Host.app(), WelcomActivity.class));
		assertTrue(Host.next() instanceof LoginActivity);
		assertEquals("您的帐号已在其他地方登录，请注意账号安全。", Host.toast());
	}

	@Test
	public void aGuideWhoseSessionCheckFailsOpensTheMainPage() {
		Host.login("13800000001", "123456");
		// With the server down the guide's session check fails.
		Host.stopServer();
		Activity guide = Host.launch(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPage);
		// Turning to the last page and settling lets the guide open the next screen, which here is
		// the main one.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Host.settle();
		assertTrue(Host.next() instanceof MainActivity);
	}

	@Test
	public void logsOut() {
		Activity main = Host.login("13800000005", "123456");
		Host.click(main, R.id.lay_04);
		Host.click(main, R.id.lay_logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation text includes its leading and trailing newlines.
		assertEquals("\n确定退出登录？\n", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertTrue(main.isFinishing());
		Activity login = Host.next();
		assertTrue(login instanceof LoginActivity);
		assertEquals("13800000005", text(login, R.id.staffNo));
		// Logging out empties the stored session while staffNo still shows the remembered mobile.
		assertEquals("", UserInfoHelper.getSession(Host.app()));

		// the next start goes to the login screen, not the main one
		UserInfoHelper.setGuide(Host.app());
		Host.launch(new Intent(Host.app(), WelcomActivity.class));
		assertTrue(Host.next() instanceof LoginActivity);
	}

	// ------------------------------------------------------------------ helpers

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Reads any TextView, including EditText, as a plain string.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The latest code the stand-in "sent" to the mobile (its log is the SMS channel). */
	private String smsCode(String mobile) {
		// Each match captures the four digits after the mobile; the loop keeps the last, so a
		// resent code replaces an older one.
		Matcher m = Pattern.compile("SMS code for " + mobile + ": (\\d{4})").matcher(logText());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		// Fails the test rather than returning null when the server printed no code for that
		// number.
		assertTrue("no SMS code for " + mobile, code != null);
		return code;
	}

	/**
	 * Copies the bytes under the lock, then decodes them as UTF-8.
	 */
	private String logText() {
		synchronized (log) {
			return new String(log.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Adds one and wraps at 10000, keeping four digits: 0042 gives 0043 and 9999 gives 0000, so
	 * the result always differs from the code yet still passes the length check.
	 */
	private static String wrong(String code) {
		return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
	}

	/** Chooses an item of the newest list dialog by its text. */
	private static void pick(String name) {
		// The shadow is taken before the search so the click goes to the dialog whose items were
		// read.
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		CharSequence[] items = items();
		for (int i = 0; i < items.length; i++) {
			// contentEquals compares the name with each CharSequence item by its characters.
			if (name.contentEquals(items[i])) {
				dialog.clickOnItem(i);
				// Settles so that a picker that loads its list after this choice has it ready for
				// the next pick.
				Host.settle();
				return;
			}
		}
		// Lists the available items, so a missing name shows what was offered.
		throw new AssertionError(name + " not in " + java.util.Arrays.toString(items));
	}

	/**
	 * Returns an empty array when there is no dialog or it has no items, so pick ends in its
	 * AssertionError instead of a NullPointerException.
	 */
	private static CharSequence[] items() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = dialog == null ? null : shadowOf(dialog).getItems();
		return items == null ? new CharSequence[0] : items;
	}

	/** Taps a row of the newest action sheet. */
	private static void sheet(int which) {
		// The sheet's rows are children of its R.id.body view, tapped by index.
		Dialog sheet = ShadowDialog.getLatestDialog();
		((ViewGroup) sheet.findViewById(R.id.body)).getChildAt(which).performClick();
		Host.settle();
	}

	/** The camera, gallery or crop the activity asked for answers with data. */
	private static void answer(Activity activity, Intent data) {
		// The request the activity started for a result; its intent must be passed back with the
		// result so the activity matches it.
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		// Drains the application's queue of started activities, so later getNextStartedActivity
		// and peek calls do not see this request.
		while (shadowOf(Host.app()).getNextStartedActivity() != null) {
			// the same request, as the application saw it
		}
		// Delivers RESULT_OK with the given data, then settles so the activity's handling of it
		// completes.
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
		Host.settle();
	}

	private static Bitmap bitmap(int width, int height, int color) {
		// An ARGB_8888 bitmap filled with one colour, used both as camera and crop results and as
		// the source for gallery files.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** A picture in the gallery: a JPEG file and its media row. */
	private static Uri galleryImage(Activity activity, int id) throws Exception {
		// Writes a 400 by 300 blue JPEG at quality 90 named by id, so ids 1 and 2 give separate
		// files.
		File file = new File(Host.app().getExternalFilesDir(null), "pick" + id + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(file)) {
			bitmap(400, 300, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, fos);
		}
		// The provider looks the file up by this id, which is also the last segment of the
		// returned URI.
		Gallery.paths.put(id, file.getPath());
		Robolectric.buildContentProvider(Gallery.class).create("media");
		return Uri.parse("content://media/external/images/media/" + id);
	}

	/** The media store's rows for the gallery's pictures: id to file path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so entries added by one call are still there for later calls; a repeated id
		 * overwrites its path.
		 */
		static final java.util.Map<Integer, String> paths = new java.util.HashMap<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {paths.get(Integer.parseInt(uri.getLastPathSegment()))});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Nothing is stored by writes: insert returns null and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Logs in on another device, as the server sees it. */
	private static JsonObject serverLogin(String user, String password) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/ld/Login").openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			// Built with Gson, so the values are escaped inside the JSON body.
			JsonObject body = new JsonObject();
			body.addProperty("StaffNo", user);
			body.addProperty("StaffPwd", password);
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (java.io.IOException e) {
			// Wrapped as unchecked so test methods without throws clauses can call it.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads the whole response body from a URL, here the image URLs taken from a staff record.
	 */
	private static byte[] get(String url) throws Exception {
		return new URL(url).openStream().readAllBytes();
	}
}
