package com.jalratix.ec.liandong;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.activity.guide.GuideActivity;
import com.jalratix.ec.liandong.activity.login.LoginActivity;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: the stand-in server, then the app from its launcher activity through the guide and
 * the login of a seed account to the four tabs of the main screen. Prints what each screen shows
 * and saves the last one as target/start.png. Run alone: mvn test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void startsFromTheLauncherAndReachesTheFourTabs() throws Exception {
		Host.locate(23.137, 113.3275);
		Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Activity screen = Host.launch(launcher);
		show(screen);

		screen = Host.next();
		assertTrue(screen instanceof GuideActivity);
		show(screen);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPage);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Host.settle();

		screen = Host.next();
		assertTrue(screen instanceof LoginActivity);
		show(screen);
		((EditText) screen.findViewById(R.id.username)).setText("13800000001");
		((EditText) screen.findViewById(R.id.psd)).setText("123456");
		screen.findViewById(R.id.login).performClick();
		Host.settle();

		screen = Host.next();
		assertTrue(screen instanceof MainActivity);
		String[] tabs = {"广州市", "天河锦绣华庭", "报备", "李明"};
		int[] tabIds = {R.id.lay_01, R.id.lay_02, R.id.lay_03, R.id.lay_04};
		for (int i = 0; i < tabIds.length; i++) {
			screen.findViewById(tabIds[i]).performClick();
			Host.settle();
			List<String> texts = show(screen);
			assertTrue(texts.toString(), String.join("|", texts).contains(tabs[i]));
		}
		// An approved staff's Mine tab asks nothing of the person.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(dialog != null && dialog.isShowing());
		File png = new File("target/start.png");
		Host.screenshot(screen, png);
		assertTrue(png.length() > 0);
	}

	private static List<String> show(Activity screen) {
		assertNotNull(screen);
		List<String> texts = Host.texts(screen);
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		System.out.println("   " + String.join(" | ", texts));
		return texts;
	}
}
