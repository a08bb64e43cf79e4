/*
 * Full-screen gallery of an estate's pictures, split into four tabs by picture title. Callers fill
 * the static list through setProductImgList before starting the activity. initView adds a
 * HackyViewPager to the layout, and slipList sorts the list into four category lists, greys out
 * empty tabs and opens the first non-empty category. Each SamplePagerAdapter copies its category
 * into the shared showImgs list and resets index and the page counter; the page listener, the tab
 * clicks and the download action all read this shared state. Download loads the current picture
 * through the image loader and saves it with PhotoManager.
 */
package com.jalratix.ec.liandong.activity.navigate2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotor.framework.imageload.CheckImageLoaderConfiguration;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.cyrotor.framework.local.PhotoManager;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.ProductImg;
import com.jalratix.ec.liandong.widget.HackyViewPager;
import com.jalratix.ec.liandong.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘图册
 */
public class HousesImageBrowserActivity extends Activity implements View.OnClickListener {

	private ViewPager viewPager;
	private TextView num;
	/**
	 * Static, so setProductImgList must fill it before this activity starts; slipList reads it in
	 * onCreate. It is cleared when the browser finishes, not when a rotation recreates it.
	 */
	private static List<ProductImg> allList = new ArrayList<ProductImg>();
	/**
	 * Per-category lists rebuilt by slipList on each onCreate; the tab clicks hand them to new
	 * adapters.
	 */
	private ArrayList<ProductImg> pmImgs;
	private ArrayList<ProductImg> xgImgs;
	private ArrayList<ProductImg> qwImgs;
	private ArrayList<ProductImg> ybImgs;
	
	/**
	 * Pictures of the category currently shown, refilled by each new adapter; getCount,
	 * instantiateItem and download all read from it.
	 */
	private ArrayList<ProductImg> showImgs = new ArrayList<ProductImg>();
	private SamplePagerAdapter adapter;
	/**
	 * Position of the current page in showImgs, used by download; set back to 0 whenever a new
	 * adapter is built.
	 */
	private int index;
	private RelativeLayout parentLay;
	private TextView imageType1;
	private TextView imageType2;
	private TextView imageType3;
	private TextView imageType4;
	private TextView[] textViews;
	/**
	 * Tag placed on tabs that have no pictures, so switchTextColor leaves their grey colour alone.
	 */
	private String NO = "no_data";
	
	/**
	 * Clears the list before adding, so the new list replaces the old one rather than being
	 * appended to it.
	 */
	public static void setProductImgList(List<ProductImg> productImglist) {
		allList.clear();
		allList.addAll(productImglist);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_houses_image_broswer);
		initView();
	}

	private void initView() {
		parentLay = (RelativeLayout)findViewById(R.id.parentLay);
		imageType1 = (TextView)findViewById(R.id.imageType1);
		imageType2 = (TextView)findViewById(R.id.imageType2);
		imageType3 = (TextView)findViewById(R.id.imageType3);
		imageType4 = (TextView)findViewById(R.id.imageType4);
		textViews = new TextView[]{imageType1,imageType2,imageType3,imageType4};
		// The pager is created in code and added to parentLay, so it does not come from the layout
		// resource.
		viewPager = new HackyViewPager(this);
		parentLay.addView(viewPager);
		num = (TextView)findViewById(R.id.num);
		init();
	}

	private void init() {
		slipList();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected( int arg0) {
				index = arg0;
				// The counter is 1-based: page 0 of 5 shows "1/5".
				num.setText(index+1 + "/" + showImgs.size());
			}
			
			@Override
			public void onPageScrolled( int arg0,  float arg1,  int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged( int arg0) {
			}
		});
	}
	
	private void slipList(){
		pmImgs = new ArrayList<ProductImg>();
		xgImgs = new ArrayList<ProductImg>();
		qwImgs = new ArrayList<ProductImg>();
		ybImgs = new ArrayList<ProductImg>();
		for (int i = 0; i < allList.size(); i++) {
			ProductImg temp = allList.get(i);
			String title = temp.getImgTitle();
			if(TextUtils.isEmpty(title)){
				continue;
			}
			// Titles are matched by substring in this order, so a title with several keywords goes
			// only into the first matching list. Empty titles and titles matching none of the
			// keywords are dropped.
			if(title.contains("平面图")){
				pmImgs.add(temp);
			}
			else if(title.contains("效果图")){
				xgImgs.add(temp);
			}
			else if(title.contains("区位图")){
				qwImgs.add(temp);
			}
			else if(title.contains("样板房")){
				ybImgs.add(temp);
			}
		}
		// The tab of an empty category is disabled, tagged NO and greyed.
		if(pmImgs.size() == 0){
			imageType1.setEnabled(false);
			imageType1.setTag(NO);
			imageType1.setTextColor(Color.GRAY);
		}
		if(xgImgs.size() == 0){
			imageType2.setEnabled(false);
			imageType2.setTag(NO);
			imageType2.setTextColor(Color.GRAY);
		}
		if(qwImgs.size() == 0){
			imageType3.setEnabled(false);
			imageType3.setTag(NO);
			imageType3.setTextColor(Color.GRAY);
		}
		if(ybImgs.size() == 0){
			imageType4.setEnabled(false);
			imageType4.setTag(NO);
			imageType4.setTextColor(Color.GRAY);
		}
		// Opens the first non-empty category. With no pictures at all, no adapter is set, showImgs
		// stays empty and the counter keeps its layout text.
		if(pmImgs.size() > 0){
			adapter = new SamplePagerAdapter(pmImgs);
			viewPager.setAdapter(adapter);
		}else if(xgImgs.size() > 0){
			adapter = new SamplePagerAdapter(xgImgs);
			viewPager.setAdapter(adapter);
		}else if(qwImgs.size() > 0){
			adapter = new SamplePagerAdapter(qwImgs);
			viewPager.setAdapter(adapter);
		}else if(ybImgs.size() > 0){
			adapter = new SamplePagerAdapter(ybImgs);
			viewPager.setAdapter(adapter);
		}
	}
	
	class SamplePagerAdapter extends PagerAdapter {
		
		/**
		 * Changes the activity's state rather than its own: it resets index, replaces showImgs and
		 * rewrites the counter. This runs before setAdapter is called, so the pager already sees
		 * the new count.
		 */
		public SamplePagerAdapter(ArrayList<ProductImg> imgs) {
			index = 0;
			showImgs.clear();
			showImgs.addAll(imgs);
			num.setText("1/" + imgs.size());
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return showImgs.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page inflates a new item view and loads its URL into the PhotoView, showing a
			// loading image meanwhile; destroyItem removes that same view.
			View view = getLayoutInflater().inflate(R.layout.item_big_image, null);
			PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
			UniversalImageLoadTool.disPlay(showImgs.get(position).getImgUrl(),
					photoView, R.drawable.img_loading);	
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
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
	
	@Override
	protected void onStart() {
		super.onStart();

		// 检查ImageLoader配置
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing()) {
			allList.clear();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.downloadImg:
			// With no pictures shown, showImgs.get(index) would throw, so the click is ignored.
			if(showImgs.size() == 0){
				break;
			}
			final ProductImg productImg = showImgs.get(index);
			String uri = productImg.getImgUrl();
			// Loading is asynchronous: the file named "IMG_", then the picture title, then ".jpg"
			// is saved, and the toast shown, only in the completion callback.
			UniversalImageLoadTool.loadImage(uri, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					PhotoManager.getInstance(HousesImageBrowserActivity.this).saveqrcodeIMG(loadedImage, "IMG_"+productImg.getImgTitle()+".jpg");
					Toast.makeText(HousesImageBrowserActivity.this, "已保存到相册", Toast.LENGTH_LONG).show();
				}
			});
			
			break;
		case R.id.imageType1:
			// Each tab click builds a new adapter, which returns to the first picture of that
			// category.
			adapter = new SamplePagerAdapter(pmImgs);
			viewPager.setAdapter(adapter);
			switchTextColor(1);
			break;
		case R.id.imageType2:
			adapter = new SamplePagerAdapter(xgImgs);
			viewPager.setAdapter(adapter);
			switchTextColor(2);
			break;
		case R.id.imageType3:
			adapter = new SamplePagerAdapter(qwImgs);
			viewPager.setAdapter(adapter);
			switchTextColor(3);
			break;
		case R.id.imageType4:
			adapter = new SamplePagerAdapter(ybImgs);
			viewPager.setAdapter(adapter);
			switchTextColor(4);
			break;
		}
	}

	/**
	 * Gives tab number index (1 to 4) the highlight colour and sets the other tabs to white,
	 * except tabs tagged NO, which stay grey. The parameter hides the index field.
	 */
	private void switchTextColor(int index) {
		for (int i = 1; i <= textViews.length; i++) {
			if(index == i){
				textViews[i-1].setTextColor(0xFFF68604);
			}else{
				Object tag = textViews[i-1].getTag();
				if(tag == null){
					textViews[i-1].setTextColor(0xFFFFFFFF);
				}
			}
		}
	}
}
