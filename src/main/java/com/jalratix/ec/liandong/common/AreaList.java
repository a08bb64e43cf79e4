/*
 * Builds a list of City entries that begins with one "不限" entry and grows from a district request
 * started in the constructor, which is handed this list as its OnDataResult. dataResult appends
 * one City per returned District after that entry, faild only logs, and getCities reads the names
 * back in list order.
 */
package com.jalratix.ec.liandong.common;

import android.content.Context;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.tools.Prompt;
import com.jalratix.ec.liandong.bean.City;
import com.jalratix.ec.liandong.bean.District;
import com.jalratix.ec.liandong.bean.DistrictBean;
import com.jalratix.ec.liandong.request.DistrictReq;

import java.util.ArrayList;

public class AreaList extends ArrayList<City> implements OnDataResult {
	private static final long serialVersionUID = 1L;

	public AreaList(Context context) {
		// Added before the request so it sits ahead of every district entry; its id and key are
		// null.
		add(new City("不限",null,null));
		new HttpConnect().execute(new DistrictReq(context, this),context);
	}

	public ArrayList<String> getCities() {
		ArrayList<String> cities = new ArrayList<String>();
		for (int i = 0; i < size(); i++) {
			cities.add(get(i).getCityName());
		}
		return cities;
	}

	@Override
	public void dataResult(Object object) {
		Prompt.printLog("城市列表请求成功");
		DistrictBean bean = (DistrictBean) object;
		ArrayList<District> districts = bean.getDistricts();
		for (int i = 0; i < districts.size(); i++) {
			District district = districts.get(i);
			add(new City(district.getDistrictName(),district.getDistrictId(),"DistrictId"));
		}
	}

	@Override
	public void faild() {
		Prompt.printLog("城市列表请求失败");
	}
}
