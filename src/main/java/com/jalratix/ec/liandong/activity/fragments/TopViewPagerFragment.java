/*
 * Shows up to five images from a list handed in through setImgList in a swipeable pager, with a
 * dot indicator under it, and opens the full-screen image browser on a tap. setImgList has to run
 * before initView, or show must be called again afterwards, because show reads alllist and uses
 * the views that initView looks up. show copies the first five images into list, and the adapter,
 * the dot drawing and the tap handler all read that same list instance. A page change stores the
 * new index in cPosition and redraws the dots, and a tap passes the converted images and that
 * index to the browser.
 */
package com.jalratix.ec.liandong.activity.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.cyrotor.framework.tools.SystemInfo;
import com.cyrotor.framework.tools.Tools;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.activity.navigate2.ImageViewBrowserActivity;
import com.jalratix.ec.liandong.bean.EstImg;
import com.jalratix.ec.liandong.bean.ProductImg;
import com.jalratix.ec.liandong.widget.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部ViewPager广告页
 */
public class TopViewPagerFragment extends BaseFragment {

	/**
	 * Full list from the caller, kept as a reference; only its first five entries are ever shown.
	 */
	private List<EstImg> alllist;

	/**
	 * Displayed subset, shared by the adapter, setPoint and transToProImg; show clears and refills
	 * this one instance instead of replacing it.
	 */
	private List<EstImg> list = new ArrayList<EstImg>();

	/**
	 * Only stores the list; nothing is shown until show runs, from initView or from a later
	 * explicit call.
	 */
	public void setImgList(List<EstImg> EstImgs) {
		this.alllist = EstImgs;
	}

	private FrameLayout root_lay;
	private ChildViewPager detailViewPager;
	private ImageView detailPoint;

	/**
	 * 当前第几张图
	 */
	private int cPosition;
	/**
	 * Used only to scale the dot spacing to 10 dp, so a density of 2.0 gives 20 px.
	 */
	private DisplayMetrics displayMetrics;

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.fragment_topviewpager);

	}

	@Override
	protected void initView() {
		root_lay = (FrameLayout) view.findViewById(R.id.root_lay);
		detailViewPager = (ChildViewPager) view
				.findViewById(R.id.detailViewPager);
		detailPoint = (ImageView) view.findViewById(R.id.detailPoint);

		// Must be set before show, because setPoint reads the density.
		displayMetrics = (new SystemInfo()).getDisplayMetrics(getActivity());

		// When no images have been set yet, show returns at once and root_lay keeps the visibility
		// the layout gives it.
		show();
	}

	/**
	 * May be called again to refresh the pager; it needs initView to have run, since it touches
	 * root_lay, detailPoint and detailViewPager.
	 */
	public void show() {
		if(alllist == null || alllist.size() == 0) {
			return;
		}
		list.clear();
		// Caps the pager at five: 7 images keep indices 0–4, while 3 images are all kept.
		if (alllist.size() >= 5) {
			list.addAll(alllist.subList(0, 5));
		} else {
			list.addAll(alllist);
		}
		if (list.size() == 0) {
			return;
		}
		root_lay.setVisibility(View.VISIBLE);
		// Starts with dot 0 selected, to match the pager's first page.
		setPoint(list.size(), 0);
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getActivity(),
				list);
		detailViewPager.setAdapter(pagerAdapter);
		detailViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Remembered so that a tap opens the browser on the image currently showing.
				cPosition = position;
				setPoint(list.size(), position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		detailViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				// 跳入图片浏览页
				Intent intent = new Intent(getActivity(),
						ImageViewBrowserActivity.class);
				// The image list goes to the browser through a static setter before the activity
				// starts, and only the index travels in the intent.
				ImageViewBrowserActivity.setProductImgList(transToProImg());
				intent.putExtra("index", cPosition);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * EstImg转换为proImg
	 * 用于操作ImageViewBrowserActivity类
	 * @return
	 */
	private List<ProductImg> transToProImg() {
		// Copies only the URL into each new ProductImg and keeps the order, so cPosition indexes
		// the same image in the browser.
		List<ProductImg> prdList = new ArrayList<ProductImg>();
		for (int i = 0; i < list.size(); i++) {
			EstImg estImg = list.get(i);
			ProductImg productImg = new ProductImg();
			productImg.setImgUrl(estImg.getImgUrl());
			prdList.add(productImg);
		}
		return prdList;
	}

	/**
	 * ViewPager适配器
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private Context context;
		/**
		 * Same list instance as the fragment's list field, so getCount follows show's refill.
		 */
		private List<EstImg> estImgs;

		public ViewPagerAdapter(Context context, List<EstImg> estImgs) {
			this.context = context;
			this.estImgs = estImgs;
		}

		@Override
		public int getCount() {
			return estImgs.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// Creates a fresh ImageView for each page and tags it with its position; destroyItem
			// removes it again when the pager drops the page.
			ImageView imageView = new ImageView(context);
			imageView.setTag(position);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 加载房图片
			UniversalImageLoadTool.disPlay(estImgs
					.get(position).getImgUrl(), imageView,
					R.drawable.img_big_loading);
			// The view is added at full size and also returned as the page key, which is why
			// isViewFromObject compares identity.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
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

	/**
	 * 设置界面上的点
	 * 
	 * @param showNum
	 *            显示的点数量
	 * @param position
	 *            选择的点的位置
	 */
	private void setPoint(Integer showNum, int position) {
		// 顶部根据数量画点
		Bitmap bm = Tools.drawPoint(showNum, position, getActivity(),
				R.drawable.square_nomarl, R.drawable.square_select,
				(int) (10.0F * displayMetrics.density));
		// Each call replaces the indicator image with a bitmap built from the dot count, the
		// selected position and the selected and unselected drawables.
		detailPoint.setImageBitmap(bm);
	}
}
