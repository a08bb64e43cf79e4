/*
 * Shows a full-screen, swipeable gallery of product images that a caller places in the static list
 * through setProductImgList before starting the activity. onCreate builds the pager in code and
 * reads the "index" extra as the starting page. init then attaches the adapter and a page listener
 * that keeps the "n/total" counter and the title in step with the visible image. Each page loads
 * its image URL into a zoomable PhotoView, and tapping an image closes the screen.
 */
package com.jalratix.ec.liandong.activity.navigate2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.imageload.CheckImageLoaderConfiguration;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.ProductImg;
import com.jalratix.ec.liandong.widget.HackyViewPager;
import com.jalratix.ec.liandong.widget.photoview.PhotoView;
import com.jalratix.ec.liandong.widget.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class ImageViewBrowserActivity extends Activity {

	private RelativeLayout parentLay;
	private ViewPager viewPager;
	private TextView name;
	private TextView num;
	private int index;
	public static final String TAG_IMGS = "imgUrls";
	public static final String TAG_INDEX = "imgIndex";
	public static final String TAG_IMGS_SMALL = "imgUrlsSmall";
	
	/**
	 * Static, so every instance shares it; each call to setProductImgList replaces its contents,
	 * which changes what any open browser's adapter reads.
	 */
	private static List<ProductImg> list = new ArrayList<ProductImg>();

	/**
	 * Copies the given items into the shared list rather than keeping the caller's list.
	 */
	public static void setProductImgList(List<ProductImg> productImglist){
		list.clear();
		list.addAll(productImglist);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_singleimage);
		initView();
	}

	private void initView() {
		parentLay = (RelativeLayout) findViewById(R.id.parentLay);
		viewPager = new HackyViewPager(this);
		parentLay.addView(viewPager);
		name = (TextView) findViewById(R.id.name);
		num = (TextView) findViewById(R.id.num);
		// The starting page defaults to 0 and must be inside the list, otherwise list.get(index)
		// in init throws.
		index = getIntent().getIntExtra("index", 0);
		init();
	}

	private void init() {
		// With an empty list the method returns early, so no adapter is set and the counter and
		// title keep their layout text.
		if (list == null || list.size() == 0) {
			return;
		}
		// The counter is 1-based: index 2 in a list of 5 shows "3/5".
		num.setText(index + 1 + "/" + list.size());
		setImageTitle(list.get(index).getImgTitle());
		viewPager.setAdapter(new SamplePagerAdapter());
		viewPager.setCurrentItem(index);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				num.setText(arg0 + 1 + "/" + list.size());
				setImageTitle(list.get(arg0).getImgTitle());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * A null or empty title leaves the previous title showing instead of clearing it.
	 */
	private void setImageTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			name.setText(title);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		CheckImageLoaderConfiguration
				.checkImageLoaderConfiguration(ImageViewBrowserActivity.this);
	}

	public class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page inflates a fresh view that is also its key object, which is why
			// isViewFromObject compares by identity and destroyItem removes the view itself.
			View convertView = getLayoutInflater().inflate(
					R.layout.item_big_image, null);
			PhotoView photoView = (PhotoView) convertView
					.findViewById(R.id.photoView);
			UniversalImageLoadTool.disPlay(list.get(position).getImgUrl(),
					photoView, R.drawable.img_loading);
			// A tap anywhere on the image closes the browser.
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});
			container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
