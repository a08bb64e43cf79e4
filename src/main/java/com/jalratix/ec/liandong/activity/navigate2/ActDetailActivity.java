/*
 * Shows one activity's details, loaded by the id passed in the ActId intent extra. onCreate logs
 * an event, and initView builds the views and ends by calling doGet. doGet sends a visit log and
 * the detail request. success then fills the text fields, stores the activity locally, and
 * attaches the image carousel and contacts fragments. The loaded ActDetailBean and the estate id
 * and name taken from it are kept in fields that the estate, other-activity and share taps read
 * later. Links in the HTML description are rewritten to open in WebviewActivity, and
 * onActivityResult hands share login results to the SSO handler.
 */
package com.jalratix.ec.liandong.activity.navigate2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragmentActivity;
import com.jalratix.ec.liandong.activity.fragments.ContactsInDetailFragment;
import com.jalratix.ec.liandong.activity.fragments.TopViewPagerFragment;
import com.jalratix.ec.liandong.activity.navigate1.WebviewActivity;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.ActDetailBean;
import com.jalratix.ec.liandong.bean.ActImg;
import com.jalratix.ec.liandong.bean.EstImg;
import com.jalratix.ec.liandong.bean.ShareBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.CommonTools;
import com.jalratix.ec.liandong.common.ZanUtil;
import com.jalratix.ec.liandong.db.ActResolver;
import com.jalratix.ec.liandong.request.ActDetailReq;
import com.jalratix.ec.liandong.request.ActReplyReq;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.VisitLogReq;
import com.jalratix.ec.liandong.widget.Share;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class ActDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageButton back;
    private FrameLayout main_info;
    private TextView topTitle;
    private RelativeLayout lay_houses, other_act;
    private TextView name_house, name_date, remain_date, name_introduction, name_cash, otherPrizes;
    private LinearLayout detail, tab_zan, tab_share, l_cash;
    /**
     * Null until success receives the detail; the share tap checks it before building the share
     * content.
     */
    private ActDetailBean actDetailBean;
    private ActDetailReq actDetailReq;
    private TopViewPagerFragment topViewPagerFragment;
    private ContactsInDetailFragment contactsInDetailFragment;
    private ImageView alarm;

    private TextView text_zan;
    private ImageView img_zan;
    private ZanUtil zanUtil;
    private String estId; // 楼盘Id
    /**
     * Activity id from the intent; used for the detail request, visit log, share reply record and
     * like toggle.
     */
    private String id;
    private String estName; // 楼盘名
    private Share share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actdetail);
        // Read before initView, because doGet at the end of initView needs it.
        id = getIntent().getStringExtra("ActId");
        initView();
        // 活动
        EventLogReq.event("home015", id, ActDetailActivity.this);
    }

    private void initView() {
        main_info = (FrameLayout) findViewById(R.id.main_info);
        topTitle = (TextView) findViewById(R.id.topTitle);
        back = (ImageButton) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        lay_houses = (RelativeLayout) findViewById(R.id.lay_houses);
        lay_houses.setOnClickListener(this);
        other_act = (RelativeLayout) findViewById(R.id.other_act);
        other_act.setOnClickListener(this);
        name_house = (TextView) findViewById(R.id.name_house);
        name_date = (TextView) findViewById(R.id.name_date);
        alarm = (ImageView) findViewById(R.id.alarm);
        remain_date = (TextView) findViewById(R.id.remain_date);
        name_cash = (TextView) findViewById(R.id.name_cash);
        otherPrizes = (TextView) findViewById(R.id.otherPrizes);
        name_introduction = (TextView) findViewById(R.id.name_introduction);
        detail = (LinearLayout) findViewById(R.id.detail);
        l_cash = (LinearLayout) findViewById(R.id.l_cash);

        tab_share = (LinearLayout) findViewById(R.id.tab_share);
        tab_share.setOnClickListener(this);
        tab_zan = (LinearLayout) findViewById(R.id.tab_zan);
        tab_zan.setOnClickListener(this);

        img_zan = (ImageView) findViewById(R.id.img_zan);
        text_zan = (TextView) findViewById(R.id.text_zan);
        // Like helper bound to the activity type; it updates img_zan and text_zan when tab_zan is
        // tapped.
        zanUtil = new ZanUtil(this, ZanUtil.ZanType.ACT);

        actDetailReq = new ActDetailReq(this);
        share = new Share(this);
        // Runs last, once actDetailReq exists, because doGet sets the id on it.
        doGet();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.lay_houses:
            Intent intent = new Intent(this, HousesDetailActivity.class);
            // estId and estName are filled from the loaded detail in success.
            intent.putExtra("estid", estId);
            startActivity(intent);
            break;
        case R.id.other_act:
            Intent intent2 = new Intent(this, ActListOfEstActivity.class);
            intent2.putExtra("estId", estId);
            intent2.putExtra("estName", estName);
            startActivity(intent2);
            break;
        case R.id.back:
            finish();
            break;
        case R.id.tab_share:
            // 分享给好友
            ActReplyReq actReplyReq = new ActReplyReq(this, this);
            // A reply record of type 2 is sent on every share tap, whether or not the detail has
            // loaded yet.
            actReplyReq.setInfoId(id);
            actReplyReq.setReplyType("2");
            new HttpConnect().execute(actReplyReq, this);
            if (actDetailBean != null) {
                final ActBean actBean = actDetailBean.getData();
                final String imgUrl;
                // The share thumbnail is the first estate image when there is one, otherwise the
                // activity icon.
                if ((actBean.getEstImgs() == null || actBean.getEstImgs().size() == 0)) {
                    imgUrl = actBean.getIconUrl();
                } else {
                    imgUrl = actBean.getEstImgs().get(0).getImgUrl();
                }
                // The image is loaded at 45x45, and the share sheet opens from onLoadingComplete,
                // so it appears only once the image has loaded.
                UniversalImageLoadTool.loadImage(imgUrl, new ImageSize(45, 45),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);

                                ShareBean shareBean = new ShareBean();
                                String estName = actBean.getEstName();
                                String actTitle = actBean.getActTitle();
                                shareBean.title = "活动分享";
                                shareBean.bitmap = loadedImage;
                                // The description is the estate name in 【】 followed by the title
                                // and the literal $URL$ marker: estate A with title B gives
                                // 【A】B$URL$.
                                shareBean.des = "【" + estName + "】" + actTitle + "$URL$";
                                shareBean.shareType = 3;
                                shareBean.url = actBean.getShareUrl();
                                share.share(shareBean);
                            }
                        });
                // 分享给好友
                EventLogReq.event("share005", this);
            }
            break;
        case R.id.tab_zan:
            EventLogReq.event("good004", this);
            // The like helper sends the like for this activity id and updates the icon and count
            // views itself.
            zanUtil.clickZan(id, img_zan, text_zan);
            break;
        default:
            break;
        }
    }

    private void doGet() {
        // Without an id nothing is requested and the loading dialog never appears.
        if (!TextUtils.isEmpty(id)) {
            // 浏览日志
            VisitLogReq visitLogReq = new VisitLogReq(ActDetailActivity.this, VisitLogReq.VisitType.ACT, id);
            new HttpConnect().execute(visitLogReq, ActDetailActivity.this);
            actDetailReq.setId(id);
            // The dialog is closed in success when the detail arrives, or in faild.
            showLoadingDiloag(getString(R.string.loading));
            HttpConnect httpConnect = new HttpConnect();
            httpConnect.execute(actDetailReq, this);
        }
    }

    /**
     * 展示数据
     */
    private void onShowAndData(View parent, TextView child, String value) {
        // Sets the text and shows the parent only for non-blank values; null or whitespace leaves
        // the parent's visibility as the layout set it.
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            child.setText(value);
            parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Span that takes the place of a link in the description; a tap opens the stored url in
     * WebviewActivity instead of the default link handling.
     */
    class URLClick extends ClickableSpan {

        String url = null;

        public URLClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(ActDetailActivity.this, WebviewActivity.class);
            intent.putExtra(WebviewActivity.PARAM_URL, url);
            startActivity(intent);
        }
    }

    @Override
    public void success(Object object) {
        // Only the detail response is handled here; any other object delivered to this callback is
        // ignored.
        if (object instanceof ActDetailBean) {
            detail.setVisibility(View.VISIBLE);
            actDetailBean = (ActDetailBean) object;

            // 保存到本地
            ActResolver.insert(this, actDetailBean.getData());
            // Kept for the estate-detail, other-activities and contacts views, which need the
            // estate id and name.
            estId = actDetailBean.getData().getEstId();
            estName = actDetailBean.getData().getEstName();
            topTitle.setText(actDetailBean.getData().getActTitle());
            name_house.setText(actDetailBean.getData().getEstName());

            // The range shows the start with its year and the end as month.day only.
            name_date
                    .setText(CommonTools.Format4Date(actDetailBean.getData().getValidBegin(), "yyyy.MM.dd") + "-" + CommonTools.Format4Date(actDetailBean.getData().getValidEnd(), "MM.dd"));
            // getActOnline also sets the alarm icon to match the activity's state.
            remain_date.setText(getActOnline(actDetailBean.getData().getValidBegin(), actDetailBean.getData().getValidEnd()));

            onShowAndData(l_cash, name_cash, actDetailBean.getData().getCashPrizes());
            otherPrizes.setText(actDetailBean.getData().getOtherPrizes());

            setWebLinkText(name_introduction, actDetailBean.getData().getActContent());
            cancelLoadingDiloag();
            main_info.setVisibility(View.VISIBLE);
            // The like count is written only when it is positive, so zero leaves the layout's
            // default text.
            if (actDetailBean.getData().getActData().getAttitudesCnt() > 0)
                text_zan.setText(String.valueOf(actDetailBean.getData().getActData().getAttitudesCnt()));

            // 顶部图片展示
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            topViewPagerFragment = new TopViewPagerFragment();
            mFragmentTransaction.replace(R.id.lay_topimg, topViewPagerFragment);
            // commitAllowingStateLoss lets the replacement go ahead even if the response arrives
            // after the activity state has been saved.
            mFragmentTransaction.commitAllowingStateLoss();
            // Activity images take priority; the estate images are used when there are none.
            if (actDetailBean.getData().getActImgs() == null || actDetailBean.getData().getActImgs().size() == 0) {
                topViewPagerFragment.setImgList(actDetailBean.getData().getEstImgs());
            } else {
                topViewPagerFragment.setImgList(transToTopImg(actDetailBean.getData().getActImgs()));
            }

            // 填充联系人
            FragmentTransaction mFragmentTransaction2 = getSupportFragmentManager().beginTransaction();
            contactsInDetailFragment = new ContactsInDetailFragment();
            Bundle args = new Bundle();
            // The contacts fragment gets the estate id through its arguments.
            args.putString("estId", estId);
            contactsInDetailFragment.setArguments(args);
            mFragmentTransaction2.replace(R.id.lay_contacts, contactsInDetailFragment);
            mFragmentTransaction2.commitAllowingStateLoss();
        }
    }

    private void setWebLinkText(TextView textView, String content) {
        // Parses the content as HTML, and LinkMovementMethod makes the spans in it respond to
        // taps.
        textView.setText(Html.fromHtml(content));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // 把文本中的超链接换成在内置网页中打开的点击事件
        CharSequence text = textView.getText();
        // The text is copied with all its spans removed, then one URLClick is added over the range
        // of each original URLSpan. As a result, every link opens in WebviewActivity, and other
        // formatting from the HTML is dropped.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan url[] = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan urlSpan : url) {
                URLClick myURLSpan = new URLClick(urlSpan.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

    @Override
    public void faild() {
        cancelLoadingDiloag();
        CommonToast.showToast(this, getString(R.string.loading_error));
    }

    /**
     * 把活动图片转换为顶部轮播用的楼盘图片
     */
    private List<EstImg> transToTopImg(List<ActImg> actImgs) {
        // Copies name, title, url and id field by field, keeping order; an empty input list gives
        // an empty result.
        List<EstImg> list = new ArrayList<EstImg>();
        for (ActImg actImg : actImgs) {
            EstImg estImg = new EstImg();
            estImg.setImgName(actImg.getImgName());
            estImg.setImgTitle(actImg.getImgTitle());
            estImg.setImgUrl(actImg.getImgUrl());
            estImg.setImgId(actImg.getImgId());
            list.add(estImg);
        }
        return list;
    }

    /**
     * Compares now with the period from start through the end of the end day and sets the alarm
     * icon to match; an empty start or end returns "" and leaves the icon unchanged.
     */
    private String getActOnline(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
            return "";
        StringBuilder sb = new StringBuilder();
        long startTime = CommonTools.Format4Date(start);
        long endTime = CommonTools.Format4Date(end) + 86400000; // 结束日当天也算在内
        long current = System.currentTimeMillis();
        if (startTime <= current && current <= endTime) {
            sb.append("剩余");
            long surplus = (endTime - current);
            // Remaining days round up: 36 hours left gives 36/24 = 1, plus 1, so 2 days; exactly
            // 24 hours left also shows 2, and 0 left shows 1.
            long date = surplus > 0 ? surplus / (1000 * 3600 * 24) + 1 : 1;
            sb.append(date);
            sb.append("天");
            alarm.setImageResource(R.drawable.alarm_light);
        } else if (current < startTime) {
            sb.append("即将开始");
            alarm.setImageResource(R.drawable.alarm_gray);
        } else if (current > endTime) {
            sb.append("已结束");
            alarm.setImageResource(R.drawable.alarm_gray);
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share logins report back here; the request code selects the SSO handler, and codes with
        // no handler are ignored.
        UMSsoHandler ssoHandler = share.getmController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
