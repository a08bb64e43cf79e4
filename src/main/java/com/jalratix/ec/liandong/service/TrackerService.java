/*
 * Background service that keeps the app's local tables in step with the server. On creation it
 * registers two broadcast receivers, builds its request objects, and starts one shared Timer that
 * sends the three offline requests every hour; when a session exists it also sends the filing and
 * follow requests at once. Push notices arriving as MESSAGE_RECEIVED_ACTION start further
 * incremental requests, each carrying a ModDate saved from an earlier reply. Replies come back to
 * dataResult, which stores rows, saves the new ModDate or offline date, and broadcasts
 * com.jalratix.NEWINFO with a fragment tag so the UI can refresh. Bound clients get the instance
 * through ServiceBinder.
 */
package com.jalratix.ec.liandong.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.tools.Prompt;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.application.OfflineHelper;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.ActOfflineBean;
import com.jalratix.ec.liandong.bean.AllActBean;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.EstOfflineBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.FollowEstateBean;
import com.jalratix.ec.liandong.bean.FollowStaffBean;
import com.jalratix.ec.liandong.bean.GetRegistBean;
import com.jalratix.ec.liandong.bean.InfoOfflineBean;
import com.jalratix.ec.liandong.bean.NewsBean;
import com.jalratix.ec.liandong.bean.ReceiverBean;
import com.jalratix.ec.liandong.bean.Regist;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.bean.SysMessageBean;
import com.jalratix.ec.liandong.common.JPushExampleUtil;
import com.jalratix.ec.liandong.db.ActResolver;
import com.jalratix.ec.liandong.db.AllEstateResolver;
import com.jalratix.ec.liandong.db.AllNewsTableHelper;
import com.jalratix.ec.liandong.db.ContactsResolver;
import com.jalratix.ec.liandong.db.LoginInfoResolver;
import com.jalratix.ec.liandong.db.NewFollowEstateResolver;
import com.jalratix.ec.liandong.db.NewsTableHelper;
import com.jalratix.ec.liandong.db.RegistResolver;
import com.jalratix.ec.liandong.request.ActOfflineReq;
import com.jalratix.ec.liandong.request.AllActReq;
import com.jalratix.ec.liandong.request.AllEstReq;
import com.jalratix.ec.liandong.request.EstOfflineReq;
import com.jalratix.ec.liandong.request.FollowEstReq;
import com.jalratix.ec.liandong.request.FollowStaffReq;
import com.jalratix.ec.liandong.request.InfoOfflineReq;
import com.jalratix.ec.liandong.request.MyFilingReq;
import com.jalratix.ec.liandong.request.NewsReq;
import com.jalratix.ec.liandong.request.SysMessageReq;
import com.jalratix.ec.liandong.version.DownLoadTask;
import com.google.gson.Gson;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TrackerService extends Service implements OnDataResult{
    public static final String MESSAGE_RECEIVED_ACTION = "com.jalratix.liandong.MESSAGE_RECEIVED_ACTION";
    public static final String DOWNLOAD_RECEIVED_ACTION = "com.jalratix.liandong.DOWNLOAD_RECEIVED_ACTION";
    public static final String KEY_EXTRAS = "extras";
    public static final String LIANDONG_TIMER =
            "liandong_timer";//定时器
    /**
     * Each scheduled task waits this long before its first run and between runs: 1000 * 60 * 60 =
     * 3,600,000 ms.
     */
    public static final long PERIOD_OFFLINE = 1000 * 60 * 60;//间隔1小时
    public static final long DELAY_OFFLINE = 1000 * 60 * 60;
    private ServiceBinder serviceBinder = new ServiceBinder();
    private MyFilingReq myFilingReq;

    private MessageReceiver messageReceiver;
    private DownLoadReceiver downLoadReceiver;
    public  TimerTask JPushTimerTask;
    private FollowEstReq followEstReq;//关注的房源
    private FollowStaffReq followStaffReq;
    private AllEstateResolver  allEstateResolver;
    private Timer liandongTimer;
    private ActOfflineReq actOfflineReq;
    private EstOfflineReq estOfflineReq;
    private InfoOfflineReq infoOfflineReq;
    /**
     * Holds this instance so the anonymous TimerTask and the binder can pass or return the service
     * itself.
     */
    private TrackerService service = null;
    private SysMessageReq sysMessageReq;


    @Override
    public void onCreate() {
        super.onCreate();
        myFilingReq = new MyFilingReq(this);
        service = this;
        //注册广播 *****************************
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // High priority lets this receiver run ahead of lower-priority receivers for the same
        // action when the broadcast is delivered in order.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(messageReceiver, filter);
        //广播通知apk下载
        downLoadReceiver = new DownLoadReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter2.addAction(DOWNLOAD_RECEIVED_ACTION);
        // From API 33 the flag overload is used, marking the receiver as not exported so other
        // apps' broadcasts do not reach it. Older releases lack this overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downLoadReceiver, filter2, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downLoadReceiver, filter2);
        }
        //离线

        actOfflineReq = new ActOfflineReq(this);
        estOfflineReq = new EstOfflineReq(this);
        infoOfflineReq = new InfoOfflineReq(this);
        sysMessageReq = new SysMessageReq(this,this);

        // initTimer must run before startOfflineTimer, which schedules on liandongTimer. Both must
        // follow the creation of the offline requests the task uses. requestData runs immediately,
        // while the first offline sync waits DELAY_OFFLINE.
        initTimer();
        startOfflineTimer();
        requestData();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;//service退到后台，异常回收后，自动重启
    }

    @Override
    public IBinder onBind(Intent intent) {

        return serviceBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both receivers registered in onCreate. Cancelling the Timer drops the offline
        // task and any JPush task, and a cancelled Timer accepts no further schedules.
        unregisterReceiver(messageReceiver);
        unregisterReceiver(downLoadReceiver);
        liandongTimer.cancel();
    }

    private void initTimer() {
        liandongTimer = new Timer(LIANDONG_TIMER);
    }

    private void startOfflineTimer() {
        // Runs on the Timer's own background thread. Each request sends the last offline date
        // saved by dataResult, so a failed request is sent again with the same date on the next
        // hourly tick.
        liandongTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                actOfflineReq.setModDate(OfflineHelper.getActOffline(service));
                new HttpConnect().execute(actOfflineReq,service);
                estOfflineReq.setModDate(OfflineHelper.getEstOffline(service));
                new HttpConnect().execute(estOfflineReq,service);
                infoOfflineReq.setModDate(OfflineHelper.getInfoOffline(service));
                new HttpConnect().execute(infoOfflineReq,service);
            }
        }, DELAY_OFFLINE, PERIOD_OFFLINE);

    }

    /**
     * True once startJPushTimer has run. stopJPushTimer cancels the task but leaves the field set,
     * so this stays true afterwards.
     */
    public boolean isInitJPushTimerTask() {
        if (JPushTimerTask != null) {
            return true;
        } else return false;
    }

    /**
     * Schedules a task that, after one hour and then hourly, initialises JPush with context and
     * sets userId as the alias. Each call schedules a new task, and the field keeps only the
     * newest, which is the one stopJPushTimer cancels.
     */
    public void startJPushTimer(final Context context, final String userId) {
        JPushTimerTask = new TimerTask() {
            @Override
            public void run() {
                JPushInterface.init(context);
                JPushExampleUtil.setAlias(context, userId);

            }
        };
        liandongTimer.schedule(JPushTimerTask, DELAY_OFFLINE, PERIOD_OFFLINE);
    }

    public void stopJPushTimer() {
        // Needs startJPushTimer to have been called first; while the field is still null this line
        // throws NullPointerException.
        JPushTimerTask.cancel();
    }

    /**
     * Does nothing without a stored session. Otherwise it sends three requests: filings since the
     * saved regist ModDate, followed staff, and followed estates. Their replies reach dataResult
     * because this service is passed as the callback.
     */
    public void requestData() {
        if (!TextUtils.isEmpty(UserInfoHelper.getSession(this))) {
            myFilingReq.set_rCnt("");
            myFilingReq.setModDate(CommonMsgHelper.getRegistModDate(this));
            new HttpConnect().execute(myFilingReq, this);
            followStaffReq = new FollowStaffReq(this);
            followStaffReq.set_rCnt("");
            new HttpConnect().execute(followStaffReq, this);
            followEstReq = new FollowEstReq(this);
            followEstReq.set_rCnt("");
            new HttpConnect().execute(followEstReq,this);
        }
    }
    /**
     * Broadcasts com.jalratix.NEWINFO with the FRAGMENT enum as a Serializable extra under the
     * same key, telling listeners which part of MainActivity to refresh.
     */
    private  void sendBroadcast(MainActivity.FRAGMENT tag){
        Intent msgIntent = new Intent("com.jalratix.NEWINFO");
        msgIntent.putExtra("com.jalratix.NEWINFO", tag);
        sendBroadcast(msgIntent);
    }

    /**
     * Dispatches on the bean type of each reply; any other type is ignored.
     */
    @Override
    public void dataResult(Object object) {
        if (object instanceof NewsBean) {//广播我的信息
            NewsBean newsBean = ((NewsBean) object);
            Prompt.printLog(newsBean);
            CommonMsgHelper.setAllInfo(this, true);
            // A missing page counts as 0. For example, RAllCnt "3" stores 3 as the info count,
            // while 0 leaves the stored count as it was. Non-numeric text makes Integer.valueOf
            // throw NumberFormatException. The FRAG1 broadcast is sent either way.
            Integer rAllCnt = newsBean.getPage() == null ? 0 : Integer.valueOf(newsBean.getPage().getRAllCnt());
            if (rAllCnt > 0) {
                CommonMsgHelper.setMyInfoNum(this, rAllCnt);
            }
            sendBroadcast(MainActivity.FRAGMENT.FRAG1);

        } else if (object instanceof AllActBean) {
            AllActBean allActBean = (AllActBean) object;
            if (allActBean.getList() != null && allActBean.getList().size() > 0) {
                List<ActBean> actBeans = allActBean.getList();
                // The first item's ModDate becomes the value that the next AllActReq in
                // MessageReceiver sends as ModDate.
                CommonMsgHelper.setActModDate(this, actBeans.get(0).getModDate());
                CommonMsgHelper.setNewAct(this, true);
                for (int i = 0; i < actBeans.size(); i++) {
                    ActResolver.insert(this, actBeans.get(i));
                }
                sendBroadcast(MainActivity.FRAGMENT.CURRENT);
            }
        } else if (object instanceof AllEstateBean){
            AllEstateBean allEstateBean=(AllEstateBean) object;
            if(allEstateBean.getData() != null && allEstateBean.getData().size() > 0){
                List<EstateBean> estateBeans = allEstateBean.getData();
                allEstateResolver=   new AllEstateResolver(this);
                if (estateBeans != null && estateBeans.size() > 0){
                    CommonMsgHelper.setEstModDate(this, estateBeans.get(0).getModDate());
                    // Any non-empty batch sets the new-estate flag. The follow flag is set only
                    // when at least one inserted estate is already in the followed-estate table.
                    // CURRENT is broadcast once, after the loop.
                    for (int i = 0;i< estateBeans.size();i++){
                        CommonMsgHelper.setNewEst(this,true);
                        allEstateResolver.insert(this,estateBeans.get(i));
                        if(NewFollowEstateResolver.check(this,estateBeans.get(i).getEstId())){
                            CommonMsgHelper.setFollowEst(this,true);
                        }
                    }
                    sendBroadcast(MainActivity.FRAGMENT.CURRENT);
                }
            }
        } else if (object instanceof GetRegistBean) {
            GetRegistBean getRegistBean = (GetRegistBean) object;
            // The batch is stored only when complete, meaning RAllCnt equals the list size as
            // text. For example, "5" with 5 items is stored. "7" with 5 items is dropped whole and
            // the saved ModDate stays unchanged, so the next request asks again from the same
            // point.
            if (getRegistBean.getPage() != null && getRegistBean.getList() != null
                    && getRegistBean.getPage().getRAllCnt().equals(String.valueOf(getRegistBean.getList().size()))) {

                List<Regist> getRegistList = getRegistBean.getList();
                if (getRegistList.size() > 0) {
                    // requestData and MessageReceiver read this back as the ModDate for the next
                    // MyFilingReq.
                    CommonMsgHelper.setRegistModDate(this, getRegistList.get(0).getModDate());//保存首条数据date
                    for (Regist regist : getRegistList) {
                        RegistResolver.insert(this, regist);                                  //新增数据到数据库
                    }
                    sendBroadcast(MainActivity.FRAGMENT.FRAG4);
                }
            }
        } else if (object instanceof FollowStaffBean) {
            FollowStaffBean followStaffBean = (FollowStaffBean) object;
            // Each staff entry is merged into the local contacts; no broadcast is sent for this
            // reply.
            if (followStaffBean.getPage() != null && followStaffBean.getList() != null
                    && followStaffBean.getList().size() > 0) {
                List<StaffBean> followStaff = followStaffBean.getList();
                if (followStaff.size() > 0) {
                    for (int i = 0; i < followStaff.size(); i++) {
                        ContactsResolver.updateLocal(this, followStaff.get(i));
                    }
                }

            }
        } else if (object instanceof FollowEstateBean) {
            FollowEstateBean followEstateBean = (FollowEstateBean) object;
            // The total only drives the follow flag: a positive count marks the login as
            // following, while "0" broadcasts FRAG4 at once. The data list below is handled
            // separately and also broadcasts FRAG4 when it has entries.
            if(followEstateBean.getPage() != null && TextUtils.isDigitsOnly(followEstateBean.getPage().getRAllCnt())){
                if(Integer.parseInt(followEstateBean.getPage().getRAllCnt())  > 0){
                    LoginInfoResolver.setFollow(this);
                }
                else {
                    sendBroadcast(MainActivity.FRAGMENT.FRAG4);
                }
            }
            if (followEstateBean.getPage() != null && followEstateBean.getData() != null
                    && followEstateBean.getData().size() > 0) {
                List<EstateBean> estateBeans = followEstateBean.getData();
                if(estateBeans.size() > 0){
                    for(int i =0;i<estateBeans.size();i++){
                        NewFollowEstateResolver.updateLocal(this,estateBeans.get(i));
                    }
                }
                sendBroadcast(MainActivity.FRAGMENT.FRAG4);
            }
        } else if (object instanceof ActOfflineBean) {
            ActOfflineBean actOfflineBean = (ActOfflineBean) object;
            // The offline date is saved only when non-empty, and startOfflineTimer sends it on the
            // next hourly run. The activity ids listed in the reply are then removed from the
            // local table.
            if (actOfflineBean != null && actOfflineBean.getActOffline() != null && !TextUtils.isEmpty(actOfflineBean.getActOffline().getLastModDate())) {
                OfflineHelper.setActOffline(this, actOfflineBean.getActOffline().getLastModDate());//modDate设置
                //处理删除操作
                ActResolver.deleteAct(this, actOfflineBean.getActOffline().getActIds());
            }
        } else if (object instanceof EstOfflineBean) {
            EstOfflineBean estOfflineBean = (EstOfflineBean) object;

            if (estOfflineBean != null && estOfflineBean.getEstOffline() != null
                    && !TextUtils.isEmpty(estOfflineBean.getEstOffline().getLastModDate())) {
                // Same pattern for estates: save the date, then delete the listed estate ids.
                OfflineHelper.setEstOffline(this, estOfflineBean.getEstOffline().getLastModDate());
                //处理删除操作
                AllEstateResolver allEstateResolver = new AllEstateResolver(this);
                allEstateResolver.deleteEst(estOfflineBean.getEstOffline().getEstIds());
            }

        } else if (object instanceof InfoOfflineBean) {
            InfoOfflineBean infoOfflineBean = (InfoOfflineBean) object;
            if (infoOfflineBean != null && infoOfflineBean.getInfoOffline() != null
                    && !TextUtils.isEmpty(infoOfflineBean.getInfoOffline().getLastModDate())) {
                // The info ids are deleted from both the all-news table and the my-news table.
                OfflineHelper.setInfoOffline(this, infoOfflineBean.getInfoOffline().getLastModDate());
                //处理删除操作
                AllNewsTableHelper allNewsDBHelper = new AllNewsTableHelper(this);
                allNewsDBHelper.deleteAllNews(infoOfflineBean.getInfoOffline().getInfoIds());

                NewsTableHelper newsDBHelper = new NewsTableHelper(this);
                newsDBHelper.deleteNews(infoOfflineBean.getInfoOffline().getInfoIds());
            }
        } else if (object instanceof SysMessageBean) {
            SysMessageBean newsBean = (SysMessageBean) object;
            // For example, RAllCnt "4" stores 4 as the system message count and broadcasts FRAG4,
            // while "0" changes nothing.
            if (newsBean != null && newsBean.getPage() != null && TextUtils.isDigitsOnly(newsBean.getPage().getRAllCnt())
                    && Integer.parseInt(newsBean.getPage().getRAllCnt()) > 0) {
                CommonMsgHelper.setSysMsg(this,Integer.parseInt(newsBean.getPage().getRAllCnt() ));
                sendBroadcast(MainActivity.FRAGMENT.FRAG4);
            }
        }
    }

    /**
     * Returned from onBind, so bound clients get the running service through ServiceHelper.
     */
    public class ServiceBinder extends Binder implements ServiceHelper {
        @Override
        public TrackerService getTrackService() {

            return service;
        }
    }

    /**
     * Handles push notices. The extras JSON is parsed into ReceiverBean, and each positive counter
     * starts its own request, so one notice can start several. Any exception while parsing or
     * sending is caught and printed, so a bad notice does not crash the receiver.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                //extra 里面包括了推送对象的数据
                String extras = intent.getStringExtra(KEY_EXTRAS);
                if (!TextUtils.isEmpty(extras)) {
                    Gson gson = new Gson();
                    ReceiverBean receiverBean;

                    try {
                        receiverBean = gson.fromJson(extras, ReceiverBean.class);
                        if (receiverBean.getInfo() > 0) {//是否有新消息
                            NewsReq newsReq = new NewsReq(TrackerService.this,TrackerService.this);
                            newsReq.setFollow("1");
                            newsReq.setrCnt(0);
                            newsReq.setModDate(CommonMsgHelper.getMyNewsTime(TrackerService.this));
                            new HttpConnect().execute(newsReq,TrackerService.this);
                        }
                        if (receiverBean.getEst() > 0) {//是否有新房源
                            AllEstReq allEstReq = new AllEstReq(TrackerService.this);
                            allEstReq.set_rCnt("");
                            allEstReq.setModDate(CommonMsgHelper.getEstModDate(TrackerService.this));
                            new HttpConnect().execute(allEstReq, TrackerService.this);
                        }
                        if (receiverBean.getAct() > 0) {//是否有新活动
                            AllActReq allActReq = new AllActReq(TrackerService.this);
                            allActReq.set_rCnt("");
                            allActReq.setModDate(CommonMsgHelper.getActModDate(TrackerService.this));
                            new HttpConnect().execute(allActReq, TrackerService.this);
                        }
                        // Filings need a session, as in requestData; the other requests here are
                        // sent without that check.
                        if (receiverBean.getReg() > 0) {   // 是否接收报备的情况
                            if (!TextUtils.isEmpty(UserInfoHelper.getSession(TrackerService.this))) {
                                myFilingReq.set_rCnt("");
                                myFilingReq.setModDate(CommonMsgHelper.getRegistModDate(TrackerService.this));
                                new HttpConnect().execute(myFilingReq, TrackerService.this);
                            }
                        }
                        if(receiverBean.getSysInfo()  > 0){//系统消息通知
                            sysMessageReq.setrCnt(0);
                            sysMessageReq.setModDate(CommonMsgHelper.getSysMsgTime(TrackerService.this));
                            new HttpConnect().execute(sysMessageReq,TrackerService.this);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Starts a DownLoadTask with the string array under params as its arguments, using the
     * receiving Context.
     */
    public class DownLoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (DOWNLOAD_RECEIVED_ACTION.equals(intent.getAction())) {
                new DownLoadTask(context).execute(intent.getStringArrayExtra("params"));
            }
        }
    }

    /**
     * Called when a request fails; it only logs. Stored dates change only in dataResult, so the
     * next request repeats the same ModDate.
     */
    @Override
    public void faild() {
        Prompt.printLog("TrackerService请求失败");
    }
}
