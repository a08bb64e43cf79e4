/*
 * A photo picker strip that shows the chosen photos as a grid of thumbnails, each with a delete
 * button, plus an add button. Picking and deleting are left to the host: the add button opens an
 * action sheet whose chosen index goes to PhototSelectListener, and each cell's delete button
 * reports its PhotoInfo to PhototDeleteListener. The host sends the updated list back through
 * newData, which rebuilds the whole grid. The cell size is computed in initView from the screen
 * width, so initView must run before newData.
 */
package com.jalratix.ec.liandong.activity.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.cyrotor.framework.tools.BitmapCompress;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.bean.PhotoInfo;
import com.jalratix.ec.liandong.common.ActionSheetDialog;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.MultipleDialogUtil;
import com.jalratix.ec.liandong.widget.FixedGridLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AddImageFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * The index into this array is the position passed to onSelect: 0 for the first entry, 1 for
	 * the second.
	 */
	private static final String items[] = { "从相册选择", "拍照上传" };

	public static final String PHOTOLIST = "photoList";

	private TextView addImg; // 点击添加图片

	private LinearLayout img_group; // 图片显示GroupView

	private RelativeLayout img_content; // 图片显示Container

	private LinearLayout add_lay;

	private int cellspace;

	private int cellwidth;

	/**
	 * A new grid is built on each rebuild; the add button's limit check reads this field when it
	 * is clicked.
	 */
	private ViewGroup container = null;

	private PhototSelectListener phototSelectListener;

	private PhototDeleteListener phototDeleteListener;

	/**
	 * The fragment's own copy; newData replaces its contents and removeAll empties it.
	 */
	private List<PhotoInfo> photolist = new ArrayList<PhotoInfo>();

	private DisplayMetrics dm = new DisplayMetrics();

	public void setPhototSelectListener(
			PhototSelectListener phototSelectListener) {
		this.phototSelectListener = phototSelectListener;
	}

	public void setPhototDeleteListener(
			PhototDeleteListener phototDeleteListener) {
		this.phototDeleteListener = phototDeleteListener;
	}

	@Override
	protected void setLayout(Bundle bundle) {
		setLayoutId(R.layout.fragment_addimage) ;
	}

	@Override
	protected void initView() {
		
		addImg = (TextView) view.findViewById(R.id.addImg);
		addImg.setOnClickListener(this);
		img_content = (RelativeLayout) view.findViewById(R.id.img_content);
		img_group = (LinearLayout) view.findViewById(R.id.img_group);
		add_lay = (LinearLayout) view.findViewById(R.id.add_lay);
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Four columns with five gaps of 8 dp. For example, a width of 1080 px at density 3 gives
		// cellspace 24, a total of 1080 - 120 = 960, and cellwidth 240.
		cellspace = (int) (dm.density * 8);
		int cellTotalSpace = dm.widthPixels - (cellspace * 5);
		cellwidth = cellTotalSpace / 4;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addImg:
			selectDialog();
			break;
		default:
			break;
		}
	}

	private void selectDialog() {
		MultipleDialogUtil.show(getActivity(), items, new ActionSheetDialog.OnItemClick() {

			@Override
			public void onItemClick(int position) {
				if (phototSelectListener != null) {
					phototSelectListener.onSelect(position);
				}
			}
		});
	}

	public void newData(List<PhotoInfo> photolist) {
		// A null or empty list is ignored, so clearing the photos goes through removeAll instead.
		if (photolist == null || photolist.size() == 0) {
			return;
		}
		this.photolist.clear();
		this.photolist.addAll(photolist);

		refreshView();
	}

	private void refreshView() {
		if (photolist.size() == 0) {
			addImg.setVisibility(View.VISIBLE);
			img_content.setVisibility(View.GONE);
		} else {
			addImg.setVisibility(View.GONE);
			img_content.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					cellwidth, cellwidth);
			ImageButton imgBtn = new ImageButton(getActivity());
			imgBtn.setImageResource(R.drawable.icon_addphoto);
			imgBtn.setBackgroundColor(getResources().getColor(R.color.white));
			// The old button is removed first, so each rebuild leaves exactly one add button.
			add_lay.removeAllViews();
			imgBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The limit counts the cells currently in the grid, so deleting a cell frees a
					// slot. The field is read at click time and refers to the grid built below.
					if (container != null && container.getChildCount() < 9) {
						selectDialog();
					} else {
						CommonToast.showToast(getActivity(), "最多上传9张");
					}

				}
			});
			add_lay.addView(imgBtn, params1);

			// The cell height is the width plus cellspace, which leaves a vertical gap between
			// rows.
			container = new FixedGridLayout(getActivity());
			container.setClipChildren(false);
			((FixedGridLayout) container).setCellHeight(cellwidth + cellspace);
			((FixedGridLayout) container).setCellWidth(cellwidth);
			img_group.removeAllViews();
			img_group.addView(container);

			for (int i = 0; i < photolist.size(); i++) {
				final int position = i;
				final PhotoInfo photoInfo = photolist.get(i);
				final View photoCell = LayoutInflater
						.from(getActivity())
						.inflate(R.layout.layout_photocell, null);
				final ImageView img = (ImageView) photoCell
						.findViewById(R.id.img);
				ImageView delete = (ImageView) photoCell
						.findViewById(R.id.delete);
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (phototDeleteListener != null) {
							// The photo is looked up by its position at click time, and only the
							// view is removed; the local list changes only on a later newData or
							// removeAll.
							phototDeleteListener.onDelete(photolist
									.get(position));
						}
						container.removeView(photoCell);
					}
				});

				// Thumbnails are loaded at cell size. A loaded bitmap is rotated using the photo's
				// absolute path, and a failure shows the default loading image.
				UniversalImageLoadTool.loadImage(photoInfo.getPath_file(),
						new ImageSize(cellwidth, cellwidth),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);

								img.setImageBitmap(new BitmapCompress()
										.reviewPicRotate(loadedImage,
												photoInfo.getPath_absolute()));
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view,
										failReason);
								img.setImageResource(R.drawable.defalt_loading);
							}
						});

				container.addView(photoCell);
			}
		}
	}
	
	
	public void removeAll(){
		if(photolist!= null){
			// Only the list and visibility change; the old cells stay in img_group, hidden, until
			// the next rebuild replaces them.
			photolist.clear();
		}
		addImg.setVisibility(View.VISIBLE);
		img_content.setVisibility(View.GONE);
	}

	public interface PhototSelectListener {
		public void onSelect(int position);
	}

	public interface PhototDeleteListener {
		public void onDelete(PhotoInfo photoInfo);
	}
}
