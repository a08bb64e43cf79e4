/*
 * Sends follow or unfollow requests for an estate to the server and, once the server confirms,
 * mirrors the change in the local follow store through NewFollowEstateResolver. add or delete
 * records the operation in type and keeps the context, the estate or its id, and the callback in
 * fields. The request objects get this instance as their OnDataResult listener, so dataResult or
 * faild later reads those fields. One instance therefore tracks one operation at a time, and a
 * second call before the reply overwrites the state the reply is handled with.
 */
package com.jalratix.ec.liandong.db.operate;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.SimpleBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.db.NewFollowEstateResolver;
import com.jalratix.ec.liandong.interfaces.RequestResult;
import com.jalratix.ec.liandong.request.AddFollowEstReq;
import com.jalratix.ec.liandong.request.DeleteFollowEstReq;

/**
 * 关注楼盘
 */
public class FollowEstOperate implements OnDataResult {
	private Context context;
	private AddFollowEstReq addFollowEstReq;
	private DeleteFollowEstReq deleteFollowEstReq;
	/**
	 * 0 means add and 1 means delete; dataResult switches on it to pick the local store update.
	 */
	private int type;
	private RequestResult requestResult;
	private EstateBean estateBean;
	private String EstId;

	public void add(Context context, EstateBean estateBean, RequestResult requestResult) {
		type = 0;
		if (estateBean != null) {
			this.context = context;
			this.estateBean = estateBean;
			this.requestResult = requestResult;
			addFollowEstReq = new AddFollowEstReq(context, this);
			addFollowEstReq.setEstId(estateBean.getEstId());
			new HttpConnect().execute(addFollowEstReq, context);
		}
	}

	public void delete(Context context, String EstId, RequestResult requestResult) {
		type = 1;
		// A null or empty id sends no request.
		if (!TextUtils.isEmpty(EstId)) {
			this.context = context;
			this.EstId = EstId;
			this.requestResult = requestResult;
			deleteFollowEstReq = new DeleteFollowEstReq(context, this);
			deleteFollowEstReq.setEstId(EstId);
			new HttpConnect().execute(deleteFollowEstReq, context);
		}
	}

	@Override
	public void dataResult(Object object) {
		if (object instanceof SimpleBean) {
			SimpleBean simpleBean = (SimpleBean) object;
			// The local store changes only when the server reports success; on a refusal the
			// server's message is shown instead.
			if (simpleBean.isData()) {
				switch (type) {
				case 0://添加
					NewFollowEstateResolver.insert(context, estateBean);
					Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
					break;
				case 1://取消
					NewFollowEstateResolver.deleteEst(context, EstId);
					Toast.makeText(context, "取消关注", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				result(true);
			} else {
				result(false);
				CommonToast.showToast(context, ((SimpleBean) object).getRMessage());
			}
		} else {
			// Any result that is not a SimpleBean is handled like a network failure.
			faild();
		}
	}

	@Override
	public void faild() {
		result(false);
		CommonToast.showToast(context, "失败，请重试");
	}

	/**
	 * The callback is optional; when it is null, the outcome is only shown as a toast.
	 */
	private void result(boolean isSucess) {
		if (requestResult != null) {
			requestResult.result(isSucess);
		}
	}
}
