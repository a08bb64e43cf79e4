/*
 * Drives a three-tab filter bar: each tab label opens a dropdown, and the row the user picks is
 * written back onto that label and passed to the OnFilterClickResult listener. The first tab uses
 * a two-column DoubleListPopup, where row 0 of the first column opens a second column of
 * distances. The other two tabs share one CustomPopup and tell each other apart by the tag placed
 * on its list. setLists and setDoubleList must run before the tabs can show anything, and the pos
 * fields carry the highlighted rows from one opening to the next. Dismissing either popup puts all
 * three labels back to the normal colour.
 */
package com.jalratix.ec.liandong.common;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.DepartmentBean;
import com.jalratix.ec.liandong.bean.DistrictBean;
import com.jalratix.ec.liandong.bean.TopFilterBean;
import com.jalratix.ec.liandong.db.CityResolver;
import com.jalratix.ec.liandong.db.DepartmentResolver;
import com.jalratix.ec.liandong.interfaces.OnFilterClickResult;
import com.jalratix.ec.liandong.request.DistrictReq;

import java.util.ArrayList;
import java.util.List;

public class CommonTopFilter implements PopupWindow.OnDismissListener, OnDataResult {

    private CustomPopup popup;
    private DoubleListPopup doubleListPopup;
    private Activity act;
    private List<TopFilterBean> list1, list2, list3;
    private List<String> data1, data2, data3;
    private List<String> data_dis, data_dep;
    private View view;
    private TextView topfilter01, topfilter02, topfilter03;
    private List<TopFilterBean> distance, department;
    /**
     * Only pos4 starts at -1, meaning no row is picked in the second column; pos1, pos2 and pos3
     * start at 0, so the first row of each list is highlighted until the user picks another.
     */
    private int pos1, pos2, pos3, pos4 = -1;
    private OnFilterClickResult onClickResult;

    public CommonTopFilter(Activity act, View view) {
        this.act = act;
        this.view = view;
        init();
    }

    private void init() {
        topfilter01 = (TextView) view.findViewById(R.id.topfilter01);
        topfilter02 = (TextView) view.findViewById(R.id.topfilter02);
        topfilter03 = (TextView) view.findViewById(R.id.topfilter03);

        topfilter01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                data1 = null;
                if (null == data1 || data1.isEmpty()) {
                    // Rebuilt from CommonFilterList on every click, so the first column always
                    // shows what that source returns at that moment.
                    data1 = transformList(CommonFilterList.getList01(act));
                }
                if (null == data_dep || data_dep.isEmpty()) {
                    setDoubleList(CommonFilterList.getDistance(),
                            CommonFilterList.getDepartment(act));
                }
                // If the first column still has no rows, a cached district request is sent and the
                // popup is not opened; its answer reaches dataResult, which refills the city table
                // for later clicks.
                if (null == data1 || data1.isEmpty()) {
                    if (null == data1 || data1.isEmpty()) {
                        DistrictReq districtReq = new DistrictReq(act,
                                CommonTopFilter.this);
                        districtReq.setStyle(Request.ReqStyle.REQ_CACHE_GET);
                        HttpConnect httpConnect = new HttpConnect();
                        httpConnect.execute(districtReq, act);
                    }

                    Toast.makeText(act, "加载中..", Toast.LENGTH_SHORT).show();
                } else {
                    openDoublePopup(v);
                }
            }
        });

        topfilter02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null != data2) {
                    openPopup(v, 2);
                } else {
                    Toast.makeText(act, "加载中..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        topfilter03.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null != data3) {
                    openPopup(v, 3);
                } else {
                    Toast.makeText(act, "加载中..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        popup = new CustomPopup(act, filterItemClick,
                R.layout.popup_analytical_list_layout);
        popup.setPopDismissListener(this);

        doubleListPopup = new DoubleListPopup(act, doubleItemClick01,
                doubleItemClick02);
        doubleListPopup.setPopDismissListener(this);
    }

    /**
     * Presets a tab's label from outside. For tab 1, the text "不限" sets pos1 to 1, so the second
     * column opens empty. Any other text sets pos1 to 0 and pos4 to 1, so the distance column
     * opens with its second row highlighted.
     */
    public void setTopFilterText(int arg0, String arg1) {
        switch (arg0) {
            case 1:
                topfilter01.setText(arg1);
                if ("不限".equals(arg1)) {
                    pos1 = 1;
                } else {
                    pos1 = 0;
                    pos4 = 1;// 若不是不限,默认选中第二列的一项
                }
                break;
            case 2:
                topfilter02.setText(arg1);
                break;
            case 3:
                topfilter03.setText(arg1);
                break;

            default:
                break;
        }
    }

    /**
     * Null lists become empty lists, so the data2 and data3 checks in the click handlers pass and
     * the popup can open with no rows.
     */
    public void setLists(List<TopFilterBean> list1,
                         List<TopFilterBean> list2, List<TopFilterBean> list3) {
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        if (null == this.list1) {
            this.list1 = new ArrayList<TopFilterBean>();
        }
        if (null == this.list2) {
            this.list2 = new ArrayList<TopFilterBean>();
        }
        if (null == this.list3) {
            this.list3 = new ArrayList<TopFilterBean>();
        }

        data1 = transformList(this.list1);
        data2 = transformList(this.list2);
        data3 = transformList(this.list3);
    }

    public void setDoubleList(List<TopFilterBean> distance,
                              List<TopFilterBean> department) {
        this.distance = distance;
        this.department = department;
        if (null == this.distance) {
            this.distance = new ArrayList<TopFilterBean>();
        }
        if (null == this.department) {
            this.department = new ArrayList<TopFilterBean>();
        }

        data_dis = transformList(this.distance);
        data_dep = transformList(this.department);
    }

    /**
     * Takes each bean's getValue in order, so row i of the shown list matches element i of the
     * source list; the item click handlers rely on this when they index list1, list2 and list3.
     */
    private List<String> transformList(List<TopFilterBean> list) {

        List<String> aList = new ArrayList<String>();
        if (null == list || list.size() == 0) {
            return aList;
        }
        for (TopFilterBean topFilterBean : list) {
            aList.add(topFilterBean.getValue());
        }
        return aList;
    }

    public void setOnClickResult(OnFilterClickResult onClickResult) {
        this.onClickResult = onClickResult;
    }

    /**
     * The highlight has to be set before openPopupWindow, because CustomPopup passes its stored
     * position to the adapter only when it opens.
     */
    private void openPopup(View v, int tag) {
        switch (tag) {
            case 2:
                topfilter02.setTextColor(act.getResources().getColor(R.color.commission_color));
                popup.setSelectedItem(pos2);
                popup.openPopupWindow(v, data2, tag);
                break;
            case 3:
                topfilter03.setTextColor(act.getResources().getColor(R.color.commission_color));
                popup.setSelectedItem(pos3);
                popup.openPopupWindow(v, data3, tag);
                break;
        }
    }

    private void openDoublePopup(View v) {
        topfilter01.setTextColor(act.getResources().getColor(R.color.commission_color));

        // A first-column selection of 0 shows the distance column with pos4 highlighted; any other
        // selection opens the second column empty with nothing highlighted.
        switch (pos1) {
            case 0:
                doubleListPopup.setSelectedItem(pos1, pos4);
                doubleListPopup.openPopupWindow(v, data1, data_dis);
                break;

            default:
                doubleListPopup.setSelectedItem(pos1, -1);
                doubleListPopup.openPopupWindow(v, data1, new ArrayList<String>());
                break;
        }
    }

    /**
     * CustomPopup sets the 2 or 3 it was opened with as the list's tag, and that tag is read back
     * here to find which tab was clicked. Tab 2 reports the bean's value string, while tab 3
     * reports the bean itself; setonClickParam handles both.
     */
    AdapterView.OnItemClickListener filterItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int tag = Integer.parseInt(parent.getTag().toString());
            switch (tag) {
                case 2:
                    pos2 = position;
                    setonClickParam(topfilter02, tag, list2.get(position).getValue());
                    break;
                case 3:
                    pos3 = position;
                    setonClickParam(topfilter03, tag, list3.get(position));
                    break;
            }

            popup.onClick(view);

        }
    };
    AdapterView.OnItemClickListener doubleItemClick01 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Row 0 keeps the popup open and shows the distance column so the user can make a
            // second choice. Any other row resets pos4, empties the second column, reports list1's
            // bean for that row as tag 1, and closes the popup.
            pos1 = position;
            switch (position) {
                case 0:

                    doubleListPopup.setSelectedItem(pos1, pos4);
                    doubleListPopup.refreshListView2(data_dis);
                    break;

                default:

                    pos4 = -1;
                    doubleListPopup.setSelectedItem(pos1, -1);
                    doubleListPopup.refreshListView2(new ArrayList<String>());
                    setonClickParam(topfilter01, 1, list1.get(position));
                    doubleListPopup.onClick(view);
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener doubleItemClick02 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            pos4 = position;
            doubleListPopup.setSelectedItem(pos1, pos4);

            // Reports whatever the second column's adapter returns for that row. That is not a
            // TopFilterBean, so setonClickParam uses one of its text branches.
            setonClickParam(topfilter01, 1, parent.getAdapter().getItem(position));

            doubleListPopup.onClick(view);
        }
    };

    /**
     * Label text depends on the result's type: a bean shows its value, the string "不限" is replaced
     * by "物业类型", and anything else shows as String.valueOf. The listener is still called when
     * textView is null.
     */
    private void setonClickParam(TextView textView, int tag, Object result) {
        if (null != textView) {
            if (result instanceof TopFilterBean) {
                TopFilterBean topFilterBean = (TopFilterBean) result;

                textView.setText(topFilterBean.getValue());
            } else if ("不限".equals(String.valueOf(result))) {
                textView.setText("物业类型");
            } else {
                textView.setText(String.valueOf(result));
            }

            textView.setTextColor(act.getResources().getColor(R.color.commission_color));
        }

        if (null != onClickResult) {
            onClickResult.onClickResult(tag, result);
        }
    }

    @Override
    public void onDismiss() {
        topfilter01.setTextColor(act.getResources().getColor(R.color.light_black));
        topfilter02.setTextColor(act.getResources().getColor(R.color.light_black));
        topfilter03.setTextColor(act.getResources().getColor(R.color.light_black));
    }

    /**
     * Both answer types replace their table's contents: deleteAll runs before insert, so rows from
     * an earlier answer are not kept. Objects of any other type are ignored.
     */
    @Override
    public void dataResult(Object object) {

        if (object instanceof DistrictBean) {
            DistrictBean districtBean = (DistrictBean) object;
            CityResolver.deleteAll(act);
            CityResolver.insert(act, districtBean.getDistricts());
        } else if (object instanceof DepartmentBean) {
            DepartmentBean departmentBean = (DepartmentBean) object;
            DepartmentResolver.deleteAll(act);
            DepartmentResolver.insert(act, departmentBean.getData());
        }
    }

    @Override
    public void faild() {
    }
}
