/*
 * Guide page fragment that only sets the guide02 layout and does no further view setup.
 */
package com.jalratix.ec.liandong.activity.guide;

import android.os.Bundle;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;

public class Guide02 extends BaseFragment{

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.guide02);
		
	}

	@Override
	protected void initView() {
		
	}

}
