/*
 * Collects an activity post: title, content, start and end times, optional cash and other prizes,
 * and photos. If there are photos, it uploads them one at a time before posting the form.
 * checkRelease validates the form and then either posts it or calls releaseImg. Each
 * ReleaseInfoImgBean reply in dataResult stores the returned image id, marks that photo uploaded
 * and continues, until releaseUploaded posts the form with all ids. list, imgIds and currentUpload
 * are shared upload progress, and onDelete resets it when an uploaded photo is removed. An
 * ActDetailBean with code "200" opens StatisticActivity and closes this screen.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragmentActivity;
import com.jalratix.ec.liandong.activity.SelectPhotoActivity;
import com.jalratix.ec.liandong.activity.fragments.AddImageFragment;
import com.jalratix.ec.liandong.activity.fragments.AddImageFragment.PhototDeleteListener;
import com.jalratix.ec.liandong.activity.fragments.AddImageFragment.PhototSelectListener;
import com.jalratix.ec.liandong.bean.ActDetailBean;
import com.jalratix.ec.liandong.bean.PhotoInfo;
import com.jalratix.ec.liandong.bean.PhotoSerializable;
import com.jalratix.ec.liandong.bean.ReleaseInfoImgBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.CommonTools;
import com.jalratix.ec.liandong.common.UploadUtil;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.PostAct;
import com.jalratix.ec.liandong.request.PostActImg;
import com.jalratix.ec.liandong.widget.pickview.OnPickListener;
import com.jalratix.ec.liandong.widget.pickview.ReleaseActPickView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReleaseActActivity extends BaseFragmentActivity implements
		OnClickListener, PhototSelectListener, PhototDeleteListener,
		OnPickListener {
	/**
	 * Length in milliseconds of the prize panel's expand and collapse animations.
	 */
	private static final int DURATION = 500;
	private EditText eTitle;
	private EditText eContent;
	private ImageButton back;
	private Button right;
	private TextView topTitle;
	private ReleaseActPickView releaseActPickView;
	private TextView text_start, text_end;
	private RelativeLayout root_lay, start_lay, end_lay;
	private EditText cash, otherPrizes;
	private LinearLayout prizes_lay;
	private CheckBox check_act;
	/**
	 * 0 means the picker is for the start time and 1 for the end time; onPickListener reads it to
	 * choose the target field.
	 */
	private int datePositon;
	private AddImageFragment addImageFragment;
	private AlertDialog alertDialog;
	/**
	 * Request codes shared by onSelect, which launches the pickers, and onActivityResult, which
	 * receives their photos.
	 */
	public static final int REQEST_CODE_ALBUM = 100;
	public static final int REQEST_CODE_CAMERA = 101;
	/**
	 * Selected photos in upload order; currentUpload is an index into this list.
	 */
	private List<PhotoInfo> list = new ArrayList<PhotoInfo>();
	private String estId;
	private PostAct postAct;
	private PostActImg postActImg;
	private int currentUpload = 0;
	/**
	 * Server ids of uploaded photos. When its size matches list, every photo is done.
	 */
	private List<Integer> imgIds = new ArrayList<Integer>();
	/**
	 * Intent extra keys; the values found under PAGEID and EVENTID are sent to EventLogReq.
	 */
	public static final String PAGEID = "pageId";
	public static final String EVENTID = "eventId";
	public static final String ESTID = "EstId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_releaseact);
		initView();
	}

	private void initView() {
		root_lay = (RelativeLayout) findViewById(R.id.root_lay);
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("发布活动");
		back = (ImageButton) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		right = (Button) findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setText("发布");
		right.setOnClickListener(this);
		eTitle = (EditText) findViewById(R.id.eTitle);
		eContent = (EditText) findViewById(R.id.eContent);
		start_lay = (RelativeLayout) findViewById(R.id.start_lay);
		start_lay.setOnClickListener(this);
		end_lay = (RelativeLayout) findViewById(R.id.end_lay);
		end_lay.setOnClickListener(this);
		text_start = (TextView) findViewById(R.id.text_start);
		text_end = (TextView) findViewById(R.id.text_end);
		prizes_lay = (LinearLayout) findViewById(R.id.prizes_lay);
		check_act = (CheckBox) findViewById(R.id.check_act);
		check_act.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					visitView();
				} else {
					goneView();
				}
			}
		});
		cash = (EditText) findViewById(R.id.cash);
		otherPrizes = (EditText) findViewById(R.id.otherPrizes);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		addImageFragment = new AddImageFragment();
		transaction.replace(R.id.img_content, addImageFragment);
		transaction.commit();
		// The fragment calls onSelect to add photos and onDelete to remove them.
		addImageFragment.setPhototSelectListener(this);
		addImageFragment.setPhototDeleteListener(this);
		releaseActPickView = new ReleaseActPickView(this);
		releaseActPickView.setOnPickListener(this);
		estId = getIntent().getStringExtra("EstId");
		postAct = new PostAct(this, this);
		postAct.setEstId(estId);
		postActImg = new PostActImg(this, this);
		EventLogReq.event(getIntent().getStringExtra(PAGEID), this);
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before every click action so the picker and dialogs are not covered.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(eTitle.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.back:
			// chechFinish returns true when it has shown the discard dialog, so only an empty form
			// closes at once.
			if (!chechFinish()) {
				finish();
			}
			break;
		case R.id.start_lay:
			datePositon = 0;
			releaseActPickView.show(root_lay);
			break;
		case R.id.end_lay:
			datePositon = 1;
			releaseActPickView.show(root_lay);
			break;
		case R.id.right:
			checkRelease();
			break;
		}
	}

	private void checkRelease() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(eTitle.getWindowToken(), 0);
		String title = eTitle.getText().toString().trim();
		String content = eContent.getText().toString().trim();
		String time_start = text_start.getText().toString().trim();
		String time_end = text_end.getText().toString().trim();
		// Checks run in order and only the first failure is shown; prizes and photos are optional.
		if (TextUtils.isEmpty(title)) {
			CommonToast.showToast(this, "活动标题不能为空");
		} else if (TextUtils.isEmpty(content)) {
			CommonToast.showToast(this, "活动内容不能为空");
		} else if (TextUtils.isEmpty(time_start)) {
			CommonToast.showToast(this, "请选择开始时间");
		} else if (TextUtils.isEmpty(time_end)) {
			CommonToast.showToast(this, "请选择结束时间");
		} else {
			// The event is logged only after validation passes, once per attempt.
			EventLogReq.event(getIntent().getStringExtra(EVENTID), this);
			if (list.size() > 0) {
				showLoadingDiloag("上传图片中...");
				releaseImg();
			} else {
				// With no photos the form is posted directly, and the null id list skips
				// setActImgIds.
				release(title, content, CommonTools.getReleaseDate(time_start),
						CommonTools.getReleaseDate(time_end), null);
			}
		}
	}

	/** Closes the upload dialog and posts the form with the ids of the uploaded photos. */
	private void releaseUploaded() {
		cancelLoadingDiloag();
		release(eTitle.getText().toString().trim(), eContent.getText()
				.toString().trim(), CommonTools.getReleaseDate(text_start
				.getText().toString().trim()),
				CommonTools.getReleaseDate(text_end.getText().toString()
						.trim()), imgIds);
	}

	private void release(String eTitle, String content, String startTime,
			String endTime, List<Integer> imgIds) {
		showLoadingDiloag("发布中...");
		// A fresh request each time, so prize or image fields set by an earlier attempt do not
		// carry over.
		postAct = new PostAct(this, this);
		postAct.setEstId(estId);
		postAct.setActTitle(eTitle);
		postAct.setActContent(content);
		postAct.setValidBegin(startTime);
		postAct.setValidEnd(endTime);
		// Prize fields are sent only while the checkbox is on; text left in the hidden fields is
		// ignored.
		if (check_act.isChecked()) {
			postAct.setCashPrizes(cash.getText().toString().trim());
			postAct.setOtherPrizes(otherPrizes.getText().toString().trim());
		}
		if (imgIds != null && imgIds.size() > 0) {
			postAct.setActImgIds(imgIds);
		}
		new HttpConnect().execute(postAct, this);
	}

	private void releaseImg() {
		// Skips photos already marked uploaded, so a retry sends only the rest. With three photos
		// of which two are uploaded, the upload starts at index 2.
		while (currentUpload < list.size()
				&& list.get(currentUpload).isUpload()) {
			currentUpload++;
		}
		// Nothing left to upload, so the form is posted with the collected ids.
		if (currentUpload >= list.size()) {
			releaseUploaded();
			return;
		}
		PhotoInfo photoInfo = list.get(currentUpload);
		// The absolute path is sent as the image title; UploadUtil turns the file into the upload
		// payload.
		postActImg.setImgTitle(photoInfo.getPath_absolute());
		postActImg.setImgData(UploadUtil.getUploadString(photoInfo
				.getPath_absolute()));
		new HttpConnect().execute(postActImg, this);
	}

	@Override
	public void dataResult(Object object) {
		super.dataResult(object);
		if (object instanceof ReleaseInfoImgBean) {
			ReleaseInfoImgBean releaseInfoImgBean = (ReleaseInfoImgBean) object;
			if ("200".equals(releaseInfoImgBean.getRCode())
					&& releaseInfoImgBean.getInfoimg() != null) {
				// A non-numeric id is dropped. imgIds then stays shorter than list, and the form
				// is posted by releaseImg's end check instead of the size test below.
				if (TextUtils
						.isDigitsOnly(releaseInfoImgBean.getInfoimg().getImgId())) {
					imgIds.add(Integer.parseInt(releaseInfoImgBean.getInfoimg()
							.getImgId()));
				}
				// Acts only while currentUpload still points into list; otherwise the reply is
				// ignored and the upload chain stops.
				if (list.size() >= currentUpload + 1) {
					list.get(currentUpload).setUpload(true);
					// With three photos, the third id brings imgIds to 3, which equals list's
					// size, so the form is posted.
					if (imgIds.size() == list.size()) {
						releaseUploaded();
					} else {
						currentUpload++;
						releaseImg();
					}
				}
			} else {
				// After a failure, a retry scans again from index 0, and releaseImg skips photos
				// already marked uploaded, so earlier successes are not sent twice.
				currentUpload = 0;
				new AlertDialog.Builder(this)
						.setTitle("失败")
						.setMessage("上传失败，请重试")
						.setPositiveButton("重试",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										releaseImg();
									}
								}).setNegativeButton("取消", null).show();
			}
		} else if (object instanceof ActDetailBean) {
			ActDetailBean actDetailBean = (ActDetailBean) object;
			// On success, the estate id and the returned estate name go to the statistics screen,
			// and this screen closes so it cannot be posted again.
			if ("200".equals(actDetailBean.getRCode())) {
				Intent intent = new Intent(this, StatisticActivity.class);
				intent.putExtra("estid", estId);
				intent.putExtra("title", actDetailBean.getData().getEstName());
				intent.putExtra("type", "活动");
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void faild() {
		super.faild();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers leave the photo list and the fragment untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQEST_CODE_ALBUM:
				PhotoSerializable photoSerializable = (PhotoSerializable) data
						.getSerializableExtra("photoList");
				// A missing photo list returns without refreshing the fragment.
				if (photoSerializable != null) {
					list.addAll(photoSerializable.getList());
				} else {
					return;
				}
				break;
			case REQEST_CODE_CAMERA:
				String fileName = data.getStringExtra("imagePath");
				if (new File(fileName).exists()) {
					PhotoInfo photoInfo = new PhotoInfo();
					photoInfo.setPath_file("file://" + fileName);
					photoInfo.setPath_absolute(fileName);
					list.add(photoInfo);
				} else {
					CommonToast.showToast(this, "获取失败，请重新拍摄");
					return;
				}
				break;

			default:
				break;
			}
			// The fragment receives the whole list after each addition, not just the new photos.
			addImageFragment.newData(list);
		}
	}

	@Override
	public void onSelect(int index) {
		// Index 0 opens the album picker and index 1 opens SingleImageActivity; their photos come
		// back through onActivityResult under the matching request codes.
		switch (index) {
		case 0:
			Intent intent = new Intent(this, SelectPhotoActivity.class);
			// Tells the album picker how many photos are already selected.
			intent.putExtra("count_selected", list.size());
			startActivityForResult(intent, REQEST_CODE_ALBUM);
			break;
		case 1:
			Intent intent2 = new Intent(this, SingleImageActivity.class);
			SingleImageActivity.FROM = 0;
			startActivityForResult(intent2, REQEST_CODE_CAMERA);
			break;
		}
	}

	@Override
	public void onDelete(PhotoInfo photoInfo) {
		// Removing an uploaded photo leaves its id in imgIds with no matching photo. All ids and
		// upload flags are therefore cleared, and the next post uploads every remaining photo
		// again. Removing a photo that was not uploaded keeps the progress.
		if (list.contains(photoInfo)) {
			list.remove(photoInfo);
			if (photoInfo.isUpload()) {
				imgIds.clear();
				for (PhotoInfo info : list) {
					info.setUpload(false);
				}
				currentUpload = 0;
			}
		}
		// An empty list tells the fragment to clear all its images.
		if (list.size() == 0) {
			addImageFragment.removeAll();
		}
	}

	@Override
	public void onPickListener(String result) {
		switch (datePositon) {
		case 0:
			text_start.setText(result);
			break;
		case 1:
			text_end.setText(result);
			break;
		}
	}

	/**
	 * @方法描述：显示活动经费view
	 * 
	 */
	private void visitView() {
		prizes_lay.setVisibility(View.VISIBLE);
		// UNSPECIFIED specs give the panel's natural height even after a collapse has left its
		// layout height at 0.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		prizes_lay.measure(w, h);
		int height = prizes_lay.getMeasuredHeight();
		// Keyframes 0, height, height: the panel reaches full height halfway through the
		// animation's progress, then holds.
		ValueAnimator one = ValueAnimator.ofInt(0, height, height);
		one.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int h = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = prizes_lay
						.getLayoutParams();
				// Each frame writes the animated value into the layout height, which is what
				// resizes the panel on screen.
				layoutParams.height = h;
				prizes_lay.setLayoutParams(layoutParams);
			}
		});
		AnimatorSet set = new AnimatorSet();
		set.playTogether(one);
		set.setDuration(DURATION).start();
	}

	/**
	 * @方法描述：隐藏活动经费view
	 * 
	 */
	private void goneView() {
		int height = prizes_lay.getHeight();
		// Starts from the current on-screen height, holds it through the first half of the
		// progress, then shrinks to 0.
		ValueAnimator one = ValueAnimator.ofInt(height, height, 0);
		one.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int h = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = prizes_lay
						.getLayoutParams();
				layoutParams.height = h;
				prizes_lay.setLayoutParams(layoutParams);
			}
		});
		one.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The panel is set to GONE only after its height reaches 0, so the collapse stays
				// visible.
				prizes_lay.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		AnimatorSet set = new AnimatorSet();
		set.playTogether(one);
		set.setDuration(DURATION).start();
	}
	

	/** 点击返回键时的提示 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the form has content, the back key is consumed and the discard dialog is shown
		// instead.
		if (keyCode == KeyEvent.KEYCODE_BACK && chechFinish()) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 点击返回键时的提示
	 */
	private boolean chechFinish() {
		boolean result;
		// The form counts as empty only when all six trimmed text fields are empty and no photo is
		// selected.
		if (TextUtils.isEmpty(eTitle.getText().toString().trim())
				&& TextUtils.isEmpty(eContent.getText().toString().trim())
				&& TextUtils
						.isEmpty(text_start.getText().toString().trim())
				&& TextUtils.isEmpty(text_end.getText().toString().trim())
				&& TextUtils.isEmpty(cash.getText().toString().trim())
				&& TextUtils
						.isEmpty(otherPrizes.getText().toString().trim())
				&& list.size() == 0) {
			result = false;
		} else {
			// The dialog is built once and then reused; "是" closes the screen and "否" only
			// dismisses it.
			if (alertDialog == null) {
				alertDialog = new AlertDialog.Builder(this)
						.setMessage("取消发布活动?")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										finish();
									}
								}).setNegativeButton("否", null).show();
			} else {
				alertDialog.show();
			}
			result = true;
		}
		return result;
	}
}
