/*
 * Feeds a ViewPager one guide fragment per page. It keeps the caller's list rather than a copy,
 * and the page count and each page come straight from that list.
 */
package com.jalratix.ec.liandong.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalratix.ec.liandong.activity.BaseFragment;

import java.util.List;

/**
 * 引导页的ViewPager适配器，每一页是一个引导fragment
 */
public class GuideAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> list;

	public GuideAdapter(FragmentManager fm, List<BaseFragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
