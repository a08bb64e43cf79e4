/*
 * Lets the user pick estates to follow from a paged grid loaded from the server, with area and
 * property-type popups that narrow the list. onCreate sets up the views and one shared
 * ChooseHousesReq, then requestData sends it. success replaces housesInfos and rebuilds the
 * ViewPager, whose pages each show a 12-item slice of that same list. The popup listener changes
 * fields on the shared request and calls requestData again, so area and type filters stack. The
 * top-right button flips the selected flag on every bean, and the follow button stores the list
 * and follows the selected beans on a background thread before moving to MainActivity.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.tools.SystemInfo;
import com.cyrotor.framework.tools.Tools;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.adapter.HousesGridAdapter;
import com.jalratix.ec.liandong.bean.ChooseHousesBean;
import com.jalratix.ec.liandong.bean.City;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.common.AreaList;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.CustomPopup;
import com.jalratix.ec.liandong.db.AllEstateResolver;
import com.jalratix.ec.liandong.db.operate.FollowEstOperate;
import com.jalratix.ec.liandong.request.ChooseHousesReq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选楼盘
 */
public class ChooseHousesActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    private TextView topRight;
    private ViewPager pager;
    private CustomPopup pop;
    private AreaList areaList;

    /**
     * Items per grid page. It is kept as a float so the page-count division in success is not
     * truncated: 25 items give 25/12f ≈ 2.08, rounded up to 3 pages, where integer division would
     * give 2 and drop the last item.
     */
    public static final float PAGE_OF_SUM = 12f;
    private List<String> tenementList;
    /**
     * Set when a popup item is picked and cleared by the next successful response. That response
     * then resets the select-all label, because a new list has replaced the one that was toggled.
     */
    private boolean isFilter = false;

    /**
     * Built once in init and reused by every requestData call, so a level or property type set by
     * one popup pick stays in effect for later requests.
     */
    private ChooseHousesReq request;
    /**
     * Null until the first successful response, and the select-all and follow handlers check for
     * that before use. The grid adapters are handed this list, so selection flags toggled here are
     * what they show after notifyGridSetChanged.
     */
    private ArrayList<EstateBean> housesInfos;
    private ViewPagerAdapter pagerAdapter;
    private ImageView pagerPoint;
    private ImageView areaArrow;
    private ImageView tenementArrow;
    private TextView typeText;
    private TextView areaText;
    private DisplayMetrics displayMetrics;
    private AllEstateResolver estResolver;

    /**
     * Tags passed to the popup when it opens. popItemClick reads them back from the clicked list
     * to tell which popup the pick came from.
     */
    private final String AREA = "area";
    private final String TENEMENT = "tenement";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_houses);
        // init must run first, because requestData sends the request object that init builds.
        init();
        estResolver = new AllEstateResolver(this);
        requestData();
    }

    private void requestData() {
        showLoadingDiloag(getString(R.string.operating));
        HttpConnect connect = new HttpConnect();
        connect.execute(request, ChooseHousesActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        TextView topTitle = (TextView) findViewById(R.id.topTitle);
        topRight = (TextView) findViewById(R.id.right);
        pager = (ViewPager) findViewById(R.id.chooseViewPager);
        pagerPoint = (ImageView) findViewById(R.id.pagerPoint);
        areaArrow = (ImageView) findViewById(R.id.areaArrow);
        tenementArrow = (ImageView) findViewById(R.id.tenementArrow);
        typeText = (TextView) findViewById(R.id.typeText);
        areaText = (TextView) findViewById(R.id.areaText);

        topRight.setText("全选");
        topTitle.setText("选取楼盘");
        topRight.setVisibility(View.VISIBLE);
        topRight.setOnClickListener(this);
        displayMetrics = new SystemInfo().getDisplayMetrics(this);

        // The popup reports item picks to popItemClick and its dismissal to onDismiss, which
        // resets both arrows.
        pop = new CustomPopup(this,popItemClick);
        pop.setPopDismissListener(this);
        areaList = new AreaList(this);
        request = new ChooseHousesReq(this);
        request.setrCnt(1000);
    }

    /**
     * Handles a pick in either popup. Row 0 puts the default label back on the bar, but its city
     * or type is still written to the request, so the new query uses whatever row 0 holds.
     * tenementList is only filled when the tenement popup opens in onClick, and that is why it can
     * be indexed here.
     */
    AdapterView.OnItemClickListener popItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            pop.onClick(view);
            isFilter = true;

            if (AREA.equals(parent.getTag())) {
                City city = areaList.get(position);
                if (position == 0) {
                    areaText.setText(R.string.area);
                } else {
                    areaText.setText(city.getCityName());
                }
                // Area picks set both the level and the ID from the chosen City and then fetch
                // again. Any property type already on the request is kept.
                request.setLevel(city.getLevel());
                request.setLevelID(city.getCityId());
                requestData();

            } else if (TENEMENT.equals(parent.getTag())) {
                // 物业类型
                String tt = tenementList.get(position);
                if (position == 0) {
                    typeText.setText(R.string.wuye);
                } else {
                    typeText.setText(tt);
                }
                request.setEstType(tt);
                requestData();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area:
                areaArrow.setImageResource(R.drawable.arrow_up);
                pop.openPopupWindow(v, areaList.getCities(), AREA);
                break;
            case R.id.tenement:
                tenementArrow.setImageResource(R.drawable.arrow_up);
                tenementList = Arrays.asList(CommonStr.tenements);
                pop.openPopupWindow(v, tenementList, TENEMENT);
                break;
            case R.id.followBtn:  // 去跟进
                insertFollow();
                break;
            case R.id.right:  // 全选和取消全选
                if (housesInfos == null) {
                    break;
                }
                // The grids all read housesInfos, so after the flags flip they only need
                // redrawing, not rebuilding.
                switchBean();
                pagerAdapter.notifyGridSetChanged();
                break;
        }
    }

    /**
     * Decides the direction from the button's current text alone, not from any bean flags. While
     * the text reads 全选, every bean is marked selected and the text becomes 取消全选; any other text
     * clears every bean and sets the text back to 全选.
     */
    private void switchBean() {
        if ("全选".equals(topRight.getText())) {
            for (int i = 0; i < housesInfos.size(); i++) {
                housesInfos.get(i).setSelected(true);
            }
            topRight.setText("取消全选");

        } else {
            for (int i = 0; i < housesInfos.size(); i++) {
                housesInfos.get(i).setSelected(false);
            }
            topRight.setText("全选");
        }
    }

    /**
     * All fetched houses go through AllEstateResolver. Only the selected ones are followed through
     * FollowEstOperate, which adds them to NewFollowEstateResolver once the server accepts. If
     * none are selected, a toast asks for at least one and the screen
     * stays open. Otherwise it opens MainActivity and closes this screen.
     */
    private void insertFollow() {
        showLoadingDiloag(getString(R.string.operating));
        new AsyncTask<Void, Void, Integer>() {
            // Counted on the background thread and read in onPostExecute, which AsyncTask runs
            // after doInBackground returns, so the final count is seen. It stays 0 when
            // housesInfos is null, and that leads to the toast.
            private int inserCnt = 0;

            @Override
            protected Integer doInBackground(Void... params) {
                if (housesInfos == null) {
                    return null;
                }
                estResolver.insertList(ChooseHousesActivity.this, housesInfos);

                for (int i = 0; i < housesInfos.size(); i++) {
                    if (housesInfos.get(i).isSelected()) {
                        inserCnt++;
                        new FollowEstOperate().add(ChooseHousesActivity.this, housesInfos.get(i), null);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                cancelLoadingDiloag();
                if (inserCnt == 0) {
                    Toast.makeText(ChooseHousesActivity.this, "请至少选择一个楼盘", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ChooseHousesActivity.this, MainActivity.class);
                    startActivity(intent);
                    ChooseHousesActivity.this.finish();
                }
            }
        }.execute();
    }

    @Override
    public void success(Object object) {
        cancelLoadingDiloag();

        ChooseHousesBean bean = (ChooseHousesBean) object;
        ArrayList<EstateBean> list = bean.getHousesInfos();
        // A list is accepted only when the code is the string "200" and the list is non-null.
        // Otherwise the server message is toasted and the current pages stay. An empty list passes
        // and gives 0 pages.
        if ("200".equals(bean.getRCode()) && list != null) {
            housesInfos = list;

            if (isFilter) {
                topRight.setText("全选");
                isFilter = false;
            }
            // For example, 12 items give exactly 1 page and 13 give 2. The count is held in a
            // final local so the page listener below can redraw the indicator with it.
            final Integer pagerNum = (int) Math.ceil(housesInfos.size() / PAGE_OF_SUM);
            // A new pager adapter is made on every response, and with it a new, empty set of
            // tracked grid adapters.
            pagerAdapter = new ViewPagerAdapter(ChooseHousesActivity.this, pagerNum);
            pager.setAdapter(pagerAdapter);

            setPoint(pagerNum, 0);
            // Only onPageSelected does work: it redraws the dots for the newly selected page.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setPoint(pagerNum, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            Toast.makeText(this, bean.getRMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes Tools.drawPoint the page count, the current page, the gray and yellow dot drawables
     * and a 15 dp size converted to pixels, then shows the returned bitmap. The size is 15 ×
     * density truncated by the cast, so 30 px at density 2.0.
     */
    private void setPoint(Integer pagerNum, int pos) {
        Bitmap bm = Tools.drawPoint(pagerNum, pos, this, R.drawable.dian_gray, R.drawable.dian_yellow, (int) (15 * displayMetrics.density));
        pagerPoint.setImageBitmap(bm);
    }

    @Override
    public void faild() {
        cancelLoadingDiloag();
    }

    /**
     * Makes one GridView per page over the shared housesInfos, giving each page's adapter the
     * index where its slice starts.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private LayoutInflater from;
        private Context context;

        private Integer pagerNum;
        /**
         * Holds every grid adapter created in instantiateItem, so notifyGridSetChanged can refresh
         * each one after a select-all toggle.
         */
        private ArrayList<BaseAdapter> adapters;

        public ViewPagerAdapter(Context context, Integer pagerNum) {
            from = LayoutInflater.from(context);
            this.context = context;
            this.pagerNum = pagerNum;
            adapters = new ArrayList<BaseAdapter>();
        }

        @Override
        public int getCount() {
            return pagerNum;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            GridView gridView = (GridView) from.inflate(R.layout.houses_gridveiw, null);
            // Page 0 starts at item 0, page 1 at item 12 and page 2 at item 24.
            int index = (int) (position * PAGE_OF_SUM);
            HousesGridAdapter gridAdapter = new HousesGridAdapter(context, index, housesInfos);
            adapters.add(gridAdapter);
            gridView.setAdapter(gridAdapter);
            container.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return gridView;
        }

        public void notifyGridSetChanged(){
            for (int i = 0; i < adapters.size(); i++) {
                adapters.get(i).notifyDataSetChanged();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the GridView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }
    }

    /**
     * Fires for either popup, so both arrows go back down whichever popup was open.
     */
    @Override
    public void onDismiss() {
        areaArrow.setImageResource(R.drawable.arrow_down);
        tenementArrow.setImageResource(R.drawable.arrow_down);
    }
}
