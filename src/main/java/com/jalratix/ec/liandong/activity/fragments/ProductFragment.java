/*
 * Shows a product's area, type, room counts, fitment and profile, plus a paged image strip with a
 * dot indicator. setProductData stores the product, and show fills the views. initView calls show
 * at its end, after it has found the views and read the display density. At most the first five
 * images are paged. The selected page index is tracked for the single-tap handler, which opens a
 * full-screen browser at that image.
 */
package com.jalratix.ec.liandong.activity.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.cyrotor.framework.tools.SystemInfo;
import com.cyrotor.framework.tools.Tools;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.activity.navigate2.ImageViewBrowserActivity;
import com.jalratix.ec.liandong.bean.Product;
import com.jalratix.ec.liandong.bean.ProductImg;
import com.jalratix.ec.liandong.widget.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends BaseFragment {

    private LinearLayout detail;
    private TextView area_prd;
    private TextView type_prd;
    private TextView rooms_prd;
    private TextView fitment_prd;
    private TextView introduce_prd;
    private FrameLayout viewpager_lay;
    private ChildViewPager detailViewPager;
    private ImageView detailPoint;

    /**
     * Images actually paged: the first five of the product's images, filled once.
     */
    private List<ProductImg> list = new ArrayList<>();
    private List<ProductImg> alllist;
    private DisplayMetrics displayMetrics;
    private Product product;
    /**
     * Index of the page last selected. A tap opens the browser at this index, and it stays 0 until
     * the first page change.
     */
    private int cPosition;

    /**
     * Only stores the product. The views change when show runs, either from initView or from a
     * later call.
     */
    public void setProductData(Product product) {

        this.product = product;
    }

    public View getViewPager() {
        return detailViewPager;
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setLayoutId(R.layout.fragment_product);
    }

    @Override
    protected void initView() {
        detail = (LinearLayout) view.findViewById(R.id.detail);
        area_prd = (TextView) view.findViewById(R.id.area_prd);
        type_prd = (TextView) view.findViewById(R.id.type_prd);
        rooms_prd = (TextView) view.findViewById(R.id.rooms_prd);
        fitment_prd = (TextView) view.findViewById(R.id.fitment_prd);
        introduce_prd = (TextView) view.findViewById(R.id.introduce_prd);
        viewpager_lay = (FrameLayout) view.findViewById(R.id.viewpager_lay);
        detailViewPager = (ChildViewPager) view.findViewById(R.id.detailViewPager);
        detailPoint = (ImageView) view.findViewById(R.id.detailPoint);

        SystemInfo systemInfo = new SystemInfo();

        // Density is needed by setPoint to size the indicator, so it is read before show runs.
        displayMetrics = systemInfo.getDisplayMetrics(getActivity());

        show();
    }

    public void show() {
        if (product != null) {
            alllist = product.getImgs();
            detail.setVisibility(View.VISIBLE);
            area_prd.setText(product.getArea() + "平米");
            type_prd.setText(product.getProductType());
            rooms_prd.setText(product.getRoomsCnt() + "室" + product.getHallCnt() + "厅" + product.getToiletCnt() + "卫");


            // An empty fitment value shows a placeholder instead of a blank field.
            if (TextUtils.isEmpty(product.getFitment())) {
                fitment_prd.setText("暂无资料");
            } else {
                fitment_prd.setText(product.getFitment());
            }


            introduce_prd.setText(product.getProfile());

            if (alllist != null && alllist.size() != 0) {

                // The empty-list check makes repeated show calls leave list unchanged instead of
                // appending again. For example, 8 images give 5 pages and 3 images give 3 pages.
                if (alllist.size() >= 5 && list.size() == 0) {
                    list.addAll(alllist.subList(0, 5));
                } else if (list.size() == 0) {
                    list.addAll(alllist);
                }

                viewpager_lay.setVisibility(View.VISIBLE);


                // The indicator starts with the first dot selected, and onPageSelected redraws it
                // on each page change.
                setPoint(list.size(), 0);

                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getActivity(), list);

                detailViewPager.setAdapter(viewPagerAdapter);

                detailViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        cPosition = position;
                        setPoint(list.size(), position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                detailViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
                    @Override
                    public void onSingleTouch() {
                        Intent intent = new Intent(getActivity(), ImageViewBrowserActivity.class);
                        // The shown image list is passed through a static setter, not the Intent,
                        // and index cPosition selects the starting image.
                        ImageViewBrowserActivity.setProductImgList(list);

                        intent.putExtra("index", cPosition);


                        startActivity(intent);
                    }
                });
            }
        }

    }


    private void setPoint(Integer count, int pos) {
        // Draws count dots with the one at pos highlighted, each 10 dp converted to pixels. For
        // example, on a density of 2.0 each dot is 20 pixels.
        Bitmap bitmap = Tools.drawPoint(count, pos, getActivity(), R.drawable.square_nomarl, R.drawable.square_select, (int) (10 * displayMetrics.density));
        detailPoint.setImageBitmap(bitmap);
    }

    /**
     * Creates one center-cropped ImageView per image. The returned view also serves as the page
     * key, so isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private Context context;
        private List<ProductImg> estImgs;

        public ViewPagerAdapter(Context context, List<ProductImg> estImgs) {
            this.context = context;
            this.estImgs = estImgs;
        }

        @Override
        public int getCount() {
            return estImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            ImageView imageView = new ImageView(context);

            imageView.setTag(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UniversalImageLoadTool.disPlay(estImgs.get(position).getImgUrl(), imageView, R.drawable.img_big_loading);


            container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, so views do not pile up as pages
            // scroll away.
            container.removeView((View) object);

        }

    }
}
