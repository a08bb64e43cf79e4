package com.jalratix.ec.liandong.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amap.api.maps.model.LatLng;
import com.jalratix.ec.liandong.application.LocationHelper;
import com.jalratix.ec.liandong.common.CommonTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * AMapUtil.getLatLng: lpt_x is the latitude, lpt_y the longitude; a missing or non-numeric
 * coordinate gives no point, so an estate list shows no distance for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AMapUtilTest {

	@Test
	public void coordinatesFromGoodAndBadInput() {
		LatLng point = AMapUtil.getLatLng("23.143", "113.334");
		assertEquals(23.143, point.latitude, 0);
		assertEquals(113.334, point.longitude, 0);

		assertNull(AMapUtil.getLatLng(null, "113.334"));
		assertNull(AMapUtil.getLatLng("23.143", ""));
		assertNull(AMapUtil.getLatLng("23.143", "东经113"));

		// as EstAdapter measures: a bad estate point gives "", a good one a distance
		LatLng here = new LatLng(23.137, 113.3275);
		assertEquals("", CommonTools.getDistance(here,
				LocationHelper.transform_mars_from_baidu(AMapUtil.getLatLng("abc", "113.334"))));
		assertEquals("1.0km", CommonTools.getDistance(here,
				LocationHelper.transform_mars_from_baidu(AMapUtil.getLatLng("23.152", "113.334"))));
	}
}
