/*
 * Form for reporting a customer's visit to an estate. The estate comes from SearchRegEstActivity
 * through onActivityResult, the sex from an action sheet and the arrival time from a picker; name
 * and phone are typed in. doGet checks the fields in a fixed order and toasts the first problem it
 * finds, otherwise it fills the shared FilingReq and sends it with the commit button disabled. On
 * a "200" response two background tasks record the estate as followed and store the returned
 * registration, and a dialog offers to reset the form. A text watcher added in onStart can mask
 * the phone number, depending on the phone-show setting.
 */
package com.jalratix.ec.liandong.activity.navigate3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.bean.PostRegistBean;
import com.jalratix.ec.liandong.bean.Regist;
import com.jalratix.ec.liandong.common.ActionSheetDialog;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.CommonTools;
import com.jalratix.ec.liandong.common.MultipleDialogUtil;
import com.jalratix.ec.liandong.db.AllEstateResolver;
import com.jalratix.ec.liandong.db.NewFollowEstateResolver;
import com.jalratix.ec.liandong.db.RegistResolver;
import com.jalratix.ec.liandong.db.operate.FollowEstOperate;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.FilingReq;
import com.jalratix.ec.liandong.widget.pickview.CommonPickView;
import com.jalratix.ec.liandong.widget.pickview.OnPickListener;

/**
 * 报备
 */
public class FilingFragment extends BaseFragment implements View.OnClickListener, OnPickListener{

    private TextView topTitle;
    private RelativeLayout chooseHouse;

    private TextView houses;

    private EditText name;

    private RelativeLayout chooseDate;

    private TextView date;

    private Button commit;

    private EditText phone;

    private CommonPickView commonPickView;

    private RelativeLayout mainLay;

    /**
     * One request object is reused for every submission; doGet overwrites its fields each time.
     */
    private FilingReq filingReq;

    /**
     * Set only from the estate chooser's result. doGet tests estName for the "choose an estate"
     * check, and the reset buttons clear estName but leave estId.
     */
    private String estId;
    private String estName;

    private RelativeLayout sex_lay;

    private TextView sex;

    /**
     * Assigned inside InsertFollow's background work, not in initView.
     */
    private AllEstateResolver allEstateResolver;
    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setLayoutId(R.layout.fragment_filing);
    }

    @Override
    public void onStart() {
        super.onStart();


        //号码隐藏
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Masking applies only when the phone-show setting reads 0.
                if (CommonMsgHelper.getPhoneShow(getActivity()) == 0
                        || "".equals(CommonMsgHelper.getPhoneShow(getActivity()))) {

                    // writeable starts false. Typing "1" (length 1) arms it, and reaching three
                    // characters, e.g. "138", appends "****" to give "138****" and moves the
                    // cursor to the end. The flag is then cleared so the callback fired by that
                    // setText, at length 7, appends nothing; it is re-armed only when the text
                    // shrinks back to one character.
                    if (writeable) {
                        if(s.length() == 3){
                            phone.setText(phone.getText().toString() + "****");
                            phone.setSelection(phone.getText().toString().length());
                            writeable = false;
                        }
                    } else {
                        if (s.length() == 1) {
                            writeable = true;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initView() {
        mainLay = (RelativeLayout)view.findViewById(R.id.mainLay);
        topTitle = (TextView)view.findViewById(R.id.topTitle);
        topTitle.setText("报备");
        chooseHouse = (RelativeLayout)view.findViewById(R.id.chooseHouse);
        chooseHouse.setOnClickListener(this);
        houses = (TextView)view.findViewById(R.id.houses);
        name = (EditText)view.findViewById(R.id.name);
        phone = (EditText)view.findViewById(R.id.phone);
        sex_lay = (RelativeLayout)view.findViewById(R.id.sex_lay);
        sex_lay.setOnClickListener(this);
        sex = (TextView)view.findViewById(R.id.sex);
        chooseDate = (RelativeLayout)view.findViewById(R.id.chooseDate);
        chooseDate.setOnClickListener(this);
        date = (TextView)view.findViewById(R.id.date);
        commit = (Button)view.findViewById(R.id.commit);
        commit.setOnClickListener(this);
        commonPickView = new CommonPickView(getActivity());
        commonPickView.setOnPickListener(this);
        filingReq = new FilingReq(this, getActivity());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commit:
                doGet();
                break;
            case R.id.sex_lay:
                MultipleDialogUtil.show(getActivity(),
                        getResources().getStringArray(R.array.sex_select), new ActionSheetDialog.OnItemClick() {
                            @Override
                            public void onItemClick(int position) {
                                switch (position) {
                                    case 0:
                                        sex.setText("先生");
                                        break;
                                    case 1:
                                        sex.setText("女士");
                                        break;
                                }
                            }
                        });
                break;
            case R.id.chooseDate:
                // Hides the keyboard before the time picker opens over mainLay.
                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(phone.getWindowToken(), 0);
                commonPickView.show(mainLay);
                break;
            case R.id.chooseHouse:
                Intent intent = new Intent(getActivity(), SearchRegEstActivity.class);
                // Request code 6; onActivityResult ignores the request code and checks only
                // resultCode 1000.
                startActivityForResult(intent, 6);
                break;
        }
    }
    private void doGet(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);

        // A picked time is split at its last dash: for "A-B-C", "A-B" goes to setEstimatedTime and
        // "C" to setEstimatedTime2.
        String time = date.getText().toString().trim();

        // Checks run in this order and only the first failure is reported. A date without "-"
        // counts as not chosen, compare2Now rejects times before now, and the phone check has only
        // an upper bound of 11 characters, so a masked value such as "138****" passes.
        if(TextUtils.isEmpty(estName)){
            CommonToast.showToast(getActivity(), "请选择楼盘");
        }else if(TextUtils.isEmpty(name.getText().toString().trim())){
            CommonToast.showToast(getActivity(), "请输入客户姓名");
        }else if(TextUtils.isEmpty(phone.getText().toString().trim())){
            CommonToast.showToast(getActivity(), "请输入客户手机号");
        }else if(TextUtils.isEmpty(sex.getText().toString().trim())){
            CommonToast.showToast(getActivity(), "请选择客户性别");
        }else if(!date.getText().toString().contains("-")){
            CommonToast.showToast(getActivity(), "请选择到场时间");
        }else if(!CommonTools.compare2Now(time)){
            CommonToast.showToast(getActivity(), "报备时间不能早于当前时间");
        }else if(phone.getText().toString().trim().length() > 11){
            CommonToast.showToast(getActivity(), "手机号格式不正确");
        }else {
            // Disabled so that no second submission is sent before success or faild re-enables it.
            commit.setEnabled(false);
            showLoadingDiloag("提交中...");
            filingReq.setEstId(estId);
            filingReq.setCustomerName(name.getText().toString().trim());
            filingReq.setCustomerMobile(phone.getText().toString().trim());
            filingReq.setCustomerSex(sex.getText().toString());
            if (time.contains("-")) {
                filingReq.setEstimatedTime(time.substring(0, time.lastIndexOf("-")));
                filingReq.setEstimatedTime2(time.substring(time.lastIndexOf("-") + 1, time.length()));
            }
            new HttpConnect().execute(filingReq, getActivity());
            // Logged when the request is sent, whatever the outcome.
            EventLogReq.event("baibei004", estId, getActivity());
        }
    }

    @Override
    public void success(Object object) {
        // Re-enabled before the response is inspected, so any outcome allows another submission.
        commit.setEnabled(true);
        cancelLoadingDiloag();
        if(object instanceof PostRegistBean){
            PostRegistBean postRegistBean = (PostRegistBean)object;
            // On "200": follow the estate in the background, show the server message, store the
            // returned registration, then ask whether to continue.
            if("200".equals(postRegistBean.getRCode())){
                new InsertFollow().execute(estId);
                CommonToast.showToast(getActivity(), postRegistBean.getRMessage());
                new Save2DB().execute(postRegistBean.getRegist());
                // The positive button, labelled 取消, clears name, phone, date and estate; the
                // negative one, labelled 继续, keeps the customer's name and phone but clears estate
                // and date for another report. Sex is not cleared by either button, and the empty
                // estName blocks submission until an estate is chosen again.
                new AlertDialog.Builder(getActivity()).setTitle("报备成功")
                        .setMessage("\n您已成功提交报备，是否继续报备？\n")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface,
                                    int i) {
                                name.setText("");
                                phone.setText("");
                                date.setText("");
                                houses.setText("");
                                estName = "";
                            }
                        })
                        .setNegativeButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface,
                                    int i) {
                                houses.setText("");
                                estName = "";
                                date.setText("");

                            }
                        })
                        .show();
            }else if("201".equals(postRegistBean.getRCode())){
                CommonToast.showToast(getActivity(), postRegistBean.getRMessage());
            }
        }
    }


    @Override
    public void faild() {
        commit.setEnabled(true);
        cancelLoadingDiloag();
        CommonToast.showToast(getActivity(), getString(R.string.loading_error));
    }

    @Override
    public void onPickListener(String result) {
        date.setText(result);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the chooser's result code; data is read without a null check. The phone field is
        // cleared whenever a new estate is picked.
        if(resultCode == 1000){

            estId = data.getStringExtra("EstId");
            estName = data.getStringExtra("EstName");
            houses.setText(estName);
            phone.setText("");
        }
    }


    /**
     * Arming flag for the phone-masking watcher; see onTextChanged.
     */
    private boolean writeable;



    /**
     * 保存被报备的楼盘到本地数据库
     */
    class InsertFollow extends AsyncTask<String, Void, Void> {

        /**
         * Captured when the task is built on the UI thread, so doInBackground never calls
         * getActivity.
         */
        private final Context appContext = getActivity().getApplicationContext();

        @Override
        protected Void doInBackground(String... strings) {
            allEstateResolver = new AllEstateResolver(appContext);
            String estId = strings[0];
            // Adds the estate to the followed list only if it is not already there, using the full
            // record from AllEstateResolver.
            if (!NewFollowEstateResolver.check(appContext, estId)) {
                new FollowEstOperate().add(appContext, allEstateResolver.select(estId), null);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }



    class Save2DB extends AsyncTask<Regist ,Void ,Void>{

        private final Context appContext = getActivity().getApplicationContext();

        @Override
        protected Void doInBackground(Regist... regists) {
            // Only the first registration passed to execute is stored.
            RegistResolver.insert(appContext, regists[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Sent after the insert finishes, so receivers of "com.jalratix.NEWINFO" see the new
            // record.
            appContext.sendBroadcast(new Intent("com.jalratix.NEWINFO"));
        }
    }
}
