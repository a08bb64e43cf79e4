/*
 * Configures the UMSocialService share panel and sends WeChat and Moments shares directly through
 * the WeChat API. The constructor sets the platform order, the sign-on handlers and the removed
 * platforms, registers the WeChat app, and routes the panel's WeChat and Moments clicks to
 * sendToWX. share stores a ShareBean, sets the panel text and optional image, and opens the panel.
 * A later WeChat click reads that stored bean, so share must run first. sendToWX chooses a text,
 * image or web page message by shareType.
 */
package com.jalratix.ec.liandong.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cyrotor.framework.tools.Prompt;
import com.jalratix.ec.liandong.bean.ShareBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.ByteArrayOutputStream;

/**
 * 分享类
 *
 */
public class Share {
	/**
	 * The same id creates the WeChat API and both WeChat platform handlers.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Token in ShareBean.des that is replaced with the bean's url, or removed when there is no
     * url, before sending.
     */
    public static final String TAG_URL= "$URL$";

	private IWXAPI wxAPI = null;
	private Activity act = null;
	private ShareBean shareBean;
	/**
	 * Panel controller obtained once per Share instance and exposed through getmController.
	 */
	UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share",RequestType.SOCIAL);

	/**
	 * 构造方法
	 */
	public Share(Activity activity) {
		this.act = activity;
		initShare();

	}

	/**
	 * 初始化分享模块的数据
	 */
	private void initShare() {

        SocializeConfig config = mController.getConfig();
        // Order in which these platforms appear in the share panel.
        config.setPlatformOrder(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE);
        config.setSsoHandler(new SinaSsoHandler());
        config.setSsoHandler(new TencentWBSsoHandler());

        // These platforms are taken out of the panel entirely.
        config.removePlatform(SHARE_MEDIA.SMS,SHARE_MEDIA.RENREN,SHARE_MEDIA.EMAIL,SHARE_MEDIA.DOUBAN,
                SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ );

        wxAPI = WXAPIFactory.createWXAPI(act, APP_ID, false);
        // Registers APP_ID with the WeChat client before any sendReq call.
        wxAPI.registerApp(APP_ID);

       UMWXHandler wxHandler =  config.supportWXPlatform(act, APP_ID, null);
        // The click sends the stored shareBean through wxAPI instead of the panel's own content;
        // false selects a chat session.
        wxHandler.setListener(new SocializeListeners.OnCustomPlatformClickListener() {
            @Override
            public void onClick(CustomPlatform customPlatform, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener) {
                sendToWX(false);
            }
        });
        UMWXHandler circleHandler = config.supportWXCirclePlatform(act, APP_ID, null);
        circleHandler.setListener(new SocializeListeners.OnCustomPlatformClickListener() {
            @Override
            public void onClick(CustomPlatform customPlatform, SocializeEntity socializeEntity, SocializeListeners.SnsPostListener snsPostListener) {
                // true selects the Moments timeline.
                sendToWX(true);
            }
        });
	}

    /**
     * 发送至微信
     * @param isTimeLine 是否发送到朋友圈
     */
    private void sendToWX(boolean isTimeLine){
        if(shareBean != null){
            // shareType 1 sends text with the url substituted, 2 sends the bitmap as an image, and
            // 3 sends a web page or falls back to text; other values send nothing.
            if(shareBean.shareType == 1){
                //文本
                sendTextToWX(shareBean.des.replace(TAG_URL,TextUtils.isEmpty(shareBean.url)?"":shareBean.url),isTimeLine);
            }else if(shareBean.shareType == 2){
                //图片
                sendImgToWX(shareBean.bitmap, isTimeLine);
            }else if(shareBean.shareType == 3){


                // Without a bitmap there is no thumbnail for a web page, so text with the url
                // inlined is sent instead; the web page branch strips the token because the url
                // becomes the link target.
                if(shareBean.bitmap == null){
                    //图片为null
                    sendTextToWX(shareBean.des.replace(TAG_URL,TextUtils.isEmpty(shareBean.url)?"":shareBean.url),isTimeLine);
                }else{
                    //网页
                    sendWebPageToWX(shareBean.title, shareBean.des.replace(TAG_URL,""), shareBean.bitmap, shareBean.url, isTimeLine);
                }
            }
        }else{
            // A null bean only logs a message and nothing is sent.
            Prompt.printLog("分享数据类是空的");
        }
    }


    /**
	 * 微信文本分享
	 * @param description 文本内容
	 */
	private void sendTextToWX(String description, boolean isTimeLine) {
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = description;
		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，title字段不起作用
		msg.description = description;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The id is the type prefix followed by the current milliseconds.
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		// 调用api接口发送数据到微信
		wxAPI.sendReq(req);
	}

	/**
	 * 微信网页分享
	 * @param title 标题
	 * @param des 内容
	 * @param bmp 缩略图
	 * @param url 链接
	 */
	private void sendWebPageToWX(String title, String des, Bitmap bmp, String url,boolean isTimeLine) {
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
        // Only friend shares titled "楼盘分享" have the leading "精品楼盘推荐，" phrase removed from the
        // description.
        if(title != null && title.equals("楼盘分享") && !isTimeLine && des != null){
            des = des.replace("精品楼盘推荐，","");
        }
        // On the timeline the title and description swap places, so the description text shows as
        // the headline.
        if(isTimeLine){
            // 朋友圈显示的信息与好友显示的信息不一样.
            msg.title = des;
            msg.description = title;
        }else{
            msg.title = title;
            msg.description = des;
        }
        // 设置缩略图
		msg.thumbData = Util.bmpToByteArray(bmp, false);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
        req.message = msg;
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : 0;

		wxAPI.sendReq(req);
	}

	/**
	 * 微信图片分享
	 */
	private void sendImgToWX(Bitmap bmp, boolean isTimeLine) {
		// 初始化一个WXImageObject对象
		WXImageObject imgObj = new WXImageObject(bmp);

		// 用WXImageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// 设置缩略图
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		msg.thumbData = Share.bmpToByteArray(thumbBmp, thumbBmp != bmp);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		// 调用api接口发送数据到微信
		wxAPI.sendReq(req);
	}

	/**
	 * 将图片转为字节数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling happens only after compress has captured the pixels; the bitmap must not be
		// used again afterwards.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}



	/**
	 * 组装成标记字符串
	 */
	private String buildTransaction(final String type) {
		// A null type yields only the millisecond time; "img" yields "img" followed by that time.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

    public void share(ShareBean bean) {
        this.shareBean = bean;

        // Requires a non-null bean and des; the panel text uses the same url substitution as text
        // shares.
        mController.setShareContent(shareBean.des.replace(TAG_URL, TextUtils.isEmpty(shareBean.url) ? "" : shareBean.url));

        // An image is attached to the panel only when the bean has a bitmap.
        if(bean.bitmap !=null){
            mController.setShareMedia(new UMImage(act, bean.bitmap));
        }

        // Opens the panel; the WeChat choices go to sendToWX through the listeners set in
        // initShare.
        mController.openShare(act, false);
    }

    public UMSocialService getmController() {
        return mController;
    }
}
