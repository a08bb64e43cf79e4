/*
 * Drives the update check of the launcher screen against the local test server. admin() sets what
 * the server announces, start() launches the app, and the tests click the dialog's buttons and
 * then read the notification and the queue of started activities. Host.startServer in setUp must
 * run before any admin call, and tearDown stops the server after each test. started() empties the
 * queue it reads, so each call sees only activities started since the previous call.
 */
package com.jalratix.ec.liandong.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.jalratix.ec.liandong.Host;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app update offered at start: the optional and the forced dialog, the APK download with its
 * notification, the installer, and links that are no APK.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

	/**
	 * MIME type the installer intent must carry for the downloaded file.
	 */
	private static final String APK = "application/vnd.android.package-archive";

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void optionalUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
		// Set before start(), because the offer dialog is expected right after launch.
		admin("/admin/version?VerCode=2&ForceUpdate=false&UpdateContent=new");
		Activity welcome = start();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本可用", shadowOf(offer).getTitle().toString());
		assertEquals("以后再说", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("现在升级", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The assertions below expect the download to have ended by this point.
		Host.settle();

		// Once version code 2 has been announced, VersionSpf.isLast must report false.
		assertFalse(VersionSpf.isLast(welcome));
		// Notification id 1 belongs to the download in both tests: here it ends with the done
		// text, in the forced test with the failure text.
		assertEquals("下载完成，点击安装！", shadowOf(notifications().getNotification(1)).getContentText().toString());
		Intent install = started(Intent.ACTION_VIEW);
		assertNotNull(install);
		assertEquals(APK, install.getType());
		assertEquals(165, new File(install.getData().getPath()).length());
	}

	@Test
	public void forcedUpdateClosesTheAppAndAFailedOrNonApkLinkInstallsNothing() throws Exception {
		admin("/admin/version?VerCode=2&ForceUpdate=true&UpdateUrl=/files/none.apk");
		Activity welcome = start();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// A forced update hides the negative button (GONE, not just disabled).
		assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		// Accepting a forced update finishes the launcher screen, yet the download still reports
		// its failure in the notification below.
		assertTrue(welcome.isFinishing());
		assertEquals("下载失败，请重试！", shadowOf(notifications().getNotification(1)).getContentText().toString());
		// The download failed, so no ACTION_VIEW intent may reach the activity queue.
		assertNull(started(Intent.ACTION_VIEW));

		// This path has no .apk ending, so the app is expected to open it as a web link instead of
		// downloading it.
		admin("/admin/version?UpdateUrl=/files/update");
		start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		Intent browser = started(Intent.ACTION_VIEW);
		assertEquals("http://127.0.0.1:" + Host.PORT + "/files/update", browser.getDataString());
	}

	private static Activity start() {
		Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		return Host.launch(launcher);
	}

	private static org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The newest activity the app asked for with this action since the last look, or null. */
	private static Intent started(String action) {
		List<Intent> all = new ArrayList<>();
		Intent intent;
		// Drains the shadow application's queue completely, so intents started before this call
		// cannot match a later call.
		while ((intent = shadowOf(Host.app()).getNextStartedActivity()) != null) {
			all.add(intent);
		}
		Intent found = null;
		for (Intent i : all) {
			// There is no break, so the last match in start order wins and the newest intent is
			// returned.
			if (action.equals(i.getAction())) {
				found = i;
			}
		}
		return found;
	}

	private static void admin(String path) throws Exception {
		// Reads the whole body so the server has handled the request before the test goes on. The
		// answer itself is ignored.
		try (InputStream in = new URL("http://127.0.0.1:" + Host.PORT + path).openStream()) {
			in.readAllBytes();
		}
	}
}
