/*
 * Settings screen that clears the image cache, checks for app updates and mirrors two
 * push-notification options stored on the server. On creation it requests the staff config with
 * StaffAppConfigReq. A successful reply fills the two check boxes and only then clears initWeb, so
 * later toggles are sent through SetStaffAppConfigReq. The two options act as mutually exclusive:
 * turning one on sends it as true and the other as false, and a successful reply unchecks the
 * other box locally. Both boxes stay disabled while a change is pending and are re-enabled in
 * success.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.cyrotor.framework.views.BadgeView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.bean.SimpleBean;
import com.jalratix.ec.liandong.bean.StaffAppConfig;
import com.jalratix.ec.liandong.bean.StaffAppConfigBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.Heads;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.SetStaffAppConfigReq;
import com.jalratix.ec.liandong.request.StaffAppConfigReq;
import com.jalratix.ec.liandong.version.VersionHelper;
import com.jalratix.ec.liandong.version.VersionSpf;

/**
 * 类描述：设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton back;
    private TextView topTitle;
    private TextView text_clear;
    private RelativeLayout ver_lay;
    /**
     * Shows a red point when VersionSpf reports that the installed version is not the latest.
     */
    private BadgeView ver_notify;
    private CheckBox check_allinfo, check_wifi, check_estinfo;
    private SetStaffAppConfigReq setStaffAppConfigReq;
    private StaffAppConfigReq staffAppConfigReq;
    /**
     * True while box states are being set by code, so the change listeners return without sending
     * a request; it starts true until the server config arrives.
     */
    private boolean initWeb = true;
    /**
     * Which option the last change came from: 0 for all-info push, 1 for my-estate push; success
     * uses it to adjust or roll back the matching box. Being static, it is shared by every
     * instance of this activity.
     */
    private static int setType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        topTitle = ((TextView) findViewById(R.id.topTitle));
        topTitle.setText("设置");

        text_clear = (TextView) findViewById(R.id.text_clear);
        text_clear.setOnClickListener(this);

        ver_lay = (RelativeLayout) findViewById(R.id.ver_lay);
        ver_lay.setOnClickListener(this);

        ver_notify = (BadgeView) findViewById(R.id.ver_notify);

        back = (ImageButton) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        check_wifi = (CheckBox) findViewById(R.id.check_wifi);
        check_allinfo = (CheckBox) findViewById(R.id.check_allinfo);
        check_estinfo = (CheckBox) findViewById(R.id.check_estinfo);
        check_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        check_allinfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (initWeb)
                    return;
                // Checking all-info sends all=true, mine=false. Unchecking sends both false only
                // when the other box is also unchecked; when success unchecks this box because the
                // other was just turned on, the other is still checked and nothing is sent.
                if (isChecked) {
                    check_allinfo.setEnabled(false);
                    check_estinfo.setEnabled(false);
                    setSetStaffAppConfig(true, false, 0);
                    EventLogReq.event("my012", SettingActivity.this);
                } else if (!isChecked && !check_estinfo.isChecked()) {
                    check_allinfo.setEnabled(false);
                    check_estinfo.setEnabled(false);
                    setSetStaffAppConfig(false, false, 0);
                }
            }
        });
        check_estinfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (initWeb)
                    return;
                // Mirrors the all-info listener with type 1: checking sends all=false, mine=true,
                // and an uncheck sends both false only when all-info is also off.
                if (isChecked) {
                    check_allinfo.setEnabled(false);
                    check_estinfo.setEnabled(false);
                    setSetStaffAppConfig(false, true, 1);
                    EventLogReq.event("my013", SettingActivity.this);
                } else if (!isChecked && !check_allinfo.isChecked()) {
                    check_allinfo.setEnabled(false);
                    check_estinfo.setEnabled(false);
                    setSetStaffAppConfig(false, false, 1);
                }
            }
        });
        if (!VersionSpf.isLast(this)) {
            ver_notify.setRedPoint();
            ver_notify.setVisibility(View.VISIBLE);
        } else
            ver_notify.setVisibility(View.GONE);

        setStaffAppConfigReq = new SetStaffAppConfigReq(this);

        staffAppConfigReq = new StaffAppConfigReq(this);
        HttpConnect httpConnect = new HttpConnect();
        // The reply arrives in success as a StaffAppConfigBean.
        httpConnect.execute(staffAppConfigReq, this);
        EventLogReq.event("my014", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.text_clear:
                UniversalImageLoadTool.clear();
                CommonToast.showToast(this, "缓存数据已清空。");
                break;
            case R.id.ver_lay:
                checkUpdate();
                break;
            case R.id.shareApp:
                EventLogReq.event("share004", getString(R.string.shareContent), this);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareTitle));
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareContent));
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sendIntent);
                break;
        }
    }

    private void setSetStaffAppConfig(boolean AllInfoPush, boolean MyInfoPush, int type) {
        this.setType = type;
        showLoadingDiloag("正在设置");
        // Both flags are sent as the strings "true" or "false".
        setStaffAppConfigReq.setAllInfoPush(String.valueOf(AllInfoPush));
        setStaffAppConfigReq.setMyInfoPush(String.valueOf(MyInfoPush));
        HttpConnect httpConnect = new HttpConnect();
        httpConnect.execute(setStaffAppConfigReq, this);
    }

    @Override
    public void success(Object object) {
        super.success(object);
        cancelLoadingDiloag();
        // The boxes are re-enabled on every reply, including the first config load, before the
        // reply type is checked.
        check_allinfo.setEnabled(true);
        check_estinfo.setEnabled(true);
        if (object instanceof StaffAppConfigBean) {
            StaffAppConfigBean staffAppConfigBean = (StaffAppConfigBean) object;
            if (staffAppConfigBean != null && staffAppConfigBean.getStaffAppConfig() != null) {
                StaffAppConfig staffAppConfig = staffAppConfigBean.getStaffAppConfig();
                // These setChecked calls run while initWeb is still true, so they send no request;
                // if the config is missing, initWeb stays true and later toggles are never sent.
                check_allinfo.setChecked(staffAppConfig.isAllInfoPush());
                check_estinfo.setChecked(staffAppConfig.isMyInfoPush());
                initWeb = false;
            }
        } else if (object instanceof SimpleBean) {
            SimpleBean simpleBean = (SimpleBean) object;
            if (simpleBean != null && simpleBean.isData()) {
                // On success the opposite box is unchecked so only one option stays on; the
                // listener this triggers sends nothing because the box just turned on is still
                // checked.
                if (check_allinfo.isChecked() && setType == 0)
                    check_estinfo.setChecked(false);
                else if (check_estinfo.isChecked() && setType == 1)
                    check_allinfo.setChecked(false);
                CommonToast.showToast(this, "设置成功");
            } else {
                // On failure the box that sent the request is flipped back, with initWeb set true
                // around the flip so the rollback does not send another request.
                initWeb = true;
                if (setType == 0)
                    check_allinfo.setChecked(!check_allinfo.isChecked());
                else
                    check_estinfo.setChecked(!check_estinfo.isChecked());
                initWeb = false;
                CommonToast.showToast(this, "设置失败");
            }
        }
    }

    /**
     * 类描述：检查版本更新
     */
    private void checkUpdate() {
        VersionHelper versionHelper = new VersionHelper(this);
        // The update check calls the server's AppVersion endpoint with the app's standard HTTP
        // headers.
        versionHelper.setHeads(Heads.getHttpHead(this));
        versionHelper.checkInSetting(CommonStr.server + "AppVersion");
    }
}
