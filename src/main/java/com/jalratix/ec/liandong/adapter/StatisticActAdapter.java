/*
 * Binds activity records to rows of the statistic layout, showing each title, a date taken from
 * its modification time, and share, like and view counts. It formats the date with
 * StatisticAdapter's static helper, so both adapters show dates the same way.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.ActData;

import java.util.ArrayList;
import java.util.List;

public class StatisticActAdapter extends BaseAdapter {

    private List<ActBean> actALL;
    private LayoutInflater from;

    public StatisticActAdapter(Context context,ArrayList<ActBean> actALL) {
        this.from = LayoutInflater.from(context);
        this.actALL = actALL;
    }

    @Override
    public int getCount() {
        return actALL.size();
    }

    @Override
    public Object getItem(int position) {
        return actALL.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Views views;
        // The views are looked up once per inflated row and kept in its tag, so recycled rows skip
        // the findViewById calls.
        if(convertView==null){
            views = new Views();
            convertView = from.inflate(R.layout.item_statistic, null);
            views.browserCount = (TextView) convertView.findViewById(R.id.browserCount);
            views.estName = (TextView) convertView.findViewById(R.id.estName);
            views.estTime = (TextView) convertView.findViewById(R.id.estTime);
            views.followCount = (TextView) convertView.findViewById(R.id.followCount);
            views.shareCount = (TextView) convertView.findViewById(R.id.shareCount);
            convertView.setTag(views);
        }else{
            views = (Views) convertView.getTag();
        }
        ActBean actBean = actALL.get(position);
        views.estName.setText(actBean.getActTitle());
        // getTime expects a seconds timestamp string and returns an empty string when it cannot
        // parse it.
        views.estTime.setText(StatisticAdapter.getTime(actBean.getModDate()));
        ActData actData = actBean.getActData();
        // Without statistics data, none of the three count views is set.
        if(actData!=null){
            // Each label ends in a full-width space followed by the number inside a font tag, so
            // Html.fromHtml colours only the number.
            views.shareCount.setText(Html.fromHtml("分享　"+"<font color='#666666'>"+actData.getRepostCnt()+"</font>"));
            views.followCount.setText(Html.fromHtml("赞　"+"<font color='#38B004'>"+actData.getAttitudesCnt()+"</font>"));
            views.browserCount.setText(Html.fromHtml("浏览　"+"<font color='#FFA34D'>"+actData.getVisitCnt()+"</font>"));
        }
        return convertView;
    }

    class Views{
        TextView estName;
        TextView estTime;
        TextView shareCount;
        TextView followCount;
        TextView browserCount;
    }
}
