// Stand-in for the Umeng social share SDK 3.x (com.umeng.socialize.bean.CustomPlatform): a platform
// added to the share board by the app (here WeChat and WeChat Moments).
package com.umeng.socialize.bean;

public class CustomPlatform {

	public final String mKeyword;
	public final String mShowWord;

	public CustomPlatform(String keyword, String showWord) {
		this.mKeyword = keyword;
		this.mShowWord = showWord;
	}
}
