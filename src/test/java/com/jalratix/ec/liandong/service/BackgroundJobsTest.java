/*
 * Exercises what the app does without a screen in use: TrackerService starting at boot, its syncs
 * after login, on JPush broadcasts and on its hourly timer, and the notifications a pushed message
 * posts. Each test runs against the StubServer that setUp starts and logs in except the first,
 * which starts from the boot broadcast. Assertions check local tables through the resolver
 * classes, badges on MainActivity and notifications through Robolectric shadows. push sends the
 * broadcast JPush would, runOfflineTimerTask runs the timer task at once, and call reaches the
 * server directly with the logged-in session to change its data between steps.
 */
package com.jalratix.ec.liandong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.activity.navigate1.InfoDetailActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.db.ActResolver;
import com.jalratix.ec.liandong.db.AllEstateResolver;
import com.jalratix.ec.liandong.db.NewFollowEstateResolver;
import com.jalratix.ec.liandong.db.RegistResolver;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tracker service and push messages: what the app syncs in the background against the
 * stand-in server, and the notifications a push posts.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void trackerSyncsAfterLoginOnPushesAndHourly() throws Exception {
		// started on boot as well as by the application (whose start request is dropped here)
		while (shadowOf(Host.app()).getNextStartedService() != null) {
			continue;
		}
		// The queue of started services was drained above, so the peek below sees the service this
		// boot broadcast started.
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.settle();
		assertEquals(TrackerService.class.getName(),
				shadowOf(Host.app()).peekNextStartedService().getComponent().getClassName());

		Activity main = Host.login("13800000001", "123456");
		Context app = Host.app();
		// Login alone has synced registration 3001 and followed estate 5 into the local tables.
		assertTrue(RegistResolver.check(app, "3001"));
		assertTrue(NewFollowEstateResolver.check(app, "5"));

		// pushed: new estates and activities come into the local tables and raise the 发现 badge
		assertNull(new AllEstateResolver(app).select("4"));
		// Estate 4 and activity 2 are absent locally before the push that names them.
		assertFalse(ActResolver.checkAct(app, "2"));
		push("{\"est\":1,\"act\":1,\"estId\":\"4\",\"actId\":\"2\"}", null);
		assertNotNull(new AllEstateResolver(app).select("4"));
		assertTrue(ActResolver.checkAct(app, "2"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_cnt01).getVisibility());
		// The new-estate flag is cleared, and a push with no estate change must leave it clear.
		CommonMsgHelper.setNewEst(app, false);
		push("{\"est\":1}", null);   // nothing changed since the last sync: no estate comes
		assertFalse(CommonMsgHelper.getNewEst(app));
		// Creates an activity on the server and cuts its ActId from the reply; if the reply has no
		// ActId, replaceAll leaves the whole reply and checkAct fails with it as the message.
		String actId = post("Activity", "{\"EstId\":\"1\",\"ActTitle\":\"周末看房团\"}").replaceAll(".*\"ActId\":\"(\\d+)\".*", "$1");
		push("{\"act\":1,\"actId\":\"" + actId + "\"}", null);
		assertTrue(actId, ActResolver.checkAct(app, actId));

		// hourly: what the operator withdrew leaves the local tables
		get("/admin/withdraw?type=est&id=4");
		runOfflineTimerTask();
		assertNull(new AllEstateResolver(app).select("4"));
		assertNotNull(new AllEstateResolver(app).select("3"));
	}

	@Test
	public void pushedMessageIsNotifiedAndCountedAndItsNotificationOpensTheNews() throws Exception {
		Activity main = Host.login("13800000001", "123456");
		// A pushed info message both raises the 发现 badge and posts one notification whose text is
		// the message.
		push("{\"info\":1,\"infoId\":\"1\"}", "锦绣华庭三期加推");

		// the tracker counts the news of the followed estates for the 发现 badge
		assertEquals("5", ((TextView) main.findViewById(R.id.tab_cnt01)).getText().toString());
		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("锦绣华庭三期加推", shadowOf(shown.get(0)).getContentText().toString());

		// tapping it: the app's main screen, which opens the news item
		Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		// The notification's PendingIntent targets MainActivity; launching it goes on to
		// InfoDetailActivity with infoId 1.
		assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
		Host.launch(tapped);
		Activity news = Host.next();
		assertTrue(news instanceof InfoDetailActivity);
		assertEquals("1", news.getIntent().getStringExtra("infoId"));
		assertTrue(String.join("|", Host.texts(news)).contains("锦绣华庭三期加推"));
	}

	@Test
	public void offlineTheEstateDetailShowsTheCopyStoredOnline() {
		Host.login("13800000001", "123456");
		Intent open = new Intent(Host.app(), HousesDetailActivity.class).putExtra("estid", "3");
		Activity online = Host.launch(open);
		String seen = text(online, R.id.statisticsData);
		assertTrue(seen, seen.startsWith("浏览"));
		online.finish();
		Host.next();

		// each visit counts on the server, but offline the detail is the stored copy
		ConnectivityManager manager = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// Clearing the active network makes the app see itself offline; the old NetworkInfo is
		// kept so it can be restored.
		shadowOf(manager).setActiveNetworkInfo(null);
		Activity offline = Host.launch(open);
		assertEquals("珠江新城滨江壹号", text(offline, R.id.topTitle));
		// Offline the detail shows the same statistics as the stored copy, while online a new
		// visit shows a different count.
		assertEquals(seen, text(offline, R.id.statisticsData));
		offline.finish();
		Host.next();

		shadowOf(manager).setActiveNetworkInfo(network);
		assertFalse(seen.equals(text(Host.launch(open), R.id.statisticsData)));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * Runs the service's hourly offline task now, as its timer would after an hour: the TimerTask
	 * that TrackerService creates with only itself.
	 */
	private static void runOfflineTimerTask() throws Exception {
		// Walks TrackerService$1, $2 and onward until a class is a TimerTask whose first declared
		// constructor takes one parameter, the service instance Host.service returns; the loop has
		// no bound, so if none matches, Class.forName throws ClassNotFoundException.
		for (int i = 1;; i++) {
			Class<?> task = Class.forName(TrackerService.class.getName() + "$" + i);
			java.lang.reflect.Constructor<?> make = task.getDeclaredConstructors()[0];
			if (TimerTask.class.isAssignableFrom(task) && make.getParameterCount() == 1) {
				make.setAccessible(true);
				((TimerTask) make.newInstance(Host.service(TrackerService.class.getName()))).run();
				Host.settle();
				return;
			}
		}
	}

	/** A JPush message as JPush's service broadcasts it to the app. */
	private static void push(String extra, String message) {
		// EXTRA_EXTRA carries the JSON flags and ids; EXTRA_MESSAGE is added only when a message
		// text is given, so pushes without one carry none.
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.addCategory(Host.app().getPackageName());
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		if (message != null) {
			intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		}
		Host.app().sendBroadcast(intent);
		// Settle lets the receiver and the work it queues finish before the caller checks tables
		// or badges.
		Host.settle();
	}

	private static String get(String path) throws Exception {
		return call("GET", path, null);
	}

	private static String post(String name, String json) throws Exception {
		return call("POST", "/ld/" + name, json);
	}

	private static String call(String method, String path, String json) throws Exception {
		// Every call sends the session UserInfoHelper holds for the app, so the server treats it
		// as the logged-in staff; a JSON body is written only when given, and an error status
		// makes getInputStream throw.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
		conn.setRequestMethod(method);
		conn.setRequestProperty("session", UserInfoHelper.getSession(Host.app()));
		if (json != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
