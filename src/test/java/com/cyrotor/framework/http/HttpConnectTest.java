/*
 * Runs the app's HttpConnect with its own request classes against a local server that Host starts
 * before each test and stops after it. Each call goes through run(), which executes the request
 * and lets Host.settle() drain the background task and the main looper. run() then requires that
 * the Result callback got data and that faild() was not called. Result is both the context and the
 * OnDataResult a screen would pass, so beans arrive through the same callback interface a screen
 * implements.
 */
package com.cyrotor.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.ChooseHousesBean;
import com.jalratix.ec.liandong.bean.District;
import com.jalratix.ec.liandong.bean.DistrictBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.LoginBean;
import com.jalratix.ec.liandong.bean.StaffAppConfigBean;
import com.jalratix.ec.liandong.request.ChooseHousesReq;
import com.jalratix.ec.liandong.request.DistrictReq;
import com.jalratix.ec.liandong.request.LoginReq;
import com.jalratix.ec.liandong.request.SetStaffAppConfigReq;
import com.jalratix.ec.liandong.request.StaffAppConfigReq;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpConnect against the stand-in server, with the app's own request classes.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void getSendsQueryParametersAndReadsGzipAndPlainBodies() {
		// DistrictReq sends the Heads (Accept-Encoding: gzip): the body comes back gzipped
		Result r = new Result();
		// The city id travels as a query parameter. The list equality also checks the order in
		// which the districts come back.
		DistrictBean bean = (DistrictBean) run(districts(r, "440600"), r);
		assertEquals("200", bean.getRCode());
		assertEquals(List.of("禅城区", "南海区", "顺德区"), names(bean));

		// ChooseHousesReq has no heads: a plain body, filtered and paged by its query
		Result plain = new Result();
		ChooseHousesReq estates = new ChooseHousesReq(plain);
		estates.setLevel("DistrictId");
		estates.setLevelID("440106");
		estates.setrCnt(2);
		ChooseHousesBean houses = (ChooseHousesBean) run(estates, plain);
		assertEquals("200", houses.getRCode());
		assertEquals(2, houses.getHousesInfos().size());
		// rCnt 2 caps the page at two estates, so a total above 2 shows the server cut the page
		// rather than finding only two matches.
		assertTrue(Integer.parseInt(houses.getPage().getRAllCnt()) > 2);
		for (EstateBean e : houses.getHousesInfos()) {
			assertEquals("440106", e.getDistrictId());
		}
	}

	@Test
	public void postSendsJsonBodyWithTheHeads() {
		Result r = new Result();
		LoginReq login = new LoginReq(r);
		login.setStaffNo("13800000001");
		login.setStaffPwd("123456");
		LoginBean bean = (LoginBean) run(login, r);
		assertEquals("200", bean.getRCode());
		assertEquals("100001", bean.getData().getStaff().getStaffNo());
		// The config requests below run after this login, and the read-back is expected to carry
		// the staff number this login returned.
		UserInfoHelper.setUserInfo(r, bean);

		// the session header from Heads identifies the caller; the body carries the settings
		Result set = new Result();
		SetStaffAppConfigReq config = new SetStaffAppConfigReq(set);
		config.setAllInfoPush("false");
		config.setMyInfoPush("true");
		run(config, set);
		Result get = new Result();
		StaffAppConfigBean stored = (StaffAppConfigBean) run(new StaffAppConfigReq(get), get);
		assertEquals("100001", stored.getStaffAppConfig().getStaffNo());
		assertFalse(stored.getStaffAppConfig().isAllInfoPush());
		assertTrue(stored.getStaffAppConfig().isMyInfoPush());

		// a wrong password: the server's own answer, not a failure
		Result wrong = new Result();
		LoginReq bad = new LoginReq(wrong);
		bad.setStaffNo("13800000001");
		bad.setStaffPwd("654321");
		// A 404 rCode still arrives through dataResult; run() would fail the test if faild() had
		// been called.
		assertEquals("404", ((LoginBean) run(bad, wrong)).getRCode());
	}

	@Test
	public void cacheGetAnswersOfflineFromItsCopyAndAFailedCallEndsInFaild() {
		Result r = new Result();
		List<String> fresh = names((DistrictBean) run(districts(r, "440600"), r));
		// The successful call above gives the offline request below its expected names. Stopping
		// the server here makes the next online call fail.
		Host.stopServer();

		// online with the server gone: the connection fails, so faild()
		Result down = new Result();
		// Called directly rather than through run(), because run() asserts success.
		new HttpConnect().execute(districts(down, "440600"), down);
		Host.settle();
		assertTrue(down.failed);
		assertNull(down.data);

		// offline: the stored copy for the same parameters, and nothing for others
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the test expects the names from the earlier fetch for 440600,
		// and faild() for 440300, which was never fetched.
		shadowOf(cm).setActiveNetworkInfo(null);
		Result cached = new Result();
		assertEquals(fresh, names((DistrictBean) run(districts(cached, "440600"), cached)));
		Result none = new Result();
		new HttpConnect().execute(districts(none, "440300"), none);
		Host.settle();
		assertTrue(none.failed);
	}

	private static DistrictReq districts(Result result, String cityId) {
		// Result is passed for both arguments, since it is a Context and an OnDataResult at once.
		DistrictReq req = new DistrictReq(result, result);
		req.setCityId(cityId);
		return req;
	}

	private static Object run(Request request, Result result) {
		new HttpConnect().execute(request, result);
		Host.settle();
		// The request URL is the assertion message, so a failure names the call that failed.
		assertFalse(request.getUrl(), result.failed);
		assertNotNull(request.getUrl(), result.data);
		return result.data;
	}

	private static List<String> names(DistrictBean bean) {
		List<String> out = new ArrayList<>();
		for (District d : bean.getDistricts()) {
			out.add(d.getDistrictName());
		}
		return out;
	}

	/** The callback a screen would be: a context that keeps what it was given. */
	private static class Result extends ContextWrapper implements OnDataResult {
		Object data;
		boolean failed;

		Result() {
			super(Host.app());
		}

		@Override
		public void dataResult(Object o) {
			data = o;
		}

		@Override
		public void faild() {
			failed = true;
		}
	}
}
