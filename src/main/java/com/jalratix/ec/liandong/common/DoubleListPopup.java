/*
 * Shows two ListViews side by side in one full-screen PopupWindow, each with its own item click
 * listener from the caller. pos1 and pos2 hold the highlighted row in each column and are handed
 * to the adapters only when a column is filled or refreshed. The first column can be filled once
 * in openPopupWindow, while the second can be refilled on its own through refreshListView2, so one
 * popup can show a second column that depends on the first. Clicking the root view outside the
 * lists dismisses the popup.
 */
package com.jalratix.ec.liandong.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.adapter.PopupListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoubleListPopup implements View.OnClickListener {

    private PopupWindow popupWindow;
    private ListView listView1;
    private PopupListAdapter popAdapter1;
    private List<String> values1 = null;

    private ListView listView2;
    private PopupListAdapter popAdapter2;
    private List<String> values2 = null;

    private int pos1 = -1;
    private int pos2 = -1;

    public DoubleListPopup(Context context, AdapterView.OnItemClickListener itemClick1, AdapterView.OnItemClickListener itemClick2) {
        values1 = new ArrayList<String>();
        values2 = new ArrayList<String>();
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView1 = (ViewGroup) mLayoutInflater.inflate(R.layout.popup_double_list_layout, null, true);

        listView1 = (ListView) menuView1.findViewById(R.id.popList1);
        popAdapter1 = new PopupListAdapter(values1, context);
        // The first column's selected row uses a white background with black text; the second
        // column sets only the white background.
        popAdapter1.setBgColorOn(Color.WHITE);
        popAdapter1.setTextColorOn(Color.BLACK);
        listView1.setAdapter(popAdapter1);

        listView1.setOnItemClickListener(itemClick1);

        listView2 = (ListView) menuView1.findViewById(R.id.popList2);
        popAdapter2 = new PopupListAdapter(values2, context);
        popAdapter2.setBgColorOn(Color.WHITE);
        listView2.setAdapter(popAdapter2);
        listView2.setOnItemClickListener(itemClick2);

        menuView1.setOnClickListener(this);
        popupWindow = new PopupWindow(menuView1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setPopDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popupWindow.setOnDismissListener(dismissListener);
    }

    /**
     * The caller's lists are copied into the lists the adapters already hold, and both columns use
     * whatever pos1 and pos2 are stored at that moment.
     */
    public void openPopupWindow(View parentView, List<String> values1, List<String> values2) {
        this.values1.clear();
        this.values1.addAll(values1);
        popAdapter1.setPos(pos1);
        popAdapter1.notifyDataSetChanged();

        refreshListView2(values2);

        popupWindow.showAsDropDown(parentView);
        popupWindow.update();
    }

    /**
     * Can run while the popup is showing; it changes the second column's rows without closing the
     * window, and applies the stored pos2 as its highlight.
     */
    public void refreshListView2(List<String> values2) {
        this.values2.clear();
        this.values2.addAll(values2);
        popAdapter2.setPos(pos2);
        popAdapter2.notifyDataSetChanged();
    }

    public void switchListView1Pos(int pos1) {
        this.pos1 = pos1;
        popAdapter1.setPos(pos1);
        popAdapter1.notifyDataSetChanged();
    }

    /**
     * The first column's highlight is applied at once, but the new pos2 only shows up on the next
     * refreshListView2 or openPopupWindow, which is why callers pair this call with one of those.
     */
    public void setSelectedItem(int pos1, int pos2) {
        this.pos1 = pos1;
        this.pos2 = pos2;

        switchListView1Pos(pos1);
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }

    public int getPos1() {
        return pos1;
    }

    public int getPos2() {
        return pos2;
    }

    /**
     * Unlike setSelectedItem, these setters only store the value; neither adapter is updated until
     * the next refresh.
     */
    public void setPos1(int pos1) {
        this.pos1 = pos1;
    }

    public void setPos2(int pos2) {
        this.pos2 = pos2;
    }
}
