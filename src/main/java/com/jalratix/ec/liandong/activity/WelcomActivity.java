/*
 * A splash screen that shows a cover image while it starts a version check, an ad-image request
 * and, when allowed, district and department downloads, and then sends the user on to the next
 * screen. The version helper's NEXT callback calls next(). After a delay, next() opens the guide,
 * opens login, or sends a session check to the server; FINISH closes the activity. Every network
 * reply arrives in dataResult, which tells the reply types apart with instanceof, so replies may
 * come in any order. The netWork and availableNetWork fields tie the callbacks together: the first
 * marks that the session check was sent, and the second counts successful replies.
 */
package com.jalratix.ec.liandong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.cyrotor.framework.imageload.CheckImageLoaderConfiguration;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.guide.GuideActivity;
import com.jalratix.ec.liandong.activity.login.LoginActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.AppLoadImg;
import com.jalratix.ec.liandong.bean.AppLoadImgBean;
import com.jalratix.ec.liandong.bean.DepartmentBean;
import com.jalratix.ec.liandong.bean.DistrictBean;
import com.jalratix.ec.liandong.bean.SessionBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.Heads;
import com.jalratix.ec.liandong.common.LocationEnable;
import com.jalratix.ec.liandong.db.CityResolver;
import com.jalratix.ec.liandong.db.DepartmentResolver;
import com.jalratix.ec.liandong.request.AppLoadImgReq;
import com.jalratix.ec.liandong.request.CheckSesionReq;
import com.jalratix.ec.liandong.request.DepartmentReq;
import com.jalratix.ec.liandong.request.DistrictReq;
import com.jalratix.ec.liandong.version.OnUpdateListener;
import com.jalratix.ec.liandong.version.UpdateType;
import com.jalratix.ec.liandong.version.VersionHelper;

/**
 * 启动引导页
 */
public class WelcomActivity extends BaseActivity implements OnDataResult,
        OnUpdateListener {

    private ImageView cover;
    // 启动页开始时间
    private long startTime;

    // 判断检测网络的状态
    private int netWork = 0;

    // 判断当前可用的检测网络的状态
    private int availableNetWork = 0;

    // 版本更新
    private VersionHelper versionHelper;

    /**
     * Created once in onCreate and reused; next() loads the stored session into it just before
     * sending it.
     */
    private CheckSesionReq checkSessionReq;

    /**
     * Created on the first successful reply in dataResult, whatever that reply's type is.
     */
    private LocationEnable locationEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示，隐藏状态栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.welcome);

        cover = (ImageView) findViewById(R.id.cover);

        checkSessionReq = new CheckSesionReq(this);
        versionHelper = new VersionHelper(this);
        // Registering this activity as the listener is what lets the update check drive navigation
        // through onUpdateListener.
        versionHelper.setOnUpdateListener(this);
        versionHelper.setHeads(Heads.getHttpHead(this));

        // Taken after the layout is set; next() measures the elapsed time from here to size its
        // delay.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dialog stays up until the first reply or failure, because both dataResult and faild
        // cancel it.
        showLoadingDiloag("加载中...");

        // The default cover stays on screen unless dataResult later loads an ad image into the
        // same view.
        cover.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.addefaultimg2x));

        CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);

        // The update check is started first, and its NEXT result is the only path in this class
        // into next() and so into leaving the splash screen.
        versionHelper.checkUpdate(CommonStr.server + "AppVersion");

        // 获取欢迎页广告图片
        new HttpConnect().execute(new AppLoadImgReq(this, this), this);

        // District and department lists are fetched only when UserInfoHelper.canUpdate allows it,
        // and the district request uses the cache-get style.
        if (UserInfoHelper.canUpdate(this)) {
            DistrictReq districtReq = new DistrictReq(this, this);
            districtReq.setStyle(Request.ReqStyle.REQ_CACHE_GET);
            new HttpConnect().execute(districtReq, this);
            DepartmentReq departmentReq = new DepartmentReq(this, this);
            new HttpConnect().execute(departmentReq, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 进行下一个页面跳转
     */
    private void next() {

        // The delay equals the time already spent since onCreate, with a floor of 1 ms. For
        // example, if the update check answers 800 ms after onCreate, the routing runs 800 ms
        // later; an elapsed time of 0 or 1 gives a 1 ms delay.
        long waitTime = System.currentTimeMillis() - startTime;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Checks run in order: the guide first, then an empty session goes to login, and
                // only a stored session is verified on the server. That reply comes back to
                // dataResult as a SessionBean, or to faild.
                if (UserInfoHelper.isGuide(WelcomActivity.this)) {
                    startActivity(new Intent(WelcomActivity.this,
                            GuideActivity.class));
                    finish();
                } else if (TextUtils.isEmpty(UserInfoHelper
                        .getSession(WelcomActivity.this))) {
                    startActivity(new Intent(WelcomActivity.this,
                            LoginActivity.class));
                    finish();
                } else {
                    // 进行session的正确性检验
                    netWork = 1;
                    // Because netWork was set to 1 just above, a failure from here on makes faild
                    // navigate instead of doing nothing.
                    checkSessionReq.setSession(UserInfoHelper
                            .getSession(WelcomActivity.this));
                    new HttpConnect().execute(checkSessionReq,
                            WelcomActivity.this);
                }
            }
        }, waitTime > 1 ? waitTime : 1);
    }

    @Override
    public void dataResult(Object result) {
        // Any reply closes the loading dialog, including a district or department reply that
        // arrives before the session check.
        cancelLoadingDiloag();
        // 获取网络请求返回数据的处理

        availableNetWork++;
        // The counter only grows, so location is turned on once, on the first successful reply.
        if (availableNetWork == 1) {
            locationEnable = new LocationEnable(this);
            locationEnable.enableMyLocation();
        }
        if (result instanceof SessionBean) {
            SessionBean sessionBean = (SessionBean) result;
            if (sessionBean.getData() != null) {
                String authStatus = sessionBean.getData().getStaff()
                        .getAuthStatus();
                // A non-empty auth status is needed to enter the main screen; the staff number is
                // then put into the HTTP header map under userId.
                if (authStatus != null && authStatus.length() > 0) {
                    Heads.getHttpHead(this).put("userId",
                            sessionBean.getData().getStaff().getStaffNo());
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
            } else {
                // Code 401 means the session was rejected; any other code without data also goes
                // back to login.
                if ("401".equals(sessionBean.getRCode())) {
                    CommonToast.showToast(this, "您的帐号已在其他地方登录，请注意账号安全。");
                }
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        } else if (result instanceof DistrictBean) {
            DistrictBean districtBean = (DistrictBean) result;
            // The old rows are deleted before the insert, so the city table holds only the latest
            // list; the department branch below does the same.
            CityResolver.deleteAll(this);
            CityResolver.insert(this, districtBean.getDistricts());
        } else if (result instanceof DepartmentBean) {
            DepartmentBean departmentBean = (DepartmentBean) result;
            DepartmentResolver.deleteAll(this);
            DepartmentResolver.insert(this, departmentBean.getData());
        } else if (result instanceof AppLoadImgBean) {

            AppLoadImgBean appLoadImgBean = (AppLoadImgBean) result;
            AppLoadImg appLoadImg = appLoadImgBean.getAppLoadImg();
            if (appLoadImg != null) {
                long loadModate = appLoadImg.getModDate();
                // The cached image is cleared only when the server's mod date is newer, so a
                // changed image is fetched again under the same URL. For example, stored 100 and
                // server 120 stores 120 and deletes the cache, while equal dates keep the cached
                // copy.
                if (loadModate > UserInfoHelper.getLoadingModate(this)) {
                    // 清除之前的缓存图片，更新欢迎页
                    UserInfoHelper.setLoadingModate(this, appLoadImg.getModDate());
                    UniversalImageLoadTool.deleteOnDiscCache(this, appLoadImg.getLoadImgUrl());
                }
                // The image is shown whether or not the cache was cleared, with the default
                // drawable as fallback.
                UniversalImageLoadTool.disPlay(appLoadImg.getLoadImgUrl(), cover, R.drawable.addefaultimg2x);

            }
        }

    }

    @Override
    public void faild() {
        cancelLoadingDiloag();
        // 网络请求返回失败处理
        if (netWork == 1) {
            // Once the session check has been sent, any failure reported here still sends a user
            // with a stored session to the main screen, and a user with none to login.
            if (TextUtils.isEmpty(UserInfoHelper.getSession(this))) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }

    }

    @Override
    public void onUpdateListener(UpdateType updateType) {
        // 更新完成之后的回调
        switch (updateType) {
            // NEXT continues to the delayed routing in next().
            case NEXT:
                next();// 跳转到主页或登录注册页
                break;
            // FINISH closes the splash screen without opening another screen.
            case FINISH:
                finish();// 结束程序
                break;
        }

    }
}
