/*
 * Checks that Dpms.get_Dpms joins field names. It then sends an EstListReq carrying those fields
 * to the StubServer through HttpConnect and inspects the AllEstateBean that comes back. Result
 * serves both as the request's context and as its callback, storing the parsed reply in data.
 */
package com.jalratix.ec.liandong.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.EstateBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dpms: the fields a list asks for, joined by commas into _dpms, are the fields each row comes
 * back with; no fields means no _dpms.
 */
@RunWith(RobolectricTestRunner.class)
public class DpmsTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void joinedFieldsAreWhatEachRowCarries() {
		// Names are joined with commas in order; an empty array and null both give the empty
		// string.
		assertEquals("EstId,EstName,lpt_x", new Dpms(new String[] { "EstId", "EstName", "lpt_x" }).get_Dpms());
		assertEquals("", new Dpms(new String[0]).get_Dpms());
		assertEquals("", new Dpms(null).get_Dpms());

		Result r = new Result();
		EstListReq request = new EstListReq(r, r, "true");
		request.setDpms(new Dpms(new String[] { "EstId", "EstName", "lpt_x" }));
		new HttpConnect().execute(request, r);
		// The request completes in the background; settle lets the callback run before data is
		// read.
		Host.settle();
		AllEstateBean bean = (AllEstateBean) r.data;
		assertEquals("200", bean.getRCode());
		assertFalse(bean.getData().isEmpty());
		// Every row carries the three requested fields and neither lpt_y nor Status, which were
		// not asked for.
		for (EstateBean e : bean.getData()) {
			assertNotNull(e.getEstId());
			assertNotNull(e.getEstName());
			assertNotNull(e.getLpt_x());
			assertNull(e.getLpt_y());
			assertNull(e.getStatus());
		}
	}

	private static class Result extends ContextWrapper implements OnDataResult {
		Object data;

		Result() {
			super(Host.app());
		}

		@Override
		public void dataResult(Object o) {
			data = o;
		}

		/**
		 * A failed request leaves data null, so the cast and getRCode above would fail the test.
		 */
		@Override
		public void faild() {
		}
	}
}
