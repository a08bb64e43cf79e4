/*
 * Builds the option lists for filter menus as TopFilterBean key/value pairs, most of them fixed
 * and one built from the districts read through CityResolver. Each getter keeps its list in a
 * static field, creating it on the first call and afterwards clearing and refilling that same
 * instance. A list returned earlier therefore changes whenever its getter runs again, so callers
 * share it rather than own a copy.
 */
package com.jalratix.ec.liandong.common;

import android.content.Context;

import com.jalratix.ec.liandong.bean.District;
import com.jalratix.ec.liandong.bean.TopFilterBean;
import com.jalratix.ec.liandong.db.CityResolver;

import java.util.ArrayList;
import java.util.List;

public class CommonFilterList {
		
	public static List<TopFilterBean> area;
	/**
	 * quyu, distance, department, wuye, paixu and paixu02 back the getters below and stay null
	 * until their getter first runs.
	 */
	public static List<TopFilterBean> quyu;
	public static List<TopFilterBean> distance;
	public static List<TopFilterBean> department;
	public static List<TopFilterBean> wuye;
	public static List<TopFilterBean> paixu;
	public static List<TopFilterBean> paixu02;
	
	/**
	 * 获得区域 第1组
	 */
	public static List<TopFilterBean> getList01(Context context){
		if(quyu==null){
			quyu = new ArrayList<TopFilterBean>();
		}
		quyu.clear();
		
		// The two fixed entries go first, so district entries start at index 2.
		TopFilterBean bean00 = new TopFilterBean();
		bean00.setKey("附件");
		bean00.setValue("附近");
		quyu.add(bean00);
		
		TopFilterBean bean01 = new TopFilterBean();
		bean01.setKey("不限");
		bean01.setValue("不限");
		quyu.add(bean01);
		
		List<District> citylist = CityResolver.getCitys(context);
		if(citylist.size()>0){
			for(District district : citylist){
				TopFilterBean bean = new TopFilterBean();
				bean.setKey(district.getDistrictId());
				bean.setValue(district.getDistrictName());
				quyu.add(bean);
			}
		}else{
			// With no districts the two fixed entries are dropped too, so the caller gets an empty
			// list rather than one holding only those options.
			quyu.clear();
		}
		return quyu;
	}
	
	/**
	 * 获得物业 第2组
	 */
	public static List<TopFilterBean> getList02() {
		if(wuye==null){
			wuye = new ArrayList<TopFilterBean>();
		}
		wuye.clear();
		
		TopFilterBean bean01 = new TopFilterBean();
		bean01.setKey("不限");
		bean01.setValue("不限");
		wuye.add(bean01);
		
		TopFilterBean bean00 = new TopFilterBean();
		bean00.setKey("住宅");
		bean00.setValue("住宅");
		wuye.add(bean00);
		
		TopFilterBean bean02 = new TopFilterBean();
		bean02.setKey("别墅");
		bean02.setValue("别墅");
		wuye.add(bean02);
		
		TopFilterBean bean03 = new TopFilterBean();
		bean03.setKey("公寓");
		bean03.setValue("公寓");
		wuye.add(bean03);
		
		TopFilterBean bean04 = new TopFilterBean();
		bean04.setKey("写字楼");
		bean04.setValue("写字楼");
		wuye.add(bean04);
		
		TopFilterBean bean05 = new TopFilterBean();
		bean05.setKey("商铺");
		bean05.setValue("商铺");
		wuye.add(bean05);
		
		return wuye;
	}
	
	/**
	 * 第3组
	 */
	public static List<TopFilterBean> getList03() {
		if(paixu==null){
			paixu = new ArrayList<TopFilterBean>();
		}
		paixu.clear();
		
		TopFilterBean bean01 = new TopFilterBean();
		bean01.setKey("ModDate");
		bean01.setValue("默认排序");
		paixu.add(bean01);
		
		TopFilterBean bean00 = new TopFilterBean();
		bean00.setKey("geoDistance");
		bean00.setValue("距离最近");
		paixu.add(bean00);
		
		TopFilterBean bean02 = new TopFilterBean();
		bean02.setKey("Commission");
		bean02.setValue("佣金最高");
		paixu.add(bean02);
		
		TopFilterBean bean03 = new TopFilterBean();
		bean03.setKey("hasCashPrize");
		bean03.setValue("只看现金奖");
		paixu.add(bean03);
		
		return paixu;
	}
	
	/**
	 * Kept in its own list so it and getList03 can be held at once: it keeps ModDate, hasCashPrize
	 * and geoDistance in a different order, leaves out Commission and adds remainTime last.
	 */
	public static List<TopFilterBean> getList03ForAct(){
		if(paixu02==null){
			paixu02 = new ArrayList<TopFilterBean>();
		}
		paixu02.clear();
		
		TopFilterBean bean01 = new TopFilterBean();
		bean01.setKey("ModDate");
		bean01.setValue("默认排序");
		paixu02.add(bean01);
		
		TopFilterBean bean03 = new TopFilterBean();
		bean03.setKey("hasCashPrize");
		bean03.setValue("只看现金奖");
		paixu02.add(bean03);
		
		TopFilterBean bean00 = new TopFilterBean();
		bean00.setKey("geoDistance");
		bean00.setValue("距离最近");
		paixu02.add(bean00);
		
		TopFilterBean bean02 = new TopFilterBean();
		bean02.setKey("remainTime");
		bean02.setValue("活动剩余时间最长");
		paixu02.add(bean02);
		
		return paixu02;
	}
	
	/**
	 * 获得距离
	 */
	public static List<TopFilterBean> getDistance() {
		if(distance==null){
			distance = new ArrayList<TopFilterBean>();
		}
		distance.clear();
		
		// Keys are the radius in metres as plain digits, for example "5000", while values add the
		// 米 suffix for display.
		TopFilterBean bean00 = new TopFilterBean();
		bean00.setKey("3000");
		bean00.setValue("3000米");
		distance.add(bean00);
		
		TopFilterBean bean01 = new TopFilterBean();
		bean01.setKey("5000");
		bean01.setValue("5000米");
		distance.add(bean01);
		
		TopFilterBean bean02 = new TopFilterBean();
		bean02.setKey("8000");
		bean02.setValue("8000米");
		distance.add(bean02);
		
		return distance;
	}
	
	/**
	 * Unlike the other getters this neither clears nor fills the list: it returns whatever was
	 * added to department elsewhere, or an empty list on the first call.
	 */
	public static List<TopFilterBean> getDepartment(Context context) {
		if(department==null){
			department = new ArrayList<TopFilterBean>();
		}
		return department;
	}
}
