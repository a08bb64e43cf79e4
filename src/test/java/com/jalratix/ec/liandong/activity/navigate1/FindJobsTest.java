/*
 * Covers the 发现 tab hosted in MainActivity against a stub server, whose handle is kept so a test
 * can read the server's recorded app events through the reflective field helper. The first test
 * taps each hub tile and checks that the next started intent names the matching screen. It then
 * checks the logged event numbers, the badges after a NEWINFO broadcast, and the offline banner.
 * The second test gives the geocoder a result before login so the located city is adopted, then
 * picks another city from the fragment's popup and checks the header, the CityId HTTP head, the
 * stored city id and the district table.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.cyrotor.framework.views.BadgeView;
import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.bean.District;
import com.jalratix.ec.liandong.common.Heads;
import com.jalratix.ec.liandong.db.CityResolver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The 发现 tab (FindFragment): its tiles, badges, no-network banner, event log, and the working city. */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

	/**
	 * Kept from setUp so the test can reach the server's private store by reflection.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = Host.startServer();
		Host.locate(23.137, 113.3275);
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void hubTilesOpenTheirScreensFollowTheBadgesAndLogEvents() throws Exception {
		Activity main = Host.login("13800000001", "123456");
		assertTrue(main instanceof MainActivity);
		// tiles and screens are parallel arrays: the tap on tiles[i] must start screens[i].
		int[] tiles = {R.id.searchLayout, R.id.newestEstLayout, R.id.newestActLayout, R.id.recomEstLayout,
				R.id.estInfoLayout, R.id.LHLayout, R.id.hotEstLayout, R.id.activitiesLayout, R.id.FXLayout};
		Class<?>[] screens = {SearchActivity.class, NearEstActivity.class, NewActActivity.class,
				RecommendEstActivity.class, NewsActivity.class, BeastActivity.class, HeatModelActivity.class,
				DynamicActivity.class, AnalyticalActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			Host.click(main, tiles[i]);
			// getNextStartedActivity takes each started intent off the queue, so every tap is
			// checked against the screen it alone opened.
			Intent started = shadowOf(Host.app()).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		List<String> events = new ArrayList<>();
		// Reads the server's private store and its appEvents list by reflection; each entry's
		// string form is the JSON that the event check matches.
		for (Object e : (List<?>) field(field(server, "store"), "appEvents")) {
			events.add(e.toString());
		}
		String log = events.toString();
		// Only these eight event numbers are checked, each as an exact JSON fragment paired with
		// StaffNo 100001.
		for (String no : new String[] {"home002", "home004", "home005", "home006", "home009", "home012",
				"home013", "home014"}) {
			assertTrue(log, log.contains("\"EventNo\":\"" + no + "\",\"StaffNo\":\"100001\""));
		}

		// Badges follow CommonMsgHelper when the app broadcasts NEWINFO.
		CommonMsgHelper.setMyInfoNum(main, 3);
		// The flags are set before the broadcast, and the fragment reads them when NEWINFO
		// arrives.
		CommonMsgHelper.setNewEst(main, true);
		CommonMsgHelper.setNewAct(main, false);
		main.sendBroadcast(new Intent(MainActivity.NEWINFO));
		Host.settle();
		BadgeView info = (BadgeView) main.findViewById(R.id.infoRedPoint);
		assertEquals(View.VISIBLE, info.getVisibility());
		// The info badge shows the count set above, while the estate and activity badges follow
		// their boolean flags.
		assertEquals("3", info.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.estRedPoint).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.actRedPoint).getVisibility());

		// Without a network the banner shows and the network tiles stay shut.
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network stands for no connection, and the CONNECTIVITY_ACTION broadcast
		// makes the fragment look again.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.notifyLayout).getVisibility());
		// The hot-estate tile needs the network, so offline it only toasts and starts nothing.
		Host.click(main, R.id.hotEstLayout);
		assertEquals("没有网络", Host.toast());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void theLocatedCityIsTakenAndAPickedCitySetsTheHeaderAndLoadsItsDistricts() throws Exception {
		// The geocoder must be fed before login because the city is taken from the location lookup
		// made then.
		Address foshan = new Address(Locale.CHINA);
		foshan.setAdminArea("广东省");
		foshan.setLocality("佛山市");
		shadowOf(LocationManagerProxy.getGeocoder(Host.app())).setFromLocation(Collections.singletonList(foshan));
		Activity main = Host.login("13800000001", "123456");
		TextView city = (TextView) main.findViewById(R.id.cityName);
		assertEquals("佛山市", city.getText().toString());
		// The header's CityId follows the located city as soon as it is adopted.
		assertEquals("440600", Heads.getHttpHead(main).get("CityId"));

		Host.click(main, R.id.cityName);
		Object find = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_1);
		// The popup is a private field of the fragment in fragment_1, so it is read by reflection.
		PopupWindow popup = (PopupWindow) field(find, "cityPopupWindow");
		assertTrue(popup.isShowing());
		// The popup's city views are looked up by the same number that then appears as CityId.
		popup.getContentView().findViewById(440100).performClick();
		Host.settle();
		assertTrue(!popup.isShowing());
		assertEquals("广州市", city.getText().toString());
		assertEquals("440100", Heads.getHttpHead(main).get("CityId"));
		assertEquals("440100", CommonMsgHelper.getCurrentCityId(main));
		List<String> names = new ArrayList<>();
		// The local district table is reloaded for the picked city, so 天河区 is present and the
		// located city's 禅城区 is gone.
		for (District d : CityResolver.getCitys(main)) {
			names.add(d.getDistrictName());
		}
		assertTrue(names.toString(), names.contains("天河区") && !names.contains("禅城区"));
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		// getDeclaredField only looks in the owner's own class, so the field must not be
		// inherited.
		f.setAccessible(true);
		return f.get(owner);
	}
}
