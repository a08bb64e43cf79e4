/*
 * Sends a like for an INFO, EST or ACT item and raises the on-screen count when the server accepts
 * it. clickZan plays a short bounce on the icon, builds the request matching the type given at
 * construction, and runs it through HttpConnect. The reply goes to a fresh ZanUtil holding the
 * clicked text view. dataResult picks the reply bean by its class and either toasts the server
 * message or bumps the count; faild toasts a generic loading error.
 */
package com.jalratix.ec.liandong.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.cyrotor.framework.tools.Prompt;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.ActReplyBean;
import com.jalratix.ec.liandong.bean.EstReplyBean;
import com.jalratix.ec.liandong.bean.InfoReplyBean;
import com.jalratix.ec.liandong.request.ActReplyReq;
import com.jalratix.ec.liandong.request.EstReplyReq;
import com.jalratix.ec.liandong.request.InfoReplyReq;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZanUtil
        implements OnDataResult {


    /**
     * Chooses which request and reply bean pair clickZan uses.
     */
    public enum ZanType {
        INFO(),
        EST(),
        ACT()
    }

    private Activity act;

    private ZanType zanType;

    private InfoReplyReq infoReplyReq;

    private ActReplyReq actReplyReq;

    private EstReplyReq estReplyReq;

    private TextView textView;

    public ZanUtil(Activity act, ZanType zanType) {
        this.act = act;
        this.zanType = zanType;
    }

    public void clickZan(String infoId, ImageView view, TextView textView) {
        AnimatorSet set = new AnimatorSet();
        // Both axes go 1.0, 1.1, 0.8, 1.0 over 500 ms, so the icon swells, shrinks and settles
        // back.
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1f + 0.1f, 1f - 0.2f, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1f + 0.1f, 1f - 0.2f, 1.0f)
        );
        set.setDuration(500).start();
        // Each click gets its own handler, so a response updates the text view of the click that
        // sent it.
        ZanUtil handler = new ZanUtil(act, zanType);
        handler.textView = textView;
        switch (zanType) {
            case INFO:
                // The init method runs on handler, so the request's listener is handler, not this.
                // The outer instance's request fields stay null.
                request(handler.initInfoZan(infoId), act);
                break;
            case EST:
                request(handler.initEstZan(infoId), act);
                break;
            case ACT:
                request(handler.initActZan(infoId), act);
                break;
            default:
                Prompt.printLog("没有赞的类型");
                break;
        }
    }

    private Request initInfoZan(String infoId) {
        // Passing this, the per-click handler, as listener routes the reply to this instance's
        // dataResult.
        infoReplyReq = new InfoReplyReq(act, this);
        infoReplyReq.setInfoId(infoId);
        return infoReplyReq;
    }

    private Request initActZan(String actId) {
        actReplyReq = new ActReplyReq(act, this);
        actReplyReq.setInfoId(actId);
        return actReplyReq;
    }

    private Request initEstZan(String estId) {
        estReplyReq = new EstReplyReq(act, this);
        estReplyReq.setInfoId(estId);
        return estReplyReq;
    }

    private void request(Request req, Activity act) {
        HttpConnect httpConnect = new HttpConnect();
        httpConnect.execute(req, act);
    }

    @Override
    public void dataResult(Object result) {
        if (result instanceof InfoReplyBean) {
            InfoReplyBean infoReplyBean = (InfoReplyBean) result;
            // Only codes "400" and "200" act. Any other code, or a result of another class, is
            // dropped without feedback.
            if ("400".equals(infoReplyBean.getRCode()))
                message(infoReplyBean.getRMessage());
            else if ("200".equals(infoReplyBean.getRCode()))
                success();
        } else if (result instanceof ActReplyBean) {
            ActReplyBean actReplyBean = (ActReplyBean) result;
            if ("400".equals(actReplyBean.getRCode()))
                message(actReplyBean.getRMessage());
            else if ("200".equals(actReplyBean.getRCode()))
                success();
        } else if (result instanceof EstReplyBean) {
            EstReplyBean estReplyBean = (EstReplyBean) result;
            if ("400".equals(estReplyBean.getRCode()))
                message(estReplyBean.getRMessage());
            else if ("200".equals(estReplyBean.getRCode()))
                success();
        }
    }

    @Override
    public void faild() {
        // Called when the request fails; the text comes from the loading_error string resource.
        CommonToast.showToast(act, act.getString(R.string.loading_error));
    }

    private void message(String msg) {
        CommonToast.showToast(act, msg);
    }

    // increments the like count shown in the text view
    private void success() {
        if (textView != null) {
            String str = textView.getText().toString();
            int num = 0;
            textView.setVisibility(View.VISIBLE);
            // Blank text or the placeholder label becomes 1, and "7" becomes 8. Other text such as
            // "1.2k" is left unchanged. A digit string beyond the int range makes parseInt throw
            // NumberFormatException.
            if (TextUtils.isEmpty(str) || "赞".equals(str))
                textView.setText(String.valueOf(1));
            else if (str != null && TextUtils.isDigitsOnly(str)) {
                num = Integer.parseInt(str);
                num += 1;
                textView.setText(String.valueOf(num));
            }
        }
    }
}
