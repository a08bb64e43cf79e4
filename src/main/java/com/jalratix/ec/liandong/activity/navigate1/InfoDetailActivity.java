/*
 * Displays one news item about an estate: its title, its body text with in-app web links, a
 * relative timestamp and a list of images, plus like and share actions. initView reads the item id
 * from the launching intent and sends InfoDetailReq, a visit log and an event log. success stores
 * the returned NewsInfo and its images and calls showData to fill the list header. newInfo and
 * imgs are the state that the click handlers read, and onBackPressed hands the id and the shown
 * like count back to the caller with result code 20122.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.activity.navigate2.ImageViewBrowserActivity;
import com.jalratix.ec.liandong.adapter.InfoGridAdapter;
import com.jalratix.ec.liandong.bean.InfoDetailBean;
import com.jalratix.ec.liandong.bean.NewsInfo;
import com.jalratix.ec.liandong.bean.ProductImg;
import com.jalratix.ec.liandong.bean.ShareBean;
import com.jalratix.ec.liandong.common.ZanUtil;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.InfoDetailReq;
import com.jalratix.ec.liandong.request.InfoReplyReq;
import com.jalratix.ec.liandong.request.VisitLogReq;
import com.jalratix.ec.liandong.widget.Share;
import com.umeng.socialize.controller.UMSsoHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 楼盘资讯详情
 */
@SuppressLint("SimpleDateFormat")
public class InfoDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String INFO_ID = "infoId";
	public static final String SYSINFO = "SysInfo";
	public static final String EST_NAME = "estname";
	/**
	 * Holds the same text as SYSINFO: that constant is the intent key and its expected value,
	 * while this one is the web API name set on the request.
	 */
	public static final String SYS_TYPE = "SysInfo";
	public static final String EST_CONTENT = "estContent";
	public static final String EST_TITLE = "estTitle";
	public static final String EST_TIME = "estTime";

	/**
	 * Extra key under which onBackPressed returns the like count currently shown in text_zan.
	 */
	public static final String ZAN_CNT = "zan_cnt";


	/**
	 * 分享控件
	 */
	private Share share;

	private ListView infoListView;

	private TextView infoDetailTime;

	private TextView infoDetailTitle;

	private TextView infoDetailContent;
	/**
	 * 点赞控件
	 */
	private View tab_zan;
	private ImageView img_zan;
	private TextView text_zan;
	/**
	 * 分享的控件
	 */
	private View tab_share;

	private NewsInfo newInfo;

	/**
	 * Images from the last detail response, used as the list rows below the header. List position
	 * 0 is the header, so image i sits at position i + 1.
	 */
	private ArrayList<ProductImg> imgs = null;

	private String infoID;

	private TextView topTitle;

	private InfoDetailReq infoDetailReq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail);
		initView();
	}

	@SuppressLint("SimpleDateFormat")
	private void initView() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		tab_share = findViewById(R.id.tab_share);
		tab_zan = findViewById(R.id.tab_zan);
		img_zan = (ImageView) findViewById(R.id.img_zan);
		text_zan = (TextView) findViewById(R.id.text_zan);

		tab_zan.setOnClickListener(this);
		tab_share.setOnClickListener(this);

		View backImagBtn = findViewById(R.id.back);
		infoListView = (ListView) findViewById(R.id.infoGridView);

		// The header is added here, before showData sets any adapter on the ListView, which
		// ListView needs for header views.
		initHeadView();

		backImagBtn.setVisibility(View.VISIBLE);
		topTitle.setVisibility(View.VISIBLE);

		backImagBtn.setOnClickListener(this);

		Intent intent = getIntent();
		infoID = intent.getStringExtra(InfoDetailActivity.INFO_ID);
		intent.getStringExtra(InfoDetailActivity.EST_CONTENT);
		String sysType = intent.getStringExtra(InfoDetailActivity.SYSINFO);

		// When the intent's SysInfo extra equals "SysInfo", the request is pointed at that web
		// API. Otherwise both branches send the same request and show the loading dialog.
		if (SYSINFO.equals(sysType)) {
			infoDetailReq = new InfoDetailReq(this, this);
			infoDetailReq.setId(infoID);
			infoDetailReq.setWebapi(SYS_TYPE);
			new HttpConnect().execute(infoDetailReq, this);
			showLoadingDiloag(getString(R.string.loading));
		} else {
			infoDetailReq = new InfoDetailReq(this, this);
			infoDetailReq.setId(infoID);
			new HttpConnect().execute(infoDetailReq, this);
			showLoadingDiloag(getString(R.string.loading));
		}
		// 分享
		share = new Share(this);
		// 访问日志
		new HttpConnect().execute(new VisitLogReq(this, VisitLogReq.VisitType.INFO, infoID), this);
		EventLogReq.event("home007", this);
	}

	private void initHeadView() {

		View headView = LayoutInflater.from(this).inflate(
				R.layout.info_listview_headl, null);

		infoDetailTime = (TextView) headView.findViewById(R.id.infoDetailTime);
		infoDetailTitle = (TextView) headView
				.findViewById(R.id.infoDetailTitle);
		infoDetailContent = (TextView) headView
				.findViewById(R.id.infoDetailContent);
		infoDetailTitle.setOnClickListener(this);

		infoListView.addHeaderView(headView);

	}

	@Override
	public void onBackPressed() {

        // text_zan is overwritten only when a response reports a nonzero count or ZanUtil changes
        // it, so the caller may get its initial text.
        Intent data = new Intent();
        data.putExtra(INFO_ID, infoID);
        data.putExtra(ZAN_CNT, text_zan.getText().toString());
        setResult(20122, data);
		super.onBackPressed();
	}

	/**
	 * Dereferences newInfo, so it must be called only after success has stored a response.
	 */
	private void showData() {
		// 显示标题
		infoDetailTitle.setText(newInfo.getInfoTitle());
		// 显示内容
		String info = newInfo.getInfoContent();
		setWebLinkText(infoDetailContent, info);

		topTitle.setText(newInfo.getEstName());
		// display time by formating
		try {
			// ModDate must be epoch seconds written as a decimal string. A NumberFormatException
			// from Long.valueOf is caught here, leaving the time text unset while the rest of the
			// screen still fills.
			infoDetailTime.setText(getTimeAndFrom(newInfo.getModDate(),
					newInfo.getEstName()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without images no adapter and no item listener are set.
		if (imgs != null) {
			infoListView.setAdapter(new InfoGridAdapter(this, imgs));
			infoListView.setOnItemClickListener(this);
		}

	}

	private Spanned getTimeAndFrom(String lTime, String from) {
		// Builds the relative time in orange, then a full-width space, then 来自 followed by the
		// estate name.
		return Html.fromHtml("<font color='#FF9D32'>"
				+ getGapTime(Long.valueOf(lTime)) + "</font>　" + "来自" + from);
	}

	/**
	 * modDate is in epoch seconds. A gap under an hour gives minutes: 90 s gives 刚刚 and 600 s
	 * gives 10分钟前. A future modDate gives a negative gap and also gives 刚刚. Otherwise the calendar
	 * is moved to today's local midnight: a time after midnight gives whole hours, e.g. a gap of
	 * 7300 s gives 2小时前. Up to 24 h before midnight gives 昨天, and anything older gives the month
	 * and day.
	 */
	private String getGapTime(Long modDate) {
		Calendar calendar = Calendar.getInstance();
		// 当前时间与修改时间的间隔(秒)
		long timeGap = (calendar.getTimeInMillis() / 1000) - modDate;

		// 1小时内
		if (timeGap < 60 * 60) {
			long min = timeGap / 60;
			if (min < 2)
				return "刚刚";
			return (min + "分钟前");
		} else {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			calendar.set(year, month, day, 0, 0, 0);
			/*
			 * 修改时间与当天零点的间隔(秒)
			 */
			long interval = modDate - (calendar.getTimeInMillis() / 1000);

			if (interval > 0) {
				return (timeGap / 60 / 60 + "小时前");
			} else {

				if (interval > -60 * 60 * 24) {
					return ("昨天");
				} else {
					SimpleDateFormat formr = new SimpleDateFormat("MM-dd");
					return (formr.format(modDate * 1000));
				}
			}
		}

	}

	/**
	 * 获取分享内容
	 *
	 * @param newInfo
	 *            newinfo
	 * @return msg
	 */
	public static String createShareMsg(NewsInfo newInfo, Context context) {
		return "【" + newInfo.getEstName() + "】" + newInfo.getInfoTitle()
				+ "$URL$";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imgs = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		// Acts only once the detail has loaded. It logs the share event and sends an InfoReplyReq
		// with reply type "2" and no listener of its own, then shares the estate name and title
		// with the item's share URL.
		case R.id.tab_share:
			if (newInfo != null) {
				String shareMsg = createShareMsg(this.newInfo, this);
				EventLogReq.event("share002", shareMsg, this);
				
				InfoReplyReq InfoReply = new InfoReplyReq(this, null);
				InfoReply.setReplyType("2");
				InfoReply.setInfoId(newInfo.getInfoId());
				new HttpConnect().execute(InfoReply, this);

				String imgUrl = null;
				if (imgs != null && imgs.size() > 0) {
					imgUrl = imgs.get(0).getImgUrl();
				} else {
					imgUrl = newInfo.getEstUrl();
				}

               ShareBean bean = new ShareBean();
                bean.des = "【" + newInfo.getEstName() + "】" + newInfo.getInfoTitle();
                bean.title = "消息分享";
                bean.url = newInfo.getShareUrl();
                bean.shareType = 3;
                bean.bitmap = null;
                share.share(bean);
			}
			break;

		case R.id.tab_zan:
			// ZanUtil gets the id together with the icon and count views. The count it leaves in
			// text_zan is what onBackPressed later returns.
			ZanUtil zanUtil = new ZanUtil(this, ZanUtil.ZanType.INFO);
			zanUtil.clickZan(infoID, img_zan, text_zan);
			break;
		case R.id.infoDetailTitle:
			// Passes the estate id under "estid", the same key HeatModelActivity uses to open this
			// screen.
			Intent intent = new Intent(this, HousesDetailActivity.class);
			intent.putExtra("estid",
					newInfo.getEstId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// Position 0 is the header, so it is ignored and the image index is shifted down by one:
		// tapping position 3 opens image 2.
		if (postion != 0) {

            // 浏览时不显示图片标题
            for (int i = 0; i < imgs.size(); i++) {
                imgs.get(i).setImgTitle(null);
            }

			Intent intent = new Intent(this, ImageViewBrowserActivity.class);
            // The image list is handed over through a static setter, and only the start index
            // travels in the intent.
            ImageViewBrowserActivity.setProductImgList(imgs);
            intent.putExtra("index", postion -1);
			startActivity(intent);
		}
	}

	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		// The visit log and reply requests also report to this activity. Their responses only
		// close the dialog and are otherwise ignored.
		if (object instanceof InfoDetailBean) {

			InfoDetailBean bean = (InfoDetailBean) object;
			newInfo = bean.getInfo();

			imgs = newInfo.getImgs();

			NewsInfo.InfoData infoData = newInfo.getInfoData();

			if (infoData != null) {

				// A zero count leaves text_zan with the text it already has.
				if (infoData.getAttitudesCnt() != 0) {
					text_zan.setText(String.valueOf(infoData.getAttitudesCnt()));
				}
			}

			showData();
		}

	}

	@Override
	public void faild() {
		super.faild();
		cancelLoadingDiloag();
	}

    /**
     * Span that opens its link in WebviewActivity, passing the URL under "param_url", in place of
     * a plain URLSpan.
     */
    class URLClick extends ClickableSpan {
        String url = null;

        public URLClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(InfoDetailActivity.this, WebviewActivity.class);
            intent.putExtra("param_url", url);
            startActivity(intent);
        }
    }

    /**
     * After setting the text and LinkMovementMethod, it copies the text, clears all of its spans
     * and puts a URLClick over the range of each URLSpan the TextView attached. As a result, links
     * open in WebviewActivity and any other spans are dropped.
     */
    private void setWebLinkText(TextView textView,String content){
    	
    	textView.setText(replaceUrl(content));
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) textView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for (URLSpan url : urls) {
				URLClick click = new URLClick(url.getURL());
				style.setSpan(click, sp.getSpanStart(url), sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			textView.setText(style);
		}
    }

    private String replaceUrl(String str) {
        str = str.replaceAll("www.", " www.");
        str = str.replaceAll("http:// www.", "http://www.");
        str = str.replaceAll("https:// www.", "https://www.");
        return str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards the result to the social SDK's SSO handler registered for this request code, so
        // an authorization started while sharing can complete.
        UMSsoHandler ssoHandler = share.getmController().getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
