/*
 * Shows the detail page for one housing estate, identified by the id that the launching intent
 * passes under EST_ID. onCreate starts several independent network requests, each on its own
 * HttpConnect with this activity as the callback. success then fills in one section of the page,
 * chosen by the runtime type of each result. The results are kept in fields (estBean, staffs,
 * actList, estimgs, hasManageEst) that onClick later reads to open sub-screens, call or save a
 * contact, report a customer, follow, like or share. Several click actions check estBean for null,
 * because the estate response may not have arrived yet.
 */
package com.jalratix.ec.liandong.activity.navigate2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.Request;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.navigate1.AllInfoActivity;
import com.jalratix.ec.liandong.activity.navigate3.SingleFilingActivity;
import com.jalratix.ec.liandong.activity.navigate4.ReleaseActActivity;
import com.jalratix.ec.liandong.activity.navigate4.ReleaseInfoActivity;
import com.jalratix.ec.liandong.amap.AMapsActivity;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.ActListBean;
import com.jalratix.ec.liandong.bean.AllContactsBean;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.District;
import com.jalratix.ec.liandong.bean.EstData;
import com.jalratix.ec.liandong.bean.EstImg;
import com.jalratix.ec.liandong.bean.EstImgBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.HousesDetailBean;
import com.jalratix.ec.liandong.bean.HousesProductBean;
import com.jalratix.ec.liandong.bean.Product;
import com.jalratix.ec.liandong.bean.ProductImg;
import com.jalratix.ec.liandong.bean.ShareBean;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.ActionSheetDialog;
import com.jalratix.ec.liandong.common.AuthDialog;
import com.jalratix.ec.liandong.common.CommonTools;
import com.jalratix.ec.liandong.common.MultipleDialogUtil;
import com.jalratix.ec.liandong.common.ZanUtil;
import com.jalratix.ec.liandong.db.AllEstateResolver;
import com.jalratix.ec.liandong.db.ContactsResolver;
import com.jalratix.ec.liandong.db.NewFollowEstateResolver;
import com.jalratix.ec.liandong.db.UserInfoResolver;
import com.jalratix.ec.liandong.db.operate.FollowEstOperate;
import com.jalratix.ec.liandong.interfaces.RequestResult;
import com.jalratix.ec.liandong.request.ActOfEstReq;
import com.jalratix.ec.liandong.request.CallLogEstateReq;
import com.jalratix.ec.liandong.request.EstImgReq;
import com.jalratix.ec.liandong.request.EstReplyReq;
import com.jalratix.ec.liandong.request.EstStaffReq;
import com.jalratix.ec.liandong.request.EstateReq;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.MyEstReq;
import com.jalratix.ec.liandong.request.NewsReq;
import com.jalratix.ec.liandong.request.ProductReq;
import com.jalratix.ec.liandong.request.VisitLogReq;
import com.jalratix.ec.liandong.widget.Share;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘详情
 * 
 */
public class HousesDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass the estate id; onCreate reads it into estid.
     */
    public static final String EST_ID = "estid";

    private ImageView detailBack;
    private ImageView detailWrite;
    private TextView topTitle;
    private TextView statisticsData;
    private TextView detailRisk;
    private TextView hDetailAddress;
    private TextView detailCommission;
    private TextView detailUnit;
    private TextView detailZan;
    private ImageView detailZanImg;
    private TextView jieYong;
    private TextView detailCash;
    private TextView detailKeHuShuoCi;
    private TextView detailCommissionPolicies;
    private LinearLayout addressLayout;

    private TextView hDetailMap;

    private ImageView detailImage;

    private RatingBar ratingBar;

    private TextView estTypes;

    private TextView ContactLayoutMore;

    /**
     * Estate id from the launching intent; every request and most click actions are keyed by it.
     */
    private String estid;

    private TextView detailActText;
    private TextView detailActDeadline;
    private TextView detailActCount;
    private TextView detailImageCount;

    /**
     * Set only when the HousesDetailBean response arrives in success, so it is null until then.
     */
    private EstateBean estBean;
    private AllEstateResolver allEstateResolver;

    // 联系人
    private List<StaffBean> staffs;
    /**
     * Filled by the ActListBean response; its first element feeds both the summary row and the
     * actDetailLayout click.
     */
    private List<ActBean> actList;
    private ArrayList<Product> products;

    private ImageView head1;
    private TextView name1;

    private ImageView detailContract;

    private Share share;

    /**
     * Filled by the EstImgBean response; stays null until then, which transToProImg tolerates.
     */
    private List<EstImg> estimgs;

    /**
     * Current user read once in onCreate and handed to AuthDialog when an unauthenticated user
     * taps a guarded action.
     */
    private StaffBean user;
    /**
     * Becomes true once the AllEstateBean list contains this estid, and is never reset to false;
     * it decides what tapping detailWrite does.
     */
    private boolean hasManageEst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.houses_detail);

        // estid must be set before the requests below, because each of them is built with it.
        estid = getIntent().getStringExtra(EST_ID);

        initView();

        // 检查是否有该楼盘的管理权限
        HttpConnect myEstReq = new HttpConnect();
        // This request is fired before the loading dialog is shown, and its response is handled in
        // the AllEstateBean branch of success.
        myEstReq.execute(new MyEstReq(this, this), this);

        // The dialog is dismissed by the first success or faild call, whichever response arrives
        // first, not after all requests finish.
        showLoadingDiloag(getString(R.string.loading));
        // 详情图片
        requestData(new EstImgReq(HousesDetailActivity.this, estid));

        NewsReq req = new NewsReq(this, this);
        req.setEstId(estid);
        req.setrCnt(1);
        requestData(req);
        requestData(new EstateReq(HousesDetailActivity.this, estid));
        requestData(new ProductReq(this, estid));
        requestData(new ActOfEstReq(this, estid, this));
        EstStaffReq estStaffReq = new EstStaffReq(this, estid);
        // The record count is passed as a string, here 5000.
        estStaffReq.set_rCnt(String.valueOf(5000));
        requestData(estStaffReq);

        share = new Share(this);

        // Records a visit of type EST for this estate; the response goes to success like every
        // other request here.
        requestData(new VisitLogReq(HousesDetailActivity.this, VisitLogReq.VisitType.EST, estid));

        // The current user is read once here, and the certification dialog later uses its auth status.
        user = UserInfoResolver.getCurrentUser(this);
    }

    /**
     * Uses a new HttpConnect per request with this activity as the callback, so each response is
     * dispatched separately by success.
     */
    private void requestData(Request request) {
        HttpConnect conn = new HttpConnect();
        conn.execute(request, this);
    }

    private void initView() {

        detailBack = (ImageView) findViewById(R.id.detailBack);
        // Of all the views looked up here, only the back button gets its click listener in this
        // method.
        detailBack.setOnClickListener(this);
        detailWrite = (ImageView) findViewById(R.id.detailWrite);
        topTitle = (TextView) findViewById(R.id.topTitle);
        statisticsData = (TextView) findViewById(R.id.statisticsData);
        detailRisk = (TextView) findViewById(R.id.detailRisk);
        hDetailAddress = (TextView) findViewById(R.id.hDetailAddress);
        detailCommission = (TextView) findViewById(R.id.detailCommission);
        detailUnit = (TextView) findViewById(R.id.detailUnit);
        detailZanImg = (ImageView) findViewById(R.id.detailZanImg);
        jieYong = (TextView) findViewById(R.id.jieYong);
        detailCash = (TextView) findViewById(R.id.detailCash);
        detailZan = (TextView) findViewById(R.id.detailZan);
        detailKeHuShuoCi = (TextView) findViewById(R.id.detailKeHuShuoCi);
        detailCommissionPolicies = (TextView) findViewById(R.id.detailCommissionPolicies);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);

        detailImage = (ImageView) findViewById(R.id.detailImage);
        hDetailMap = (TextView) findViewById(R.id.hDetailMap);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        estTypes = (TextView) findViewById(R.id.estTypes);
        ContactLayoutMore = (TextView) findViewById(R.id.ContactLayoutMore);
        detailActText = (TextView) findViewById(R.id.detailActText);
        detailActDeadline = (TextView) findViewById(R.id.detailActDeadline);
        detailActCount = (TextView) findViewById(R.id.detailActCount);
        detailImageCount = (TextView) findViewById(R.id.detailImageCount);
        detailContract = (ImageView) findViewById(R.id.detailContract);

        // Only the first contact gets a head and name view; further contacts are reached through
        // ContactLayoutMore.
        head1 = (ImageView) findViewById(R.id.hDetailContactHead1);
        name1 = (TextView) findViewById(R.id.hDetailContactName1);

    }

    @Override
    public void success(Object object) {
        // Runs for every response type, so the first response to arrive closes the loading dialog.
        cancelLoadingDiloag();
        if (object instanceof HousesDetailBean) {
            HousesDetailBean houseDetail = (HousesDetailBean) object;

            // Stores the estate's phone-display flag in shared application state before any view
            // is filled.
            CommonMsgHelper.setPhoneShow(this, houseDetail.getEstBean().getPhoneShow());

            estBean = houseDetail.getEstBean();

            // Caches the estate bean locally through AllEstateResolver each time the detail
            // response arrives.
            allEstateResolver = new AllEstateResolver(this);
            allEstateResolver.insert(this, estBean);
            // 判断是否可以报备
            if (estBean.isCanReg()) {
                // The report button is only enabled here, when the estate allows registration; the
                // bbText click relies on it being enabled.
                View reportFiling = findViewById(R.id.bbText);
                reportFiling.setEnabled(true);
            }

            // 合同及状态
            String contractStr = estBean.getContractStatus();
            // The contract icon is shown only for this exact status string; any other status
            // leaves it as the layout defines it.
            if ("合同未签".equals(contractStr)) {
                detailContract.setVisibility(View.VISIBLE);
            }

            StringBuilder statisticsDataStr = new StringBuilder();

            // Without estData the statistics text ends up empty, and the like count and rating
            // keep their layout defaults.
            EstData estData = estBean.getEstData();
            if (estData != null) {
                // Builds e.g. visits 12, reports 3, calls 5 into "浏览12  报备3  来电5", with two spaces
                // between the parts.
                statisticsDataStr.append("浏览");
                statisticsDataStr.append(String.valueOf(estData.getVisitCnt()));
                statisticsDataStr.append("  报备");
                statisticsDataStr.append(estBean.getRegCnt());
                statisticsDataStr.append("  来电");
                statisticsDataStr.append(String.valueOf(estData.getLaiDianCnt()));

                // 点赞数赋值
                int attitudesCnt = estData.getAttitudesCnt();
                // A count of zero leaves the like text untouched instead of writing "0".
                if (attitudesCnt != 0) {
                    detailZan.setText(String.valueOf(attitudesCnt));
                }

                // 楼盘等级
                int estRank = estData.getEstRank();
                ratingBar.setRating(estRank);

            }
            statisticsData.setText(statisticsDataStr.toString());

            String estType = estBean.getEstType();
            if (!TextUtils.isEmpty(estType)) {
                // Comma-separated types become space-separated, e.g. "住宅,商铺" becomes "住宅 商铺".
                estType = estType.replace(",", " ");
                estTypes.setText(estType);
            }

            topTitle.setText(estBean.getEstName());
            District district = estBean.getDistrict();

            // 区域
            if (district != null) {
                String address = district.getDistrictName();
                // The district label and its gap view are revealed together, only when a district
                // is present.
                hDetailMap.setVisibility(View.VISIBLE);
                hDetailMap.setText(address);

                View gap = findViewById(R.id.detailMapGap);
                gap.setVisibility(View.VISIBLE);
            }
            // 风险陷阱
            if (!TextUtils.isEmpty(estBean.getRiskTip())) {
                View view = findViewById(R.id.riskLayout);
                view.setVisibility(View.VISIBLE);
                detailRisk.setText(estBean.getRiskTip());
            }
            // 地址
            if (!TextUtils.isEmpty(estBean.getAddress())) {
                String address = estBean.getAddress();
                hDetailAddress.setText(address);
                addressLayout.setVisibility(View.VISIBLE);
            }
            // Coordinates count as missing when either is empty or begins with "0.0" (such as
            // "0.0" or "0.000"); the address row is then disabled so its tap does not open the
            // map, otherwise the arrow is shown.
            if (TextUtils.isEmpty(estBean.getLpt_x()) || TextUtils.isEmpty(estBean.getLpt_y())
                    || estBean.getLpt_x().startsWith("0.0") || estBean.getLpt_y().startsWith("0.0")) {
                addressLayout.setEnabled(false);
            } else {
                findViewById(R.id.detailAddreArrow).setVisibility(View.VISIBLE);
            }

            // 佣金
            String cp = estBean.getCcommission();
            // A non-zero percentage takes priority, e.g. "3.5" shows as "3.5%"; only when it is
            // empty or zero does the per-unit amount below get used.
            if (!TextUtils.isEmpty(cp) && Double.valueOf(cp) != 0) {
                detailCommission.setVisibility(View.VISIBLE);
                String commissionText = estBean.getCcommission() + "%";
                detailCommission.setText(commissionText);
            } else {
                String unitCommission = estBean.getUnitCommission();
                // The unit amount is truncated at its decimal point first, so "5000.00" shows as
                // "5000" with "元/套", while "0.00" becomes "0" and is skipped.
                if (!TextUtils.isEmpty(unitCommission) && !"0".equals(deleteZero(unitCommission))) {
                    detailCommission.setText(deleteZero(unitCommission));
                    detailUnit.setText("元/套");
                }
            }

            // 接佣方式
            if (!TextUtils.isEmpty(estBean.getCommissionMeans())) {
                // Each optional section below (commission method, cash prize, rhetoric, commission
                // policy) is revealed only when its text is non-empty.
                findViewById(R.id.jyfsLayout).setVisibility(View.VISIBLE);
                jieYong.setText(estBean.getCommissionMeans());
            }

            // 现金奖励
            if (!TextUtils.isEmpty(estBean.getCashPrizes())) {
                findViewById(R.id.cashLayout).setVisibility(View.VISIBLE);
                detailCash.setText(estBean.getCashPrizes());
            }
            // 客户确认
            if (!TextUtils.isEmpty(estBean.getCustomerConfirm())) {
            }

            // 客户说辞
            if (!TextUtils.isEmpty(estBean.getRhetoric())) {
                findViewById(R.id.khscLayout).setVisibility(View.VISIBLE);
                detailKeHuShuoCi.setText(estBean.getRhetoric());
            }

            // 佣金政策
            if (!TextUtils.isEmpty(estBean.getCommissionPolicies())) {
                findViewById(R.id.yjzcLayout).setVisibility(View.VISIBLE);
                detailCommissionPolicies.setText(estBean.getCommissionPolicies());
            }
        } else if (object instanceof ActListBean) {
            ActListBean actListBean = (ActListBean)object;
            // The list is kept in actList so that the actDetailLayout and actMoreLayout clicks can
            // use it later.
            actList = actListBean.getActData();
            if (actList != null && actList.size() != 0) {
                // Shows the total count, e.g. 4 activities gives "查看全部4个活动", while the summary row
                // below describes only the first activity.
                detailActCount.setText("查看全部" + actList.size() + "个活动");
                ActBean actBean = actList.get(0);
                // The prize icon is placed to the left of the title only when the first activity
                // has a cash prize.
                if (!TextUtils.isEmpty(actBean.getCashPrizes())) {
                    detailActText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_jiang, 0, 0, 0);
                }
                detailActText.setText(actBean.getActTitle());
                // getActTime returns an empty string for missing dates and for activities that
                // have not started or have ended.
                detailActDeadline.setText(getActTime(actBean.getValidBegin(), actBean.getValidEnd()));

                findViewById(R.id.actLayout).setVisibility(View.VISIBLE);

            }
        } else if (object instanceof AllContactsBean) {
            AllContactsBean allContacts = (AllContactsBean)object;
            // Kept in staffs; the contact call/save sheet and the all-contacts screen read this
            // list later.
            staffs = allContacts.getData();
            if (staffs != null && staffs.size() != 0) {
                findViewById(R.id.contactLayout).setVisibility(View.VISIBLE);
                StaffBean info;
                info = staffs.get(0);
                // A null title is treated as empty, so the name shows alone; otherwise e.g. name
                // "A" with title "B" shows as "A(B)".
                String title = (info.getTitle() == null) ? "" : info.getTitle();
                if ("".equals(title)) {
                    name1.setText(info.getCnName());
                } else {
                    name1.setText(info.getCnName() + "(" + title + ")");
                }
                UniversalImageLoadTool.disPlay(info.getStaffImgUrl(), head1, R.drawable.img_head);

                // 查看多于一位联系人时，显示
                if (staffs.size() > 1) {
                    ContactLayoutMore.setText("查看全部" + staffs.size() + "位联系人");
                    ContactLayoutMore.setVisibility(View.VISIBLE);
                } else {
                    View table = findViewById(R.id.ContactLayout1);
                    table.setBackgroundResource(R.drawable.table);
                }
            }
        } else if (object instanceof HousesProductBean) {
            HousesProductBean productBean = (HousesProductBean)object;

            // Only the visibility of the product-type row depends on this list; the products
            // themselves are not used in this class.
            products = productBean.getProducts();
            if (products != null && products.size() > 0) {
                findViewById(R.id.typeLayout).setVisibility(View.VISIBLE);
            }
        } else if (object instanceof EstImgBean) {
            EstImgBean ei = (EstImgBean)object;
            estimgs = ei.getEstimgs();
            // Shows the picture count, e.g. 7 pictures gives "7张", and loads the first picture as
            // the header image.
            if (estimgs.size() > 0) {
                detailImageCount.setText(estimgs.size() + "张");

                UniversalImageLoadTool.disPlay(estimgs.get(0).getImgUrl(), detailImage, R.drawable.defalt_loading);
            }
        } else if (object instanceof AllEstateBean) {
            AllEstateBean est = (AllEstateBean)object;
            List<EstateBean> list = est.getData();
            if (list != null) {
                // The loop does not stop at the first match; any matching estate id grants
                // management rights.
                for (int i = 0; i < list.size(); i++) {
                    if (estid.equals(list.get(i).getEstId())) {
                        hasManageEst = true;
                    }
                }
            }

            if (hasManageEst) {
                detailWrite.setImageResource(R.drawable.red_detail_icon_write);
            } else {
                // 无管理权限时，显示是否已关注
                if (NewFollowEstateResolver.check(this, estid)) {
                    detailWrite.setTag("1");
                    detailWrite.setImageResource(R.drawable.detail_follow_on);
                } else {
                    detailWrite.setTag("0");
                    detailWrite.setImageResource(R.drawable.detail_follow);
                }
            }
        }

    }

    // 计算活动剩余天数
    private String getActTime(String validBegin, String validEnd) {
        // Returns an empty string when either date is missing.
        String actTime = "";
        if (!TextUtils.isEmpty(validBegin) && !TextUtils.isEmpty(validEnd)) {
            StringBuilder sb = new StringBuilder();
            // Both dates are parsed to millisecond values so they can be compared with
            // System.currentTimeMillis.
            long start = CommonTools.Format4Date(validBegin);
            long end = CommonTools.Format4Date(validEnd);
            // One day (86,400,000 ms) is added to the end value before it is compared with the
            // current time.
            end = end + 24 * 60 * 60 * 1000;
            long now = System.currentTimeMillis();
            if (start <= now && now <= end) {
                long temp = end - now;
                long day = 1;
                sb.append("剩余");

                if (temp > 0) {
                    // Partial days round up: with 36 hours left, 36/24 = 1 plus 1 gives "剩余2天";
                    // when exactly 0 ms are left, day keeps its initial value 1.
                    day = temp / (24 * 60 * 60 * 1000) + 1;
                }
                sb.append(day);
                sb.append("天");
            } else if (now < start) {

                sb.append("");
            } else if (now > end) {
                // 过期
                sb.append("");
            }
            actTime = sb.toString();
        }
        return actTime;

    }

    @Override
    public void faild() {
        // Any failed request shows the same toast and closes the loading dialog.
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        cancelLoadingDiloag();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zxxxLayout:
                // Opens the follow-up info list only after the estate has loaded, passing its id
                // and name.
                if (estBean != null) {
                    Intent zhuijiaIntent = new Intent(this, AllInfoActivity.class);
                    zhuijiaIntent.putExtra("estid", estBean.getEstId());
                    zhuijiaIntent.putExtra("estname", estBean.getEstName());
                    startActivity(zhuijiaIntent);
                }

                break;
            case R.id.xxLayout:
                Intent jibenIntent = new Intent(this, HousesBaseInfoActivity.class);
                // estBean is passed under the key "estBan" whether or not the estate response has
                // arrived.
                jibenIntent.putExtra("estBan", estBean);
                startActivity(jibenIntent);
                break;
            case R.id.htLayout:
                Intent htIntent = new Intent(this, HousesContractActivity.class);
                htIntent.putExtra("estBan", estBean);
                startActivity(htIntent);
                break;
            case R.id.typeLayout:
                // Logs the event id before opening the product list, which receives the whole
                // estate bean under "est".
                EventLogReq.event("house005", this);
                Intent productIntent = new Intent(this, ProductListActivity.class);
                productIntent.putExtra("est", estBean);
                startActivity(productIntent);
                break;
            case R.id.ContactLayoutMore:
                Intent allContactIntent = new Intent(this, AllContactsActivity.class);
                // The staff list goes through a static setter on AllContactsActivity rather than
                // the intent; the estate name is null if the estate has not loaded.
                allContactIntent.putExtra("EstName", estBean == null ? null : estBean.getEstName());
                allContactIntent.putExtra("estID", estid);
                AllContactsActivity.setStaffList(staffs);
                startActivity(allContactIntent);
                break;
            case R.id.ContactLayout1:
                // Authorization is checked against the stored user info at tap time, while the
                // dialog is given the user read in onCreate.
                StaffBean info = UserInfoHelper.getUserInfo(this);
                if (!info.isIsAuth()) {
                    AuthDialog.show(this, user);
                } else {
                    MultipleDialogUtil.show(this, getResources().getStringArray(R.array.contact_texts),
                            new ActionSheetDialog.OnItemClick() {
                                @Override
                                public void onItemClick(int which) {
                                    // Both actions work on the first contact, the one shown in the
                                    // contact row.
                                    StaffBean staff = staffs.get(0);
                                    if (which == 0) {
                                        // 拨打电话
                                        CallLogEstateReq.callLogReq(staff, HousesDetailActivity.this, estid);
                                        // ACTION_CALL dials directly rather than opening the
                                        // dialer, which on Android requires the CALL_PHONE
                                        // permission.
                                        Intent intentAll = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                                + staff.getMobile()));
                                        startActivity(intentAll);
                                    } else if (which == 1) {
                                        // Index 0 selects the same first contact; the insert runs
                                        // off the main thread inside InserContact.
                                        new InserContact().execute(0);
                                    }

                                }
                            });
                }
                break;
            case R.id.addressLayout:
                // Passes the estate name, both coordinates and the icon url to the map screen; the
                // row is disabled in success when coordinates are missing.
                if (estBean != null) {
                    Intent intentMap = new Intent(this, AMapsActivity.class);
                    intentMap.putExtra("EstName", estBean.getEstName());
                    intentMap.putExtra("lpt_x", estBean.getLpt_x());
                    intentMap.putExtra("lpt_y", estBean.getLpt_y());
                    intentMap.putExtra("EstUrl", estBean.getIconUrl());
                    startActivity(intentMap);
                }
                break;
            case R.id.actDetailLayout:
                // 活动详情
                ActBean bean = actList.get(0);
                Intent intent = new Intent(HousesDetailActivity.this, ActDetailActivity.class);
                intent.putExtra("ActId", bean.getActId());
                startActivity(intent);
                break;
            case R.id.actMoreLayout:
                if (estBean != null && actList != null) {
                    Intent actListIntent = new Intent(this, ActListOfEstActivity.class);
                    // The activity list is handed over through a static setter, and only the
                    // estate name travels in the intent.
                    ActListOfEstActivity.setActList(actList);
                    actListIntent.putExtra("estName", estBean.getEstName());
                    startActivity(actListIntent);
                }
                break;
            case R.id.bbText:

                // Reporting requires an authenticated user; unauthenticated users get the auth
                // dialog instead of the filing screen.
                StaffBean userInfo = UserInfoHelper.getUserInfo(this);
                if (!userInfo.isIsAuth()) {
                    AuthDialog.show(this, user);
                } else {

                    EventLogReq.event("baibei001", this);
                    Intent intentReport = new Intent(this, SingleFilingActivity.class);
                    intentReport.putExtra("EstId", estid);

                    startActivity(intentReport);
                }

                break;
            case R.id.detailImagLayout:
                // Converts the estate pictures to ProductImg so the shared image browser can show
                // them; nothing opens when there are no pictures or they have not loaded.
                List<ProductImg> productImgs = transToProImg();
                if (!productImgs.isEmpty()) {
                    Intent intentImg = new Intent(this, HousesImageBrowserActivity.class);
                    HousesImageBrowserActivity.setProductImgList(productImgs);
                    startActivity(intentImg);
                }
                break;
            case R.id.detailBack:
                finish();
                break;
            case R.id.detailWrite:
                // Managers choose between publishing a message and publishing an activity;
                // everyone else toggles the follow state.
                if (hasManageEst) {
                    MultipleDialogUtil.show(this, new String[] {
                            "发布消息", "发布活动"
                    }, new ActionSheetDialog.OnItemClick() {

                        @Override
                        public void onItemClick(int which) {
                            if (which == 0) {
                                // Logs the page event, then passes the estate id along with the
                                // event and page ids the target screen receives.
                                EventLogReq.event("fb003", HousesDetailActivity.this);
                                Intent intentRelease = new Intent(HousesDetailActivity.this, ReleaseInfoActivity.class);
                                intentRelease.putExtra("EstId", estid);
                                intentRelease.putExtra("eventId", "fb004");
                                intentRelease.putExtra("pageId", "fb003");

                                startActivity(intentRelease);
                            } else if (which == 1) {
                                EventLogReq.event("fb001", HousesDetailActivity.this);
                                Intent intentRelease = new Intent(HousesDetailActivity.this, ReleaseActActivity.class);
                                intentRelease.putExtra("EstId", estid);
                                intentRelease.putExtra("eventId", "fb002");
                                intentRelease.putExtra("pageId", "fb001");
                                startActivity(intentRelease);
                            }

                        }
                    });
                } else {
                    swichFollow();
                }
                break;
            case R.id.detailZanLayout:

                // ZanUtil performs the like for this estate and updates the icon and count views
                // it is given.
                ZanUtil zan = new ZanUtil(this, ZanUtil.ZanType.EST);
                zan.clickZan(estid, detailZanImg, detailZan);
                break;

            case R.id.detailRedirect:
                // getShareContent returns null until the estate has loaded, so sharing is ignored
                // before then.
                final String content = getShareContent();
                if (content != null) {

                    // The estate icon is loaded at 50x50 to go with the share; the share itself
                    // happens in the load callbacks.
                    UniversalImageLoadTool.loadImage(estBean.getIconUrl(), new ImageSize(50, 50),
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // If the icon cannot be loaded, the share goes out with only
                                    // the text and share url.
                                    share.share(new ShareBean(content, estBean
                                            .getShareUrl()));
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    ShareBean shareBean = new ShareBean();
                                    shareBean.title = "楼盘分享";
                                    shareBean.des = content;
                                    shareBean.bitmap = loadedImage;
                                    shareBean.url = estBean.getShareUrl();
                                    // The share type is set to 3 when a bitmap is attached.
                                    shareBean.shareType = 3;
                                    share.share(shareBean);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });

                    // The reply record with type "2" and the share event are sent as soon as the
                    // icon load starts, without waiting for the share to finish; the reply request
                    // is built with a null second argument.
                    EstReplyReq estReplyReq = new EstReplyReq(this, null);
                    estReplyReq.setInfoId(estid);
                    estReplyReq.setReplyType("2");
                    HttpConnect conn = new HttpConnect();
                    conn.execute(estReplyReq, this);
                    EventLogReq.event("share003", this);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Truncates at the first decimal point without rounding, e.g. "1200.50" becomes "1200"; a
     * string with no dot is returned unchanged.
     */
    private String deleteZero(String str) {
        String value_deleteZero = str;
        int i = str.indexOf(".");
        if (i != -1) {
            value_deleteZero = str.substring(0, i);
        }
        return value_deleteZero;
    }

    /**
     * Tag "0" adds a follow and any other tag deletes it; nothing happens before the tag is set.
     * The icon and tag flip in each result callback once the server has accepted the change.
     */
    private void swichFollow() {
        // The tag is set only in the AllEstateBean branch of success, so taps before that response
        // do nothing.
        if (detailWrite.getTag() == null) {
            return;
        }
        if ("0".equals(detailWrite.getTag())) {
            // Adding a follow sends the whole estate bean, while deleting needs only the id.
            new FollowEstOperate().add(this, estBean, new RequestResult() {

                @Override
                public void result(boolean result) {
                    if (result) {
                        detailWrite.setImageResource(R.drawable.detail_follow_on);
                        detailWrite.setTag("1");
                    }
                }
            });
        } else {
            new FollowEstOperate().delete(this, estid, new RequestResult() {

                @Override
                public void result(boolean result) {
                    if (result) {
                        detailWrite.setImageResource(R.drawable.detail_follow);
                        detailWrite.setTag("0");
                    }
                }
            });
        }

    }

    /**
     * Returns null until the estate has loaded; for name N, district D and average price P the
     * text is "精品楼盘推荐，【N】所在区域：D；均价P元/平米$URL$", and a missing district leaves that part empty.
     */
    private String getShareContent() {
        if (estBean == null) {
            return null;
        }
        String estName = estBean.getEstName();
        District district = estBean.getDistrict();
        StringBuilder builder = new StringBuilder();
        builder.append("精品楼盘推荐，【");
        builder.append(estName).append("】所在区域：").append(district == null ? "" : district.getDistrictName()).append("；均价").
                append(estBean.getAveragePrice()).append("元/平米$URL$");
        return builder.toString();
    }

    /**
     * Copies the url and title of each estate picture into a new ProductImg list, returning an
     * empty list when the pictures have not loaded.
     */
    private List<ProductImg> transToProImg() {
        List<ProductImg> list = new ArrayList<ProductImg>();
        for (int i = 0; estimgs != null && i < estimgs.size(); i++) {
            EstImg estImg = estimgs.get(i);
            ProductImg p = new ProductImg();
            p.setImgUrl(estImg.getImgUrl());
            p.setImgTitle(estImg.getImgTitle());
            list.add(p);
        }

        return list;
    }

    /**
     * Saves one contact from staffs, chosen by the index passed to execute, into the contacts
     * store on a background thread.
     */
    class InserContact extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // The index in params[0] must be valid for staffs; the contact sheet always passes 0.
            ContactsResolver.insert(HousesDetailActivity.this, staffs.get(params[0]));
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The success toast is shown once doInBackground returns.
            Toast.makeText(HousesDetailActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the social SDK's SSO handler registered for this request code, if
        // there is one, so that an authorization started while sharing can complete.
        UMSsoHandler ssoHandler = share.getmController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
