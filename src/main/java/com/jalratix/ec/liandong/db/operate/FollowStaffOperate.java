/*
 * Adds or removes a staff member in the contacts list on the server and, after the server
 * confirms, updates the local contacts store through ContactsResolver. add or delete stores the
 * operation in type along with context and staffBean, and passes this instance to the request as
 * its OnDataResult listener. dataResult or faild then act on those fields. The same fields serve
 * both operations, so one instance handles one operation in flight at a time.
 */
package com.jalratix.ec.liandong.db.operate;

import android.content.Context;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.jalratix.ec.liandong.bean.SimpleBean;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.db.ContactsResolver;
import com.jalratix.ec.liandong.interfaces.RequestResult;
import com.jalratix.ec.liandong.request.AddFollowStaffReq;
import com.jalratix.ec.liandong.request.DeleteFollowStaffReq;

/**
 * 通讯录
 * 添加、删除员工
 */
public class FollowStaffOperate implements OnDataResult {
	private Context context;
	private StaffBean staffBean;
	private AddFollowStaffReq addFollowStaffReq;
	private DeleteFollowStaffReq deleteFollowStaffReq;
	private RequestResult requestResult;
	private int type;

	/**
	 * add takes no callback and leaves requestResult as it is, so its outcome reaches whatever
	 * callback an earlier delete on this instance set, or none.
	 */
	public void add(Context context, StaffBean staffBean) {
		type = 0;
		if (staffBean != null) {
			this.context = context;
			this.staffBean = staffBean;
			addFollowStaffReq = new AddFollowStaffReq(context, this);
			addFollowStaffReq.setCityCode(staffBean.getCityCode());
			addFollowStaffReq.setStaffNo(staffBean.getStaffNo());
			new HttpConnect().execute(addFollowStaffReq, context);
		}
	}

	/**
	 * staffBean must not be null, because unlike add there is no check before its fields are read.
	 */
	public void delete(Context context, StaffBean staffBean, RequestResult requestResult) {
		type = 1;
		this.context = context;
		this.staffBean = staffBean;
		this.requestResult = requestResult;

		deleteFollowStaffReq = new DeleteFollowStaffReq(context, this);
		deleteFollowStaffReq.setCityCode(staffBean.getCityCode());
		deleteFollowStaffReq.setStaffNo(staffBean.getStaffNo());
		new HttpConnect().execute(deleteFollowStaffReq, context);
	}

	@Override
	public void dataResult(Object object) {
		if (object instanceof SimpleBean) {
			SimpleBean simpleBean = (SimpleBean) object;
			if (simpleBean.isData()) {
				switch (type) {
				case 0://添加
					CommonToast.showToast(context, "添加成功");
					ContactsResolver.insert(context, staffBean);
					break;
				case 1://删除
					CommonToast.showToast(context, "已删除");
					// Local removal is keyed by staff number only; the city code goes to the
					// server but is not used here.
					ContactsResolver.deleteContacts(context, staffBean.getStaffNo());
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
			faild();
		}
	}

	@Override
	public void faild() {
		result(false);
		CommonToast.showToast(context, "失败，请重试");
	}

	private void result(boolean isSucess) {
		if (requestResult != null) {
			requestResult.result(isSucess);
		}
	}
}
