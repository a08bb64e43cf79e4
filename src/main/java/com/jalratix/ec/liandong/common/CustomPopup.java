/*
 * Wraps a full-screen PopupWindow that holds one ListView of strings and shows it under a given
 * anchor view. The caller supplies the item click listener, sets a highlighted row with
 * setSelectedItem, then calls openPopupWindow with the rows and a tag; the tag is set on the
 * ListView so one listener can serve several callers. Clicking the popup's root view outside the
 * list closes it.
 */
package com.jalratix.ec.liandong.common;

import android.content.Context;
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

public class CustomPopup implements View.OnClickListener {

    private PopupWindow popupWindow;
    private ListView listView;
    private PopupListAdapter popAdapter;
    private List<String> values = null;
    private int pos = -1;

    public CustomPopup(Context context, AdapterView.OnItemClickListener itemClick) {
        this(context, itemClick, 0);
    }

    /**
     * A menuView of 0 falls back to the default list layout; any other layout must contain a
     * ListView with id popList.
     */
    public CustomPopup(Context context, AdapterView.OnItemClickListener itemClick,
                       int menuView) {
        values = new ArrayList<String>();
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView1 = null;
        if (menuView == 0) {
            menuView1 = (ViewGroup) mLayoutInflater.inflate(
                    R.layout.popup_list_layout, null, true);
        } else {
            menuView1 = (ViewGroup) mLayoutInflater.inflate(menuView, null,
                    true);
        }
        listView = (ListView) menuView1.findViewById(R.id.popList);
        // The adapter gets the values list object itself, and openPopupWindow refills that same
        // object instead of replacing it.
        popAdapter = new PopupListAdapter(values, context);
        listView.setAdapter(popAdapter);
        listView.setOnItemClickListener(itemClick);

        menuView1.setOnClickListener(this);
        // Full-screen, focusable, with a transparent ColorDrawable background, so a touch beyond
        // the list lands on the root view and its click handler closes the popup.
        popupWindow = new PopupWindow(menuView1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }


    public void setPopDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popupWindow.setOnDismissListener(dismissListener);
    }

    /**
     * Takes the highlighted position stored by the last setSelectedItem call, so that call has to
     * come first. The tag lets the item listener read back which caller opened the list.
     */
    public void openPopupWindow(View parentView, List<String> values, Object tag) {
        this.values.clear();
        this.values.addAll(values);

        popAdapter.setPos(pos);
        popAdapter.notifyDataSetChanged();
        listView.setTag(tag);
        popupWindow.showAsDropDown(parentView);
        popupWindow.update();
    }

    public void setSelectedItem(int pos) {
        this.pos = pos;
    }

    /**
     * Set on the root view and also called by outside code after an item is picked; both dismiss
     * the window and so fire the dismiss listener.
     */
    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }

}
