/*
 * Shows the first staff contact of an estate and offers calling, following, or viewing all
 * contacts. initView sends an EstStaffReq for the estId argument, and the response arrives in
 * success. When that first response has no rows but reports a positive total, the same request is
 * sent again with that total as its count. Each non-empty response is appended to the shared list.
 * The click handlers and the all-contacts screen read from that list.
 */
package com.jalratix.ec.liandong.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.activity.navigate2.AllContactsActivity;
import com.jalratix.ec.liandong.bean.AllContactsBean;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.ActionSheetDialog;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.CommonTools;
import com.jalratix.ec.liandong.common.MultipleDialogUtil;
import com.jalratix.ec.liandong.db.operate.FollowStaffOperate;
import com.jalratix.ec.liandong.request.EstStaffReq;

import java.util.ArrayList;
import java.util.List;

public class ContactsInDetailFragment extends BaseFragment implements View.OnClickListener {


    public static final String ESTID = "estId";
    private LinearLayout root_lay;
    /**
     * Collects staff rows from each non-empty response. Index 0 is the contact shown and acted on,
     * and the whole list goes to AllContactsActivity.
     */
    private List<StaffBean> list = new ArrayList<>();
    private ImageView imgHead;
    private ImageView call;
    private TextView name;
    private LinearLayout more_parent;
    private TextView more_contacts;
    private RelativeLayout more;
    /**
     * Kept as a field so success can change its count and send it again.
     */
    private EstStaffReq estStaffReq;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setLayoutId(R.layout.fragment_contacts_detail);
    }

    @Override
    protected void initView() {
        root_lay = (LinearLayout) view.findViewById(R.id.root_lay);
        imgHead = (ImageView) view.findViewById(R.id.imgHead);
        call = (ImageView) view.findViewById(R.id.call);
        call.setOnClickListener(this);
        name = (TextView) view.findViewById(R.id.name);
        more_parent = (LinearLayout) view.findViewById(R.id.more_parent);
        more_contacts = (TextView) view.findViewById(R.id.more_contacts);
        more = (RelativeLayout) view.findViewById(R.id.more);
        more.setOnClickListener(this);
        Bundle extras = getArguments();

        // No request is sent without a non-empty estId, so the layout stays as inflated.
        if (extras != null && !TextUtils.isEmpty(extras.getString(ESTID))) {

            estStaffReq = new EstStaffReq(getActivity(), this, extras.getString(ESTID));
            // The first request goes out with an empty count, and success may resend it with the
            // reported total.
            estStaffReq.set_rCnt("");
            HttpConnect httpConnect = new HttpConnect();
            httpConnect.execute(estStaffReq, getActivity());
        }
    }

    @Override
    public void success(Object object) {
        super.success(object);
        if (object instanceof AllContactsBean) {
            AllContactsBean allContactsBean = (AllContactsBean) object;
            if (allContactsBean.getData() == null || allContactsBean.getData().size() <= 0) {
                // isDigitsOnly guards parseInt against non-numeric totals. For example, empty data
                // with a total of "12" resends the request with count "12"; an empty or "0" total
                // ends the flow with nothing shown.
                if (allContactsBean.getPage() != null && !TextUtils.isEmpty(allContactsBean.getPage().getRAllCnt()) && TextUtils.isDigitsOnly(allContactsBean.getPage().getRAllCnt())&&Integer.parseInt(allContactsBean.getPage().getRAllCnt()) > 0) {
                    estStaffReq.set_rCnt(allContactsBean.getPage().getRAllCnt());
                    HttpConnect httpConnect = new HttpConnect();
                    httpConnect.execute(estStaffReq, getActivity());
                }
            } else {
                // Appends rather than replaces, so a later response adds to the rows already held.
                list.addAll(allContactsBean.getData());
                if(list.size()>0){
                    StaffBean staffBean = list.get(0);
                    root_lay.setVisibility(View.VISIBLE);
                    UniversalImageLoadTool.disPlay(staffBean.getStaffImgUrl(),imgHead,R.drawable.img_head);
                    String title;
                    // A null title is treated as empty, so only the name is shown. Name "A" with
                    // title "B" displays as "A(B)".
                    if(staffBean.getTitle()==null){
                        title = "";

                    }else{
                        title = staffBean.getTitle();
                    }

                    if("".equals(title)){
                        name.setText(staffBean.getCnName());
                    }else{
                        name.setText(staffBean.getCnName()+"("+title+")");
                    }
                    int count = list.size();
                    // The "more" bar appears only with three or more contacts; with one or two it
                    // stays as inflated.
                    if(count>2){
                        more_parent.setVisibility(View.VISIBLE);
                        more_contacts.setText("查看全部"+count+"位联系人");

                    }


                }
            }
        }
    }

    private static final String[] select = {"拨打电话", "加关注"};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:
                MultipleDialogUtil.show(getActivity(), select, new ActionSheetDialog.OnItemClick() {
                    @Override
                    public void onItemClick(int which) {
                        switch (which) {
                            case 0:
                                // An empty mobile number shows a toast instead of dialing.
                                if (TextUtils.isEmpty(list.get(0).getMobile())) {
                                    CommonToast.showToast(getActivity(), "该联系人暂未添加手机号");

                                    break;
                                } else {
                                    CommonTools.call(getActivity(), list.get(0).getMobile());
                                    break;
                                }

                            case 1:
                                // Stores the first contact through the local follow-staff
                                // operation.
                                new FollowStaffOperate().add(getActivity(), list.get(0));

                                break;

                        }

                    }
                });

                break;

            case R.id.more:
                // The list is passed through a static setter rather than the Intent, so it must be
                // set before the activity starts.
                AllContactsActivity.setStaffList(list);
              startActivity(new Intent(getActivity(),AllContactsActivity.class));

                break;
        }

    }
}
