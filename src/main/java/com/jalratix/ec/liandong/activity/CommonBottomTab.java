/*
 * Drives a shared bottom bar with a like tab and a share tab inside a given view. The constructor
 * first looks up the widgets and attaches click handlers, then configures the Umeng share panel.
 * WeChat friend and timeline are registered there as custom entries that send shareMsg as plain
 * text through the WeChat API. Callers supply the share text with setShareMsg and the like request
 * with setZanRequest. Server replies handed to reqResult update the count shown in parentheses in
 * text_zan through setZanNum.
 */
package com.jalratix.ec.liandong.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.Request;
import com.cyrotor.framework.tools.Prompt;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.InfoReplyBean;
import com.jalratix.ec.liandong.bean.ReplyCountBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.ZanUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

/**
 * 公共的底部点赞分享tab的逻辑类
 */
public class CommonBottomTab {

	public static final String TAG = "CommonBottomTab";
    private LinearLayout tab_zan;
    private LinearLayout tab_share;
    private ImageView img_zan;
    private TextView text_zan;
    private Activity act;
    private View view;
    private String shareMsg;
    /** 微信api接口 */
    private IWXAPI wxAPI = null;
	private Request zanRequest;

    /**
     * Used both to create and register the WeChat API object and to register the two WeChat share
     * handlers.
     */
    private static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    /**
     * Instance field initializers run before the constructor body, so initShare can already use
     * mController.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);


    public CommonBottomTab(Activity act,View view,BottomTabType bottomTabType){
    	this.act = act;
    	this.view = view;
    	init(bottomTabType);
		initShare();
    }
    
    private void initShare(){
		SocializeConfig socializeConfig = mController.getConfig();
		// 设置分享平台顺序
		socializeConfig.setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		// 设置新浪、腾讯微博SSO
		socializeConfig.setSsoHandler(new SinaSsoHandler());
		socializeConfig.setSsoHandler(new TencentWBSsoHandler());
		// 去除不需要的平台
		socializeConfig.removePlatform(SHARE_MEDIA.SMS, SHARE_MEDIA.RENREN,
				SHARE_MEDIA.EMAIL, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.QQ);

		//初始化wxAPI对象
		wxAPI = WXAPIFactory.createWXAPI(act, APP_ID, false);
		// Registration follows creation so that sendTextToWX can later send requests through
		// wxAPI.
		wxAPI.registerApp(APP_ID);
		//自定微信好友
		UMWXHandler wxHandler = socializeConfig.supportWXPlatform(act, APP_ID, null);
		// A tap on the WeChat friend entry sends the raw shareMsg directly, so this path skips the
		// 409-byte cut that share() applies to the panel content.
		wxHandler.setListener(new SocializeListeners.OnCustomPlatformClickListener() {
			@Override
			public void onClick(CustomPlatform customPlatform, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener) {
				sendTextToWX(shareMsg,false);
			}
		});
		//自定微信朋友圈
		UMWXHandler wxCircleHandler = socializeConfig.supportWXCirclePlatform(act, APP_ID, null);
		wxCircleHandler.setListener(new SocializeListeners.OnCustomPlatformClickListener() {
			@Override
			public void onClick(CustomPlatform customPlatform, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener) {
				sendTextToWX(shareMsg,true);
			}
		});


    }

	/**
	 * 纯文本分享
	 */
	private void sendTextToWX(String text,boolean status) {
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// true posts to the WeChat timeline, false to a chat session; the friend handler passes
		// false and the circle handler passes true.
		req.scene = status ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		// 调用api接口发送数据到微信
		wxAPI.sendReq(req);
	}
    
    private String buildTransaction(final String type) {
		// For type "text" at millis 1000 this yields "text1000"; a null type yields just the
		// digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
    
    /**
     * 控件初始化
     */
    private void init(final BottomTabType bottomTabType){
    	tab_zan = (LinearLayout) view.findViewById(R.id.tab_zan);
    	tab_share = (LinearLayout) view.findViewById(R.id.tab_share);
    	img_zan = (ImageView) view.findViewById(R.id.img_zan);
    	text_zan = (TextView) view.findViewById(R.id.text_zan);
    	
    	tab_zan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zan(bottomTabType);
			}
		});
    	
    	tab_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share();
			}
		});
    }
    
    /**
     * 控件点赞
     */
    private void zan(BottomTabType bottomTabType ){
    	// Only INFO_DATAIL has like behaviour; a tab built with ACT_DETAIL ignores clicks.
    	switch (bottomTabType) {
		//房源资讯详情的点赞
		case INFO_DATAIL:
			ZanUtil zanUtil = new ZanUtil(act,ZanUtil.ZanType.INFO);
			zanUtil.clickZan("", img_zan, text_zan);
			break;
		default:
			break;
		}
    }
    
    public void setZanNum(String number){
    	// "0" leaves the label as it is. Otherwise only the part between the first "(" and the
    	// last ")" is replaced, so "Like(12)" with "13" becomes "Like(13)". A label without a
    	// proper pair of parentheses is replaced by the bare number.
    	if (!"0".equals(number)) {
    		String current = text_zan.getText().toString();
    		int open = current.indexOf("(");
    		int close = current.lastIndexOf(")");
    		if (open >= 0 && close > open) {
    			text_zan.setText(current.substring(0, open + 1) + number + current.substring(close));
    		} else {
    			text_zan.setText(number);
    		}
		}
    }
    
    public void setZanRequest(Request request){
    	this.zanRequest = request;
    }
    
    public void zan(){
    	// Without a prior setZanRequest, a call only logs and sends nothing.
    	if (zanRequest == null) {
			Prompt.printLog("请求为null.");
		}else {
			new HttpConnect().execute(zanRequest, act);
		}
    }
    
    /**
     * 控件分享
     */
    public void share(){
    	// The panel gets the cut text from getShareCutMsg, not the full shareMsg.
    	mController.setShareContent(getShareCutMsg());
    	mController.openShare(act, false);
    }
    
    public void setShareMsg(String shareMsg){
    	this.shareMsg = shareMsg;
    }
    

	private String getShareCutMsg(){
		String content;
		if (shareMsg == null) {
			content = "";
		}else {
			// getBytes uses the platform default charset, which is UTF-8 on Android, so the 409
			// limit counts bytes, not characters.
			byte[] shareMsgBypes = shareMsg.getBytes();
			// Example: 150 three-byte characters are 450 bytes. The first 409 bytes hold 136 whole
			// characters plus one byte of the 137th, which decodes to U+FFFD and is stripped,
			// leaving 136 characters.
			if (shareMsgBypes.length >= 409) {
				//截取前409个字节，去掉被截断的字符
				content = new String(shareMsg.getBytes(), 0, 409).replace("\uFFFD", "");
			}else {
				content = shareMsg;
			}
		}
		return content;
	}
	
	/**
	 * 更新点赞榜上赞的数量
	 * @param request
	 */
	public void reqZanCount(Request request){
		new HttpConnect().execute(request, act);
	}
	
	/**
	 * 对后台返回点赞分享请求的后的处理
	 * @param
	 */
	public void reqResult(Object object){
    	
		if (object instanceof InfoReplyBean) {
	    	InfoReplyBean infoReplyBean = (InfoReplyBean) object;
	    	
			// A "304" code only shows the server's message as a toast and leaves the count as it
			// is.
			if ("304".equals(infoReplyBean.getRCode())) {
				
				CommonToast.showToast(act, infoReplyBean.getRMessage());
				
			}else if ("200".equals(infoReplyBean.getRCode())) {//返回正确逻辑

				// 更新text_zan
				String string = text_zan.getText().toString();
				// 取括号中的数量
				if (string.contains("(") && string.contains(")")) {

					// Example: "Like(5)" gives "5", which becomes 6 and is written back as
					// "Like(6)". Non-digit text between the parentheses leaves the label
					// unchanged.
					String str_int = string.substring(string.indexOf("(") + 1, string.lastIndexOf(")"));
					if (!TextUtils.isEmpty(str_int) && TextUtils.isDigitsOnly(str_int)) {
						int i = Integer.parseInt(str_int);
						i++;
						setZanNum(String.valueOf(i));
					}
				}
					
			}
		}else if (object instanceof ReplyCountBean) {
			ReplyCountBean replyCountBean = (ReplyCountBean) object;
				
			// The server's total count replaces the number in parentheses through setZanNum, so a
			// total of "0" keeps the current label.
			if (replyCountBean.getPage() != null 
					&& TextUtils.isDigitsOnly(replyCountBean.getPage().getRAllCnt())) {
				
				setZanNum(replyCountBean.getPage().getRAllCnt());
				
			}
		}
    	
    }
    
    /**
     * Returns the same controller whose panel share() opens.
     */
    public UMSocialService getmController(){
    	return mController;
    }
    
    
    public enum BottomTabType{
    	/**房源资讯详情*/
    	INFO_DATAIL,
    	/**房源活动详情*/
    	ACT_DETAIL
    }
}
