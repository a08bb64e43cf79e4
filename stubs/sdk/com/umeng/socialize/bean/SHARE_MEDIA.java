// Stand-in for the Umeng social share SDK 3.x (com.umeng.socialize.bean.SHARE_MEDIA): the share
// platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE, SMS, RENREN, EMAIL, DOUBAN, QZONE, QQ
}
