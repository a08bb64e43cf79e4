/*
 * Shows the floor-plan products of one estate as tabbed fragment pages. initView reads the
 * EstateBean extra and, if one is present, creates the share helper, shows a loading dialog and
 * sends a ProductReq for the estate id; the result arrives through the success or faild callbacks.
 * success stores the product list, and showData builds the fragment adapter and tab strip, or
 * closes the screen with a toast when no products came back. The top title follows the selected
 * tab. The share button loads the estate icon and shares the estate text with or without that
 * image.
 */
package com.jalratix.ec.liandong.activity.navigate2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragmentActivity;
import com.jalratix.ec.liandong.activity.fragments.ProductFragment;
import com.jalratix.ec.liandong.bean.District;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.HousesProductBean;
import com.jalratix.ec.liandong.bean.Product;
import com.jalratix.ec.liandong.bean.ShareBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.ProductReq;
import com.jalratix.ec.liandong.widget.PagerSlidingTabStrip;
import com.jalratix.ec.liandong.widget.Share;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.List;

/**
 * 根据楼盘ID 查询户型列表
 */
public class ProductListActivity extends BaseFragmentActivity implements View.OnClickListener{
    private TextView topTitle;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private TabPagerAdapter adapter;
    private ImageButton back;
    private ImageView addFollow;
    private EstateBean estBean;
    private Share share;
    /**
     * Intent extra key under which callers pass the EstateBean.
     */
    public static final String EST = "est";

    /**
     * Held per instance, so each screen keeps its own product list. Each successful response
     * replaces it, and the adapter, tabs and title listener all read from it.
     */
    private List<Product> prdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housetype);
        initView();
    }

    private void initView(){
        topTitle = (TextView)findViewById(R.id.topTitle);
        back = (ImageButton)findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        addFollow = (ImageView) findViewById(R.id.addFollow);
        addFollow.setVisibility(View.VISIBLE);
        addFollow.setImageResource(R.drawable.icon_share);
        addFollow.setOnClickListener(this);
        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        pager = (ViewPager)findViewById(R.id.pager);
        // Without this extra no request is sent and share stays unset; a later share click then
        // does nothing, because getShareContent returns null.
        estBean = (EstateBean)getIntent().getSerializableExtra(EST);
        if(estBean != null){
            share = new Share(this);
            showLoadingDiloag(getString(R.string.loading));
            HttpConnect http = new HttpConnect();
            // The activity itself is the callback, so the response comes back through success or
            // faild below.
            http.execute(new ProductReq(this, estBean.getEstId()), this);
            EventLogReq.event("house005", this);
        }
    }

    @Override
    public void success(Object object) {
        // The loading dialog is closed for any response, but only a HousesProductBean leads to
        // showing data.
        super.success(object);
        cancelLoadingDiloag();
        if(object instanceof HousesProductBean){
            HousesProductBean bean = (HousesProductBean)object;
            prdList = bean.getProducts();
            showData();
        }
    }

    @Override
    public void faild() {
        super.faild();
        cancelLoadingDiloag();
    }

    private void showData(){
        // A null or empty product list shows "no floor plans added yet" and closes the screen.
        if(prdList == null || prdList.size() == 0){
            CommonToast.showToast(this, "暂未添加户型");
            finish();
            return;
        }
        // The title starts with the first product because the pager opens at position 0.
        setTitle(prdList.get(0).getProductName());
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Converts 4 dp to pixels for the gap between pages; at a density of 2.0 that gives 8 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
        // Registered through the tab strip after it is bound to the pager; keeps the title equal
        // to the name of the selected product.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                setTitle(prdList.get(arg0).getProductName());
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
     * Reads prdList on every call, so count, tab titles and pages follow the list stored by the
     * latest success. FragmentPagerAdapter calls getItem only when no fragment exists yet for a
     * position, so each ProductFragment receives its product once, when it is created.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return prdList.get(position).getProductName();
        }


        @Override
        public int getCount() {
            return prdList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            ProductFragment productFragment = new ProductFragment();
            productFragment.setProductData(prdList.get(position));
            return productFragment;
        }

    }

    private void setTitle(String text){
        topTitle.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addFollow:
                // Null when there is no estate, in which case the click does nothing.
                final String content = getShareContent();
                if (content != null) {
                    // Loads the estate icon at a 50x50 target size. On failure it shares just the
                    // text and the share link; on success it builds a ShareBean with a title, the
                    // text, the bitmap, the link and shareType 3. A cancelled load shares nothing.
                    UniversalImageLoadTool.loadImage(estBean.getIconUrl(), new ImageSize(50, 50),
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {
                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                    share.share(new ShareBean(content, estBean.getShareUrl()));
                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                    ShareBean bean = new ShareBean();
                                    bean.title = "楼盘分享";
                                    bean.des = content;
                                    bean.bitmap = arg2;
                                    bean.url = estBean.getShareUrl();
                                    bean.shareType = 3;
                                    share.share(bean);
                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {
                                }
                            });
                    // Logged when the icon load starts, not when the share finishes.
                    EventLogReq.event("share003", this);
                }
                break;
            default:
                break;
        }
    }

    private String getShareContent() {
        if (estBean == null) {
            return null;
        }
        String estName = estBean.getEstName();

        District district = estBean.getDistrict();
        StringBuilder sb = new StringBuilder();
        // Produces "<name>所在区域：<district>；均价<price>元/平米$URL$". A missing district gives an empty
        // district part, and "$URL$" is appended as literal text.
        sb.append(estName).append("所在区域：").append(district == null ? "" : district.getDistrictName()).append("；均价")
                .append(estBean.getAveragePrice()).append("元/平米").append("$URL$");
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share controller's SSO handler for this request code, if one is
        // registered, so that a third-party authorization can complete.
        UMSsoHandler ssoHandler = share.getmController().getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }



}
