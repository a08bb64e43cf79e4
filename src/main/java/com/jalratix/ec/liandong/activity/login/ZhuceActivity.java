/*
 * Registers an account in two steps. The phone button checks the number and sends a captcha
 * request. When success gets a SendMoblieBean with code "200" and non-empty data, it starts a
 * 60-second resend countdown and swaps the form from the phone section to the code and password
 * section. The next button sends phone, code and password as a ZhuceReq; a "200" ZhuceBean saves
 * the user, puts the staff number into the shared HTTP headers, writes a local StaffBean and opens
 * MainActivity. The timer thread and the UI thread share count and timerTask under a lock on the
 * activity.
 */
package com.jalratix.ec.liandong.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.SendMoblieBean;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.bean.ZhuceBean;
import com.jalratix.ec.liandong.common.Heads;
import com.jalratix.ec.liandong.db.UserInfoResolver;
import com.jalratix.ec.liandong.request.SendMoblieReq;
import com.jalratix.ec.liandong.request.ZhuceReq;

import java.util.Timer;
import java.util.TimerTask;

public class ZhuceActivity extends BaseActivity {

    private TextView topTitle;
    private EditText phoneNum, auth_code, psd;
    private Button next, get_code, viewcode;
    private SendMoblieReq sendMoblieReq;
    private ZhuceReq zhuceReq;
    private String userId;
    private TextView tishi;
    private RelativeLayout relativeLayout1, relativeLayout2,
            relativeLayout3, relativeLayout4, relativeLayout5;
    //验证码时间计时器
    private Timer timer;
    /**
     * The task that is currently allowed to decrement count; an older task that finds it has been
     * replaced returns without touching count.
     */
    private TimerTask timerTask;
    /**
     * Seconds left on the resend countdown. The timer thread decrements it and reSendhandler reads
     * it on the UI thread. It starts at 60 and is set back to 60 only when getCode replaces an
     * existing task.
     */
    private int count = 60;
    //倒计时按钮刷新
    private Handler reSendhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored; only count decides the button state. At 0 the button
            // shows the get-code text again and is enabled. Otherwise it shows the seconds left,
            // so count 42 gives "等待42秒".
            if (count == 0) {
                viewcode.setText("获取验证码");
                viewcode.setEnabled(true);
                viewcode.setTextColor(ZhuceActivity.this.getResources()
                        .getColor(R.color.white));
                viewcode.setBackgroundResource(R.drawable.btn_yanzhenma);
            } else {
                viewcode.setText("等待" + count + "秒");
                viewcode.setTextColor(ZhuceActivity.this.getResources()
                        .getColor(R.color.white));
                viewcode.setBackgroundResource(R.drawable.btn_yanzhenma_selected);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce);
        initView();
    }

    private void initView() {
        topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText("注册");
        phoneNum = (EditText) findViewById(R.id.phone);
        auth_code = (EditText) findViewById(R.id.auth_code);
        psd = (EditText) findViewById(R.id.psd);
        next = (Button) findViewById(R.id.next);
        get_code = (Button) findViewById(R.id.get_code);
        viewcode = (Button) findViewById(R.id.viewcode);
        tishi = (TextView) findViewById(R.id.tishi);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        relativeLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
        // At first only the phone step is visible. Sections 3 and 5, the next button and the hint
        // appear in success once a captcha has been sent.
        relativeLayout3.setVisibility(View.GONE);
        relativeLayout5.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
        tishi.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request objects are rebuilt each time onStart runs. onClick sets every field a
        // request needs right before sending it, so a fresh object needs no earlier state.
        zhuceReq = new ZhuceReq(this);
        sendMoblieReq = new SendMoblieReq(this);
    }

    /**
     * Dispatches on the view id: icon03 closes the screen, get_code and viewcode request a
     * captcha, and next submits the registration. Both results come back through success.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon03:
                finish();
                break;
            case R.id.get_code:
                String phnum = phoneNum.getText().toString();
                // Requires eleven digits, starting with 1 and with a second digit from 3 to 9.
                // "13812345678" passes, while "12812345678" and the 10-digit "1381234567" are
                // rejected.
                String rex = "^1[3-9]\\d{9}$";
                if ("".equals(phnum)) {
                    Toast.makeText(getApplication(), "请输入手机号码",
                            Toast.LENGTH_SHORT).show();
                } else if (!phnum.matches(rex)) {
                    Toast.makeText(getApplication(), "输入的手机号码错误", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    sendMoblieReq.setSendMobile(phnum);
                    sendMoblieReq.setFlag("Captcha");
                    HttpConnect httpConnect = new HttpConnect();
                    httpConnect.execute(sendMoblieReq, this);
                }
                break;

            case R.id.viewcode:
                // The resend path skips the empty and format checks and sends whatever is in the
                // phone field.
                sendMoblieReq.setSendMobile(phoneNum.getText().toString());
                sendMoblieReq.setFlag("Captcha");
                new HttpConnect().execute(sendMoblieReq, this);
                break;
            case R.id.next:
                if (TextUtils.isEmpty(auth_code.getText().toString())) {// 验证码由服务器在注册时校验
                    Toast.makeText(getApplication(), "输入的验证码错误",
                            Toast.LENGTH_SHORT).show();
                } else if (psd.getText().toString().length() < 6) {
                    Toast.makeText(getApplication(), "输入的密码少于6位",
                            Toast.LENGTH_SHORT).show();
                } else {
                    zhuceReq.setPassWord(psd.getText().toString());
                    zhuceReq.setMobile(phoneNum.getText().toString());
                    zhuceReq.setValidationCode(auth_code.getText().toString());
                    HttpConnect httpConnect = new HttpConnect();
                    httpConnect.execute(zhuceReq, this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始验证码倒计时
     */
    private void getCode() {
        // Disables the first code button, then cancels any running timer and task so that only one
        // countdown ticks at a time.
        get_code.setEnabled(false);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Takes the same lock the task uses, so a tick already in progress cannot decrement count
        // after it is reset to 60.
        synchronized (this) {
            if (timerTask != null) {
                count = 60;
                timerTask.cancel();
                timerTask = null;
            }
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick sleeps one second, decrements count and then posts to the handler.
                // Once count reaches 0 the task keeps firing but does nothing.
                if (count > 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (ZhuceActivity.this) {
                        // Stops a stale task that a newer getCode call has replaced, and keeps
                        // count from going below 0.
                        if (timerTask != this || count <= 0) {
                            return;
                        }
                        count--;
                    }
                    reSendhandler.sendEmptyMessage((byte) -1);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from being scheduled after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void success(Object object) {
        // Both response types arrive here. Each branch checks the bean type, so one method serves
        // both the captcha request and the registration request.
        cancelLoadingDiloag();
        if (object instanceof SendMoblieBean) {
            SendMoblieBean sendMoblieBean = (SendMoblieBean) object;
            // "200" with data means the captcha was sent, and "400" means the number is already
            // registered and ends the method. Any other code changes nothing.
            if ("200".equals(sendMoblieBean.getRCode()) && !TextUtils.isEmpty(sendMoblieBean.getData())) {
                getCode();
                tishi.setText("验证码已发往" + phoneNum.getText().toString() + ",请等待");
                relativeLayout3.setVisibility(View.VISIBLE);
                relativeLayout5.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                tishi.setVisibility(View.VISIBLE);
                relativeLayout1.setVisibility(View.GONE);
                relativeLayout2.setVisibility(View.GONE);
            } else if ("400".equals(sendMoblieBean.getRCode())) {
                Toast.makeText(getApplication(), "手机号码已经注册过", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        if (object instanceof ZhuceBean) {
            ZhuceBean zhuceBean = (ZhuceBean) object;
            if ("200".equals(zhuceBean.getRCode())) {
                // The staff number from the response becomes the user id used in the HTTP headers
                // and in the local record.
                userId = zhuceBean.getData().getStaffNo();
                UserInfoHelper.setUserInfo(this, zhuceBean);
                Heads.getHttpHead(this).put("userId", zhuceBean.getData().getStaffNo());
                // The local record starts unauthenticated: isAuth false, authStatus "-1", an empty
                // Provincial and pyName "0".
                StaffBean user = new StaffBean();
                user.setProvincial(user.new Provincial("", ""));
                user.setStaffNo(userId);
                user.setMobile(phoneNum.getText().toString());
                user.setIsAuth(false);
                user.setAuthStatus("-1");
                user.setPyName("0");
                UserInfoResolver.insert(this, user);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else if ("400".equals(zhuceBean.getRCode())) {
                Toast.makeText(getApplication(), "注册失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void faild() {
    }

}
