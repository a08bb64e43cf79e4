/*
 * Shows one estate on a map screen. onCreate reads the name, the image URL and the coordinate
 * strings from the intent and parses the coordinates into a LatLng that may be null. initView then
 * sets the title and addMarker inflates a single marker view into the map frame. The only
 * interaction is the back button, which closes the screen.
 */
package com.jalratix.ec.liandong.amap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;

/**
 * 楼盘位置地图：标题为楼盘名，地图区域中一个标记显示楼盘图片、名称和坐标。
 * 地图瓦片需要地图渲染，这里地图区域(map)是一个普通的占位视图，只放这个标记。
 * extras: EstName, lpt_x, lpt_y, EstUrl
 */
public class AMapsActivity extends BaseActivity implements View.OnClickListener {

	private TextView topTitle;
	private ImageButton back;
	private FrameLayout map;

	private String estName;
	private String estUrl;
	private LatLng latLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		estName = getIntent().getStringExtra("EstName");
		estUrl = getIntent().getStringExtra("EstUrl");
		// The result is null when either coordinate is missing or not a number, and addMarker
		// handles that case.
		latLng = AMapUtil.getLatLng(getIntent().getStringExtra("lpt_x"),
				getIntent().getStringExtra("lpt_y"));
		// Must run after the extras are read, because addMarker uses estName, estUrl and latLng.
		initView();
	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		map = (FrameLayout) findViewById(R.id.map);
		topTitle.setText(estName);
		addMarker();
	}

	/**
	 * 在地图区域中加一个楼盘标记：图片、名称和位置
	 */
	private void addMarker() {
		// The marker is inflated with map as its parent so it gets FrameLayout params, and it is
		// added to map at the end of the method.
		View marker = LayoutInflater.from(this).inflate(R.layout.marker, map, false);
		ImageView image = (ImageView) marker.findViewById(R.id.image);
		TextView markerText = (TextView) marker.findViewById(R.id.marker_text);
		UniversalImageLoadTool.disPlay(estUrl, image, R.drawable.img_loading);
		String place;
		// A null LatLng means the intent had no usable coordinates, so the marker shows a
		// placeholder text.
		if (latLng == null) {
			place = "暂无位置信息";
		} else {
			place = "纬度:" + latLng.latitude + "\n经度:" + latLng.longitude;
		}
		// A missing name becomes an empty first line, so the text never shows "null".
		markerText.setText((estName == null ? "" : estName) + "\n" + place);
		map.addView(marker);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
