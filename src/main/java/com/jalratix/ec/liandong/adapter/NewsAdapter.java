/*
 * Shows news items as rows with an estate logo, a title, shortened content, a relative time with
 * the estate name, a like count and the first image. Each bind attaches four click handlers: one
 * opens the estate detail, one likes the item through ZanUtil, one logs and records a share and
 * then opens the share UI, and one opens the image browser. One Share instance is created in the
 * constructor and used by every row; getmController exposes its controller. All binding runs
 * inside one try block, so an exception stops binding partway and the row is still returned.
 */
package com.jalratix.ec.liandong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.navigate1.InfoDetailActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.activity.navigate2.ImageViewBrowserActivity;
import com.jalratix.ec.liandong.bean.NewsInfo;
import com.jalratix.ec.liandong.bean.ProductImg;
import com.jalratix.ec.liandong.bean.ShareBean;
import com.jalratix.ec.liandong.common.ZanUtil;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.InfoReplyReq;
import com.jalratix.ec.liandong.widget.Share;
import com.umeng.socialize.controller.UMSocialService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class NewsAdapter extends BaseAdapter {
	private LayoutInflater from;
	private Activity act;
	private ArrayList<NewsInfo> infosAll;
	/**
	 * Created once per adapter and shared by every row's share handler.
	 */
	private Share share;

	public NewsAdapter(Activity act, ArrayList<NewsInfo> infosAll) {
		from = LayoutInflater.from(act);
		this.infosAll = infosAll;
		this.act = act;
		share = new Share(act);

	}

	public int getCount() {
		return infosAll.size();
	}

	public Object getItem(int position) {
		return infosAll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViews views = null;
		if (convertView == null) {
			views = new NewsViews();
			convertView = from.inflate(R.layout.news_item, null);
			views.newLogo = (ImageView)convertView.findViewById(R.id.newLogo);
			views.newsHousesName = (TextView) convertView.findViewById(R.id.newsHousesName);
			views.timeAndFrom = (TextView) convertView.findViewById(R.id.timeAndFrom);
			views.newsHousesDescript = (TextView) convertView.findViewById(R.id.newsHousesDescript);
			views.newsImage1 = (ImageView) convertView.findViewById(R.id.newsImage1);
			views.shareLayout = (View) convertView.findViewById(R.id.shareLayout);
			views.zanLayout = (View) convertView.findViewById(R.id.zanLayout);
			views.newsTopLayout = (View) convertView.findViewById(R.id.newsTopLayout);
			views.newsZan = (TextView) convertView.findViewById(R.id.newsZan);
			views.zanImgView = (ImageView) convertView.findViewById(R.id.zanImgView);
			convertView.setTag(views);
		} else {
			views = (NewsViews) convertView.getTag();
		}
		final NewsInfo newsInfo = infosAll.get(position);

		try {
			views.newsHousesName.setText(newsInfo.getInfoTitle());
			//加上“..."
			String descript_value = newsInfo.getInfoContent();
			// Long content is set, read back from the TextView and its last three characters
			// replaced with "...", so a 150-character text becomes its first 147 characters plus
			// "..." at the same length of 150.
			if(descript_value != null && descript_value.length() > 147){
				views.newsHousesDescript.setText(newsInfo.getInfoContent());
				String replaceValue = views.newsHousesDescript.getText().toString();
				views.newsHousesDescript.setText(replaceValue.replaceAll(".{3}$", "..."));
			}else {
				views.newsHousesDescript.setText(newsInfo.getInfoContent());
			}
			
			UniversalImageLoadTool.disPlay(newsInfo.getEstUrl(), views.newLogo, R.drawable.img_loading);

			views.newsTopLayout.setOnClickListener(new View.OnClickListener() {	
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(act,HousesDetailActivity.class);
                    intent.putExtra("estid", newsInfo.getEstId());
                    act.startActivity(intent);                  
                }
            });
			//读取赞数
			NewsInfo.InfoData infoData = newsInfo.getInfoData();
			// A missing InfoData or a count of zero shows the default label instead of "0".
			if(infoData!=null&&infoData.getAttitudesCnt()!=0){
				views.newsZan.setText(String.valueOf(infoData.getAttitudesCnt()));
			}
			else{
				views.newsZan.setText("赞");//点赞
			}
			// views is not final, so this final copy lets the like handler reach the same row's
			// icon and count views.
			final NewsViews viewsRef = views;
			views.zanLayout.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					EventLogReq.event("good002", act);
			        ZanUtil util=new ZanUtil(act,ZanUtil.ZanType.INFO);
			        util.clickZan(newsInfo.getInfoId(), viewsRef.zanImgView,viewsRef.newsZan);
				}
			});
			
			views.shareLayout.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			        // The click first builds the share message and logs it, then sends an info
			        // reply with reply type "2", and only then opens the share UI with the title,
			        // description and URL.
			        String shareMsg= InfoDetailActivity.createShareMsg(newsInfo,act);			      
                    EventLogReq.event("share001", shareMsg, act);
                    InfoReplyReq req=new InfoReplyReq(act, null);
                    req.setReplyType("2");//分享
                    req.setInfoId(newsInfo.getInfoId());
                    HttpConnect connect=new HttpConnect();
                    connect.execute(req, act);
                    
			        newsInfo.getImgs();
			        ShareBean shareObj=new ShareBean();
			        shareObj.title="消息分享";
			        shareObj.des="【"+newsInfo.getEstName()+"】"+newsInfo.getInfoTitle();
			        shareObj.url=newsInfo.getShareUrl();
			        shareObj.shareType=3;
			        shareObj.bitmap=null;
			        share.share(shareObj);
			    }
			});
			
			// getModDate is parsed with Long.valueOf, so a non-numeric value throws and is caught
			// by the outer catch; the value is treated as seconds since the epoch.
			views.timeAndFrom.setText(getTimeAndFrom(newsInfo.getModDate(), newsInfo.getEstName()));

			final ArrayList<ProductImg> imgs = newsInfo.getImgs();
			// When there are no images the view is hidden, so a recycled row does not keep showing
			// the previous item's picture.
			if (imgs != null && imgs.size() > 0) {
				final String imgUrl = imgs.get(0).getImgUrl();
				UniversalImageLoadTool.disPlay(imgUrl , views.newsImage1, R.drawable.img_loading);
				views.newsImage1.setVisibility(View.VISIBLE);
				views.newsImage1.setOnClickListener(new View.OnClickListener() {
			    	@Override
			    	public void onClick(View v) {
			    		// Titles are cleared on the item's own ProductImg objects before the list
			    		// is handed over through a static setter, and the browser always opens at
			    		// index 0.
			    		for (int i = 0; i < imgs.size(); i++) {
			    			imgs.get(i).setImgTitle(null);
			    		}
						Intent intent = new Intent(act,ImageViewBrowserActivity.class);
				    	ImageViewBrowserActivity.setProductImgList(imgs);
						intent.putExtra("index", 0);
						act.startActivity(intent);
			    	}
			    });	
				
			}else{
				views.newsImage1.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	 class NewsViews {
		ImageView newLogo;
		TextView newsHousesName;
		TextView newsHousesDescript;//简介
		ImageView newsImage1;
		TextView timeAndFrom;
		View shareLayout;
		View zanLayout;
		View newsTopLayout;
		TextView newsZan;
		ImageView zanImgView;
	};

	/**
	 * lTime is in epoch seconds. A gap under an hour gives either the "just now" label (under 2
	 * minutes) or a minutes-ago label. Otherwise the post time is compared with today's midnight:
	 * for example, now 10:00 and posted 07:30 gives 9000 s, which is 2 hours ago; posted 23:00 the
	 * previous day is 3600 s before midnight, which is within one day, so the label is
	 * "yesterday"; anything older is formatted as MM-dd.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getGapTime(Long lTime) {
		Long lGap = 0l;
		StringBuilder sbTime = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		Calendar calendarDayBegin = Calendar.getInstance();
		long lNow = calendar.getTimeInMillis() / 1000;
		lGap = lNow - lTime;


		if (lGap < 3600) {
			long lMinute = lGap / 60;
			if (lMinute < 2)
				sbTime.append("刚刚");
			else
				sbTime.append(lMinute + "分钟前");
		} else {

			int iYear = calendar.get(Calendar.YEAR);
			int iMonth = calendar.get(Calendar.MONTH);
			int iDay = calendar.get(Calendar.DAY_OF_MONTH);
			calendarDayBegin.set(iYear, iMonth, iDay, 0, 0, 0);

			long lTodayBegin = calendarDayBegin.getTimeInMillis() / 1000;

			// Reuses lGap to hold the post time measured from today's midnight: positive means
			// today, down to minus one day means yesterday.
			lGap = lTime - lTodayBegin;

			if (lGap > 0) {// 今天
				lGap = lNow - lTime;
				long lHour = lGap / 60 / 60;
				sbTime.append(lHour + "小时前");

			} else if (lGap > -24 * 60 * 60) {// 昨天，24小时（一天）之内
				sbTime.append("昨天");

			} else {
				if(dateFormat == null)
					dateFormat = new SimpleDateFormat("MM-dd");
				String strTime = dateFormat.format(lTime * 1000);
				sbTime.append(strTime);
			}

		}
		return sbTime.toString();
	}

	/**
	 * Created the first time an older date is formatted, then reused by later rows.
	 */
	private SimpleDateFormat dateFormat = null;

	private Spanned getTimeAndFrom(String lTime, String fromStr) {
		// Only the relative time is coloured; the source text is appended after a full-width
		// space.
		String result = "<font color='#FF9D32'>" + getGapTime(Long.valueOf(lTime)) + "</font>　来自" + fromStr;
		return Html.fromHtml(result);
	}

	public UMSocialService getmController() {
		return share.getmController();
	}
}
