/*
 * Binds news items to rows of the statistic layout, each with a title, a date and three coloured
 * counts. It also provides the static date helper that StatisticActAdapter calls. getTime turns a
 * seconds timestamp string into a year.month.day string in the device's default time zone.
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
import com.jalratix.ec.liandong.bean.NewsInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class StatisticAdapter extends BaseAdapter {


    /**
     * The caller's list is kept by reference, so the caller's later changes show up once the
     * adapter is notified.
     */
    private ArrayList<NewsInfo> infoAll;
    private LayoutInflater from;

    public StatisticAdapter(Context context,ArrayList<NewsInfo> collectInfosList) {
        this.from = LayoutInflater.from(context);
        infoAll = collectInfosList;
    }

    @Override
    public int getCount() {
        return infoAll.size();
    }

    @Override
    public Object getItem(int position) {
        return infoAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Views views;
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
        NewsInfo newsInfo = infoAll.get(position);
        views.estName.setText(newsInfo.getInfoTitle());
        views.estTime.setText(getTime(newsInfo.getModDate()));
        NewsInfo.InfoData infoData = newsInfo.getInfoData();
        // When info data is missing, the count views are left unset.
        if(infoData!=null){
            views.shareCount.setText(Html.fromHtml("分享　"+"<font color='#666666'>"+infoData.getRepostCnt()+"</font>"));
            views.followCount.setText(Html.fromHtml("赞　"+"<font color='#38B004'>"+infoData.getAttitudesCnt()+"</font>"));
            views.browserCount.setText(Html.fromHtml("浏览　"+"<font color='#FFA34D'>"+infoData.getVisitCnt()+"</font>"));
        }
        return convertView;
    }
    /**
     * @param date 秒级时间戳
     * @return 年.月.日 格式日期，解析失败时返回空串
     */
    public static String getTime(String date) {
        // Any failure, such as Long.valueOf throwing on null or non-numeric text, is caught below
        // and turned into an empty string.
        try {
            String longTimeStamp = date;
            Calendar calendar = Calendar.getInstance();
            // The seconds value is multiplied by 1000 because Calendar takes milliseconds.
            calendar.setTimeInMillis(Long.valueOf(longTimeStamp) * 1000L);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, hence the +1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            StringBuilder sb = new StringBuilder();
            // The parts are not zero-padded, so month 3 day 5 gives the year followed by ".3.5".
            sb = sb.append(year).append(".").append(month).append(".").append(day);
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
    /**
     * Same row holder shape as in StatisticActAdapter, filled once per inflated row and stored in
     * its tag.
     */
    class Views{
        TextView estName;
        TextView estTime;
        TextView shareCount;
        TextView followCount;
        TextView browserCount;
    }
}
