/*
 * Lets the user pick photos from the device gallery in a grid and hands the picks back as a
 * result. onCreate works out how many more photos may be picked, then initView builds the views
 * and the adapter, and loadPhotos fills the shared paths list from MediaStore. Tapping a cell adds
 * or removes its path in selected, refreshes the counter button and redraws the grid. The adapter
 * reads both paths and selected straight from the activity, so any change to those lists must be
 * followed by notifyDataSetChanged.
 */
package com.jalratix.ec.liandong.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.fragments.AddImageFragment;
import com.jalratix.ec.liandong.bean.PhotoInfo;
import com.jalratix.ec.liandong.bean.PhotoSerializable;
import com.jalratix.ec.liandong.common.CommonToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册多选图片。extra "count_selected" 为已选的张数，总共最多9张；
 * 完成时以 extra "photoList"(PhotoSerializable) 返回所选图片，返回则不带结果。
 */
public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 最多上传的图片张数 */
	public static final int MAX_COUNT = 9;

	private TextView topTitle;
	private ImageButton back;
	private Button right;
	private GridView gridview;

	/** 相册中所有图片的路径 */
	private List<String> paths = new ArrayList<String>();
	/** 已选中的图片路径，按选中顺序 */
	private List<String> selected = new ArrayList<String>();
	/** 本次还能选的张数 */
	private int maxCount;
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectphoto);
		// The remaining quota is 9 minus the photos already chosen; for example, a count_selected
		// of 3 gives maxCount 6, and a missing extra gives 9.
		maxCount = MAX_COUNT - getIntent().getIntExtra("count_selected", 0);
		// initView must run first, because it creates the adapter that loadPhotos notifies at its
		// end.
		initView();
		loadPhotos();
	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("选择图片");
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		right = (Button) findViewById(R.id.right);
		right.setOnClickListener(this);
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new PhotoAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		// The counter starts at "完成(0/maxCount)"; this call depends on right having been looked up
		// just above.
		updateCount();
	}

	/**
	 * 读取相册(MediaStore)中的图片路径，最新的在前
	 */
	private void loadPhotos() {
		// The query asks only for the file path column and sorts by modification time, newest
		// first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(index);
				// Rows without a path are skipped, so each grid position maps to a real file path.
				if (path != null) {
					paths.add(path);
				}
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	private void updateCount() {
		right.setText("完成(" + selected.size() + "/" + maxCount + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index into paths because the adapter shows exactly that list in the same
		// order.
		String path = paths.get(position);
		if (selected.contains(path)) {
			selected.remove(path);
		} else {
			// Only adding is limited; a photo that is already selected can always be removed, even
			// when the quota is full.
			if (selected.size() >= maxCount) {
				CommonToast.showToast(this, "最多上传" + MAX_COUNT + "张");
				return;
			}
			selected.add(path);
		}
		updateCount();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right:
			// The result keeps the order in which the photos were picked, because it is built by
			// walking selected.
			List<PhotoInfo> list = new ArrayList<PhotoInfo>();
			for (String path : selected) {
				PhotoInfo photoInfo = new PhotoInfo();
				photoInfo.setPath_file("file://" + path);
				photoInfo.setPath_absolute(path);
				list.add(photoInfo);
			}
			PhotoSerializable photoSerializable = new PhotoSerializable();
			photoSerializable.setList(list);
			Intent data = new Intent();
			data.putExtra(AddImageFragment.PHOTOLIST, photoSerializable);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	/**
	 * Reads paths and selected from the enclosing activity, so it shows whatever those lists hold
	 * at the time of the last notify.
	 */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPhotoActivity.this).inflate(
						R.layout.item_selectphoto, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.selectImage = (ImageView) convertView.findViewById(R.id.selectImage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = paths.get(position);
			UniversalImageLoadTool.disPlay("file://" + path, holder.image, R.drawable.img_loading);
			// The mark is set on every bind, selected or not, so a recycled cell never keeps the
			// check state of another photo.
			holder.selectImage.setImageResource(selected.contains(path) ? R.drawable.gou_selected
					: R.drawable.gou_normal);
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView image;
		ImageView selectImage;
	}
}
