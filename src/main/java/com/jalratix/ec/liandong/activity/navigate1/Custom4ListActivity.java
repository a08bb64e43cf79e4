/*
 * Lets the user pick a price range, an area range and a room count, then returns the choice to the
 * caller as value strings together with the picker indexes behind them. Each row opens a picker
 * whose listener writes the chosen text into that row's label. The caller may pass a
 * CustomFilterPos under POSITIONS to restore the labels. On commit the indexes are checked, copied
 * from the pickers that were opened, and looked up in the value arrays to build a CustomFilter.
 * Both objects go back through setResult before the screen closes.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.bean.CustomFilter;
import com.jalratix.ec.liandong.bean.CustomFilterPos;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.widget.pickview.DoublePickView;
import com.jalratix.ec.liandong.widget.pickview.OnPickListener;
import com.jalratix.ec.liandong.widget.pickview.SinglePickView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Custom4ListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to setResult as the result code.
     */
    public static final int REQUST_CODE = 10;

    private ImageButton back;
    private TextView topTitle;
    private RelativeLayout lay01, lay02, lay03;
    private TextView price, area, room;
    private Button commit;

    private DoublePickView pricePickView, areaPickView;
    private SinglePickView singlePickView;
    private RelativeLayout root_lay;

    private List<String> priceList = new ArrayList<String>();
    private List<String> areaList = new ArrayList<String>();
    private List<String> roomList = new ArrayList<String>();

    /**
     * These lists run parallel to priceList and areaList: the same index gives the label shown and
     * the value sent. An index taken from a picker over a label list is used unchanged on these
     * lists, so each pair of arrays must keep the same length and order.
     */
    private List<String> priceListValue = new ArrayList<String>();
    private List<String> areaListValue = new ArrayList<String>();

    private CustomFilterPos customFilterPos;

    /**
     * Set when a row's picker is opened. On commit only opened pickers overwrite the stored
     * indexes, so untouched rows keep the positions passed in or the CustomFilterPos defaults.
     */
    private boolean pick01 = false, pick02 = false, pick03 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom4list);
        initView();
    }

    public final static String POSITIONS = "positions";
    public final static String C_VALUE = "value";

    private void initView() {
        root_lay = (RelativeLayout) findViewById(R.id.root_lay);
        topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText("自定义筛选");
        back = (ImageButton) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        lay01 = (RelativeLayout) findViewById(R.id.lay01);
        lay01.setOnClickListener(this);
        lay02 = (RelativeLayout) findViewById(R.id.lay02);
        lay02.setOnClickListener(this);
        lay03 = (RelativeLayout) findViewById(R.id.lay03);
        lay03.setOnClickListener(this);

        price = (TextView) findViewById(R.id.price);
        area = (TextView) findViewById(R.id.area);
        room = (TextView) findViewById(R.id.room);

        commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(this);

        priceList.addAll(Arrays.asList(getResources().getStringArray(R.array.price_array)));
        priceListValue.addAll(Arrays.asList(getResources().getStringArray(R.array.price_array_value)));

        areaList.addAll(Arrays.asList(getResources().getStringArray(R.array.area_array)));
        areaListValue.addAll(Arrays.asList(getResources().getStringArray(R.array.area_array_value)));

        roomList.addAll(Arrays.asList(getResources().getStringArray(R.array.room_array)));

        pricePickView = new DoublePickView(Custom4ListActivity.this, priceList, "");
        pricePickView.setOnPickListener(new OnPickListener() {

            @Override
            public void onPickListener(String result) {
                // When both ends are 不限, the label shows a single 不限; any other pair is shown as
                // the picker reports it.
                if ("不限-不限".equals(result)) {
                    price.setText("不限");
                } else {
                    price.setText(result);
                }
            }
        });

        areaPickView = new DoublePickView(Custom4ListActivity.this, areaList, "");
        areaPickView.setOnPickListener(new OnPickListener() {

            @Override
            public void onPickListener(String result) {
                if ("不限-不限".equals(result)) {
                    area.setText("不限");
                } else {
                    area.setText(result);
                }
            }
        });

        singlePickView = new SinglePickView(Custom4ListActivity.this, roomList, "");
        singlePickView.setOnPickListener(new OnPickListener() {

            @Override
            public void onPickListener(String result) {

                room.setText(result);

            }
        });

        // Restores the three labels from the saved indexes. Each index must fall within its label
        // list, or get throws.
        customFilterPos = (CustomFilterPos) getIntent().getSerializableExtra(POSITIONS);

        if (customFilterPos != null) {

            StringBuilder sb = new StringBuilder();
            sb.append(priceList.get(customFilterPos.get_minPrice()));
            sb.append("-");
            sb.append(priceList.get(customFilterPos.get_maxPrice()));
            if ("不限-不限".equals(sb.toString())) {
                price.setText("不限");
            } else {
                price.setText(sb.toString());
            }

            sb.setLength(0);
            sb.append(areaList.get(customFilterPos.get_minArea()));
            sb.append("-");
            sb.append(areaList.get(customFilterPos.get_maxArea()));
            if ("不限-不限".equals(sb.toString())) {
                area.setText("不限");
            } else {
                area.setText(sb.toString());
            }

            sb.setLength(0);
            sb.append(roomList.get(customFilterPos.get_roomCnt()));
            room.setText(sb.toString());
        } else {
            // Without saved positions a fresh CustomFilterPos is used, and commit fills it from
            // whichever pickers were opened.
            customFilterPos = new CustomFilterPos();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lay01:
                pick01 = true;
                pricePickView.show(root_lay);
                break;
            case R.id.lay02:
                pick02 = true;
                areaPickView.show(root_lay);
                break;
            case R.id.lay03:
                pick03 = true;
                singlePickView.show(root_lay);
                break;
            case R.id.commit:
                if (check()) {

                    if (pick01) {
                        customFilterPos.set_minPrice(pricePickView.getStartCurrentItem());
                        customFilterPos.set_maxPrice(pricePickView.getEndCurrentItem());
                    }
                    if (pick02) {
                        customFilterPos.set_minArea(areaPickView.getStartCurrentItem());
                        customFilterPos.set_maxArea(areaPickView.getEndCurrentItem());
                    }
                    if (pick03) {
                        customFilterPos.set_roomCnt(singlePickView.getCurrentItemPosition());
                    }

                    // Each value comes from a value array at a stored index; for example, a min
                    // price index of 2 sends priceListValue.get(2).
                    CustomFilter customFilter = new CustomFilter();
                    customFilter.set_minPrice(priceListValue.get(customFilterPos.get_minPrice()));
                    customFilter.set_maxPrice(priceListValue.get(customFilterPos.get_maxPrice()));
                    customFilter.set_minArea(areaListValue.get(customFilterPos.get_minArea()));
                    customFilter.set_maxArea(areaListValue.get(customFilterPos.get_maxArea()));
                    // The room count is sent as the index itself, so the third room option goes
                    // out as "2".
                    customFilter.set_roomCnt(String.valueOf(customFilterPos.get_roomCnt()));

                    Intent intent = new Intent();
                    intent.putExtra(C_VALUE, customFilter);
                    intent.putExtra(POSITIONS, customFilterPos);
                    setResult(REQUST_CODE, intent);
                    // Records a flag through CommonMsgHelper before the screen closes.
                    CommonMsgHelper.setZiDingYi(Custom4ListActivity.this, true);
                    finish();
                }
                break;
        }
    }

    /**
     * Rejects a range whose start index is past its end index, except when the end index is 0. For
     * example, start 3 with end 1 fails, while start 3 with end 0 passes. Price is checked before
     * area, so at most one toast shows. It reads the pickers' current items even for rows not
     * opened on this visit.
     */
    private boolean check() {
        if (pricePickView.getStartCurrentItem() > pricePickView.getEndCurrentItem() && pricePickView.getEndCurrentItem() != 0) {
            CommonToast.showToast(Custom4ListActivity.this, "总价范围选择错误");
        } else if (areaPickView.getStartCurrentItem() > areaPickView.getEndCurrentItem() && areaPickView.getEndCurrentItem() != 0) {
            CommonToast.showToast(Custom4ListActivity.this, "面积范围选择错误");
        } else {
            return true;
        }
        return false;
    }
}
