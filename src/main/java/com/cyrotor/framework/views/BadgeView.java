/*
 * A TextView that shows either a bare red dot, a one- or two-character count, or "99+", each on
 * its own background drawable; the three drawables can be swapped through the getters and setters.
 * The text size set in XML is saved at construction so setBadgeText can restore it after
 * setRedPoint shrinks the text.
 */
package com.cyrotor.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.cyrotor.framework.R;

/**
 * 负责显示提示小红点
 *
 */
public class BadgeView extends TextView{

	//小提示框样式
	private int small = R.drawable.badge_red_small;
	private int medium = R.drawable.badge_red_medium;
	private int large = R.drawable.badge_red_large;
	//字体大小
	private float textSize = 0;
	
	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//获取.xml中设定的textSize
		textSize = this.getTextSize();
		System.out.println("BadgeView--textSize:"+textSize);
	}
	//设置红点
	public void setRedPoint(){
		this.setText(null);
		// The single-argument setTextSize uses sp units, so the dot carries 1sp of empty text.
		this.setTextSize(1);
		this.setBackgroundResource(small);
	}
	//显示1、2位数字
	public void setBadgeText(String text){
		//设置.xml定义的字体大小，解决在BadgeView调用setRedPoint()后将mTextSize变成1的问题。
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Length counts characters, not the numeric value: "7" and "42" get the medium background,
		// while "100" shows "99+" on the large one; text must not be null.
		if(text.length() <= 2){
			this.setBackgroundResource(medium);
			this.setText(text);
			//显示3位数字以上
		}else{
			this.setText("99+");
			this.setBackgroundResource(large);
		}
	}
	public int getSmall() {
		return small;
	}
	public void setSmall(int small) {
		this.small = small;
	}
	public int getMedium() {
		return medium;
	}
	public void setMedium(int medium) {
		this.medium = medium;
	}
	public int getLarge() {
		return large;
	}
	public void setLarge(int large) {
		this.large = large;
	}
}
