package com.jalratix.ec.liandong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.login.LoginActivity;
import com.jalratix.ec.liandong.activity.navigate4.MyManagesActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * BaseActivity's 401 routing: when the account logs in on another device, the server rejects
 * this device's session, and the next screen that asks for data opens LoginActivity with the
 * warning instead of showing the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void rejectedSessionOpensLoginWithTheWarning() throws Exception {
		Activity main = Host.login("13800000001", "123456");
		assertTrue(main instanceof MainActivity);
		loginElsewhere("13800000001", "123456");

		Activity manages = Host.launch(new Intent(Host.app(), MyManagesActivity.class));
		Activity next = Host.next();
		assertTrue(String.valueOf(next), next instanceof LoginActivity);
		assertTrue(next.getIntent().getBooleanExtra("sessionError", false));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(warning).getMessage())
				.contains("您的帐号已在其他地方登录"));
		// the rejected answer never reached the list
		assertEquals(0, ((android.widget.ListView) manages.findViewById(R.id.pullListView)).getAdapter().getCount() - 2);
	}

	/** The same account logging in on another device (a plain client of the server). */
	private static void loginElsewhere(String mobile, String password) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/ld/Login").openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write(("{\"StaffNo\":\"" + mobile + "\",\"StaffPwd\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
		}
		String body = new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(body, body.contains("\"RCode\":\"200\""));
	}
}
