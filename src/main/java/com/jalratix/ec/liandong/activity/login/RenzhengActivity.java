/*
 * Collects identity-verification details for the current staff member and submits them in one
 * request. initView loads the stored user, prefills the form through huiXian and prefetches
 * provinces. Taps on the province, city, company and store fields send lookups whose replies
 * arrive in success, which opens a choice dialog through menuDialog. Each choice clears the ids
 * below it, so the four-level chain stays consistent. Photos for the head, ID and card slots come
 * back through onActivityResult, are shown in their ImageViews and are kept as Base64 JPEG
 * strings. The login button validates the chosen ids and sends a RenzRequest; on code "200" the
 * result is stored locally and MainActivity opens.
 */
package com.jalratix.ec.liandong.activity.login;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.bean.Agency;
import com.jalratix.ec.liandong.bean.AgencyBean;
import com.jalratix.ec.liandong.bean.CityBean;
import com.jalratix.ec.liandong.bean.MyCity;
import com.jalratix.ec.liandong.bean.Province;
import com.jalratix.ec.liandong.bean.ProvinceBean;
import com.jalratix.ec.liandong.bean.RenZenBean;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.bean.Store;
import com.jalratix.ec.liandong.bean.StoreBean;
import com.jalratix.ec.liandong.common.ActionSheetDialog;
import com.jalratix.ec.liandong.common.MultipleDialogUtil;
import com.jalratix.ec.liandong.db.UserInfoResolver;
import com.jalratix.ec.liandong.request.AgencyRequest;
import com.jalratix.ec.liandong.request.CityRequest;
import com.jalratix.ec.liandong.request.ProvinceRequest;
import com.jalratix.ec.liandong.request.RenzRequest;
import com.jalratix.ec.liandong.request.StoreRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RenzhengActivity extends BaseActivity implements OnClickListener {
	private TextView topTitle;
	private EditText username;
	private EditText idNum;
	private TextView geren;
	private PopupWindow mPopupWindow;
	private String mPhotoPath;
	private File mPhotoFile;
	/**
	 * Shared by every instance and created lazily by getmCurrentPhotoFile; the camera head photo
	 * is written here before it is cropped.
	 */
	private static File mCurrentPhotoFile;

	/**
	 * Fixed directory under external storage; getmCurrentPhotoFile creates it on first use if it
	 * does not exist.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
	/**
	 * Request codes for camera captures of the head, ID and card slots; onActivityResult tells
	 * them apart from the gallery codes 1, 2 and 4 and from the crop code 10.
	 */
	public static final int CAMERA_RESULT1 = 5;
	public static final int CAMERA_RESULT2 = 6;
	public static final int CAMERA_RESULT4 = 7;
	/**
	 * Base64 JPEG text for the head, ID and card images, filled by photoToString and sent as they
	 * are on submit; icon03PhotoByte holds the card image shown in icon04.
	 */
	private String icon01PhotoByte;
	private String icon02PhotoByte;
	private String icon03PhotoByte;
	private TextView city;
	private TextView store;
	private RelativeLayout relativeLayout3;
	private Bitmap bmExample;

	private TextView province;
	private RenzRequest renzRequest;
	private String username1;
	private String idNum1;
	/**
	 * Selected ids, where an empty string means no choice yet and yanZhengXiaoXi rejects it.
	 * menuDialog sets them and clears the ones below a new choice.
	 */
	private String cityId;
	private String agencyId;
	private String storeId;
	private String provinceId;
	private String userId;
	private String mobile;
	/**
	 * Gender code sent with the request, "M" or "F"; huiXian and the gender sheet change it
	 * together with the label in sex.
	 */
	private String sex1 = "M";

	private CityRequest cityRequest;
	private StoreRequest storeRequest;
	private AgencyRequest agencyRequest;
	private ArrayList<MyCity> cityList;
	private ArrayList<Store> storeList;
	private ArrayList<Agency> agencyList;
	private ArrayList<Province> provinceList;
	private ImageView shengFen;
	private ImageView chengShi;
	private ImageView xg2;
	private ImageView xg4;
	private ImageView icon01;
	private ImageView icon02;
	private ImageView icon04;
	private StaffBean user;
	private PopupWindow sexMPopupWindow;
	private TextView sex;
	private ImageView xg1;
	private ImageView xg3;
	private TextView coporation;// 公司
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_renzheng);
		initView();
	}

	/**
	 * Fills the form from the stored StaffBean. A province, city, company or store name is shown
	 * only when both the name and its id are non-empty; otherwise the layout's own text stays. Ids
	 * default to "" when absent, so a user with no stored store must pick one before submitting.
	 * Any gender other than "F" (case ignored) is shown as male.
	 */
	private void huiXian() {
		username.setText(user.getCnName());
		if ("F".equalsIgnoreCase(user.getGender())) {
			sex1 = "F";
			sex.setText("女");
		} else {
			sex1 = "M";
			sex.setText("男");
		}
		idNum.setText(user.getIdentity());
		if (user.getProvincial().getProvincialName() != null &&  user.getProvincial().getProvincialName().length()>0 &&user.getProvinceId().length()  > 0) {
			province.setText(user.getProvincial().getProvincialName());
		}
		if (user.getCityName() != null && user.getCityName().length() > 0 && user.getCityId().length() > 0) {
			city.setText(user.getCityName());
		}
		if (user.getAgencyName() != null && user.getAgencyName().length() > 0 && user.getAgencyId().length() > 0) {
			coporation.setText(user.getAgencyName());
		}
		if (user.getStore() != null && user.getStore().length() > 0  && user.getStoreId().length() > 0) {
			store.setText(user.getStore());
		}
		if(user.getProvinceId() != null &&  user.getProvinceId().length()>0){
			provinceId=user.getProvinceId();
		}else{
			provinceId="";
		}
		if(user.getCityId() != null &&  user.getCityId().length()>0){
			cityId=user.getCityId();
		}else{
			cityId="";
		}
		if(user.getStoreId() != null &&  user.getStoreId().length()>0){
			storeId=user.getStoreId();
		}else{
			storeId="";
		}
		if(user.getAgencyId() != null &&  user.getAgencyId().length()>0){
			agencyId=user.getAgencyId();
		}else{
			agencyId="";
		}
		
		// Server images for the three slots load into their views with img_head as placeholder.
		// These loads do not fill the Base64 fields, so only photos picked on this screen are sent
		// as image data.
		UniversalImageLoadTool.disPlay(user.getStaffImgUrl(), icon01,
				R.drawable.img_head);
		UniversalImageLoadTool.disPlay(user.getCredentialsImg(), icon02,
				R.drawable.img_head);
		UniversalImageLoadTool.disPlay(user.getCardImg(),
				icon04, R.drawable.img_head);
	}

	/**
	 * getProvince is sent before the views are looked up; its reply only stores provinceList, so
	 * it touches no view when it arrives.
	 */
	private void initView() {
		getProvince();
		user = UserInfoResolver.getCurrentUser(this);
		// Staff number and mobile are kept for insertUser, which copies them into the new local
		// record.
		userId = user.getStaffNo();
		mobile = user.getMobile();
		cityRequest = new CityRequest(this);
		storeRequest = new StoreRequest(this);
		agencyRequest = new AgencyRequest(this);
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("认证");
		geren = (TextView) findViewById(R.id.geren);
		geren.setText("");
		icon01 = (ImageView) findViewById(R.id.icon01);
		icon02 = (ImageView) findViewById(R.id.icon02);
		icon04 = (ImageView) findViewById(R.id.icon04);
		username = (EditText) findViewById(R.id.username);
		idNum = (EditText) findViewById(R.id.idNum);
		city = (TextView) findViewById(R.id.textCity);
		city.setOnClickListener(this);
		province = (TextView) findViewById(R.id.textProvince);
		province.setOnClickListener(this);
		coporation = (TextView) findViewById(R.id.textCompany);
		coporation.setOnClickListener(this);
		store = (TextView) findViewById(R.id.textShop);
		store.setOnClickListener(this);
		shengFen = (ImageView) findViewById(R.id.shengFen);
		chengShi = (ImageView) findViewById(R.id.chengShi);
		xg2 = (ImageView) findViewById(R.id.xg2);
		xg4 = (ImageView) findViewById(R.id.xg4);
		xg1 = (ImageView) findViewById(R.id.xg1);
		xg3 = (ImageView) findViewById(R.id.xg3);
		// The six indicator images start hidden.
		shengFen.setVisibility(View.INVISIBLE);
		chengShi.setVisibility(View.INVISIBLE);
		xg2.setVisibility(View.INVISIBLE);
		xg4.setVisibility(View.INVISIBLE);
		xg1.setVisibility(View.INVISIBLE);
		xg3.setVisibility(View.INVISIBLE);
		sex = (TextView) findViewById(R.id.sex);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		huiXian();
	}

	/**
	 * 获取省份
	 */
	private void getProvince() {
		// The reply reaches success as a ProvinceBean, which only fills provinceList.
		new HttpConnect().execute(new ProvinceRequest(this), this);
	}

	@Override
	public void success(Object object) {
		if (object instanceof ProvinceBean) {
			ProvinceBean provinceBean = (ProvinceBean) object;
			if (provinceBean.getData() != null) {
				provinceList = provinceBean.getData();
			}
		}
		if (object instanceof CityBean) {
			CityBean cityBean = (CityBean) object;
			if (cityBean.getData() != null) {
				cityList = cityBean.getData();
				String[] my = switchArrayc(cityList);
				menuDialog(my, 2);
			}
		}
		if (object instanceof RenZenBean) {
			// The loading dialog closes for any verification reply, but only code "200" saves the
			// data and leaves the screen; other codes keep the form as it is.
			cancelLoadingDiloag();
			RenZenBean renZenBean = (RenZenBean) object;
			if ("200".equals(renZenBean.getRCode())) {
				// Duration 1 is Toast.LENGTH_LONG.
				Toast.makeText(this, "你的信息已提交,我们工作人员将尽快为你审核,请留意账号状态!", 1)
						.show();
				insertUser(renZenBean.getData());// 保存入本地数据库
				Bundle bundle = new Bundle();
				bundle.putString("flag", "flag");
				Intent in =new Intent(this, MainActivity.class);
				in.putExtras(bundle);
				startActivity(in);
				// finish() removes this screen, so going back from MainActivity does not return to
				// the submitted form.
				finish();
			}
		}
		if (object instanceof AgencyBean) {
			AgencyBean agencyBean = (AgencyBean) object;
			if (agencyBean.getData() != null) {
				if (agencyBean.getData() != null) {
					agencyList = agencyBean.getData();
					String[] my = switchArraya(agencyList);
					menuDialog(my, 3);
				}
			}
		}
		if (object instanceof StoreBean) {
			StoreBean storeBean = (StoreBean) object;
			if (storeBean.getData() != null) {
				storeList = storeBean.getData();
				String[] my = switchArraycs(storeList);
				menuDialog(my, 4);
			}
		}

	}

	/**
	 * Each switchArray method maps a list to its display names in the same order, so the index the
	 * dialog reports also indexes the list it came from; an empty list gives an empty array.
	 */
	private String[] switchArraycs(ArrayList<Store> list) {
		String[] arr = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i).getName();
		}
		return arr;
	}

	private String[] switchArraya(ArrayList<Agency> list) {
		String[] arr = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i).getName();
		}
		return arr;
	}

	private String[] switchArrayp(ArrayList<Province> list) {
		String[] arr = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i).getName();
		}
		return arr;
	}

	private String[] switchArrayc(ArrayList<MyCity> list) {
		String[] arr = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i).getName();
		}
		return arr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon03:// 关闭
			this.finish();
			break;
		case R.id.icon01:// 上传头像
			// Both choices lead to onActivityResult: the camera under CAMERA_RESULT1, the gallery
			// under 1. Either ends in the crop step for a square head image.
			String[] action = { "拍照", "从相册选取" };
			MultipleDialogUtil.show(this, action,
					new ActionSheetDialog.OnItemClick() {
						@Override
						public void onItemClick(int position) {
							switch (position) {
							case 0:
								Intent cameraIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								mPhotoPath = "mnt/sdcard/DCIM/Camera/"
										+ getPhotoFileName();
								mPhotoFile = new File(mPhotoPath);
								startActivityForResult(cameraIntent,
										CAMERA_RESULT1);
								break;
							case 1:
								Intent intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								startActivityForResult(intent, 1);
								break;

							default:
								break;
							}
						}
					});
			break;
		case R.id.relativeLayout3:
			String[] action1 = { "男", "女" };
			MultipleDialogUtil.show(this, action1,
					new ActionSheetDialog.OnItemClick() {
						@Override
						public void onItemClick(int position) {
							switch (position) {
							case 0:
								sex1 = "M";
								sex.setText("男");
								break;
							case 1:
								sex1 = "F";
								sex.setText("女");
								break;
							default:
								break;
							}
						}
					});
			break;
		case R.id.textProvince:// 省份
			// Without a province list yet, the tap only re-fetches it; the user must tap again
			// once it arrives.
			if (provinceList == null) {
				getProvince();
				break;
			}
			province.setEnabled(false);
			String[] my = switchArrayp(provinceList);
			menuDialog(my, 1);
			break;
		case R.id.textCity:// 城市
			// Cities are requested for provinceId, which is "" if none is chosen; the server's
			// reply decides what is listed.
			city.setEnabled(false);
			cityRequest.setProvId(provinceId);
			new HttpConnect().execute(cityRequest, this);

			break;
		case R.id.textCompany:// 公司
			coporation.setEnabled(false);
			// Companies are filtered by city, and stores by both city and company, matching the
			// order in which menuDialog clears ids.
			agencyRequest.setCityId(cityId);
			new HttpConnect().execute(agencyRequest, this);
			break;
		case R.id.textShop:// 门店
			store.setEnabled(false);
			storeRequest.setCityId(cityId);
			storeRequest.setAgencyId(agencyId);
			new HttpConnect().execute(storeRequest, this);
			break;
		case R.id.icon04:// 上传银行卡
			// Offers the same camera or gallery choice as the head image, but results under
			// CAMERA_RESULT4 and 4 are used uncropped.
			String[] action2 = { "拍照", "从相册选取" };
			MultipleDialogUtil.show(this, action2,
					new ActionSheetDialog.OnItemClick() {
						@Override
						public void onItemClick(int position) {
							switch (position) {
							case 0:
								Intent cameraIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								mPhotoPath = "mnt/sdcard/DCIM/Camera/"
										+ getPhotoFileName();
								mPhotoFile = new File(mPhotoPath);
								startActivityForResult(cameraIntent,
										CAMERA_RESULT4);
								break;
							case 1:
								Intent intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								startActivityForResult(intent, 4);
								break;

							default:
								break;
							}
						}
					});
			break;
		case R.id.icon02:// 上传身份证
			String[] action3 = { "拍照", "从相册选取" };
			MultipleDialogUtil.show(this, action3,
					new ActionSheetDialog.OnItemClick() {
						@Override
						public void onItemClick(int position) {
							switch (position) {
							case 0:
								Intent cameraIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								mPhotoPath = "mnt/sdcard/DCIM/Camera/"
										+ getPhotoFileName();
								mPhotoFile = new File(mPhotoPath);
								startActivityForResult(cameraIntent,
										CAMERA_RESULT2);
								break;
							case 1:
								Intent intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								startActivityForResult(intent, 2);
								break;

							default:
								break;
							}
						}
					});
			break;
		case R.id.login:
			// Validation fills username1 and idNum1 from the fields, so it must run before they
			// are copied into the request.
			if (!yanZhengXiaoXi()) break;
			renzRequest = new RenzRequest(this);
			renzRequest.setCityId(cityId);
			renzRequest.setProvinceId(provinceId);
			renzRequest.setCompany(agencyId);
			renzRequest.setHeadImg(icon01PhotoByte);
			renzRequest.setIdntityImg(icon02PhotoByte);
			// The card image travels as the card field; the image strings are null for any slot
			// not picked on this screen.
			renzRequest.setCardImg(icon03PhotoByte);
			renzRequest.setIdentity(idNum1);
			renzRequest.setSex(sex1);
			renzRequest.setStore(storeId);
			renzRequest.setName(username1);
			new HttpConnect().execute(renzRequest, this);
			// The loading dialog is closed in success when a RenZenBean arrives.
			showLoadingDiloag("认证中...");
			break;
		default:
			break;
		}
	}

	/**
	 * 将注册信息添加到本地数据库中
	 */
	public void insertUser(RenZenBean.Data data) {

		// Builds the local record from the server reply (names, image urls, auth status) and from
		// this form (name, gender, ID number, selected ids), with isAuth set to false.
		StaffBean staffBean = new StaffBean();
		staffBean.setProvincial(data.getProvincial());
		staffBean.setStaffImgUrl(data.getStaffImgUrl());
		staffBean.setCredentialsImg(data.getCredentialsImg());
		staffBean.setCardImg(data.getCardImg());
		// The name and ID number are read again from the fields rather than from username1 and
		// idNum1; both hold the same text unless the fields were edited after submitting.
		staffBean.setCnName(username.getText().toString());
		staffBean.setGender(sex1);
		staffBean.setMobile(mobile);
		staffBean.setIdentity(idNum.getText().toString());
		staffBean.setProvinceId(provinceId);
		staffBean.setCityId(cityId);
		staffBean.setAgencyId(agencyId);
		staffBean.setStoreId(storeId);
		staffBean.setStaffNo(userId);
		staffBean.setCityName(data.getCityName());
		staffBean.setAgencyName(data.getAgencyName());
		staffBean.setStore(data.getStore());
		staffBean.setIsAuth(false);
		staffBean.setAuthStatus(data.getAuthStatus());
		UserInfoResolver.insert(this, staffBean);
	}

	/**
	 * 验证信息的可用性
	 */
	private boolean yanZhengXiaoXi() {
		// Checks run company, store, city, province, so with nothing chosen the first prompt is
		// for the company. Name and ID number are read but not checked, so empty values pass.
		username1 = username.getText().toString();
		idNum1 = idNum.getText().toString();
		if (agencyId == null || "".equals(agencyId)) {
			Toast.makeText(this, "请选择公司", 0).show();
			return false;
		}
		if ( storeId == null || "".equals(storeId)) {
			Toast.makeText(this, "请选择门店", 0).show();
			return false;
		}
		if (cityId == null || "".equals(cityId)) {
			Toast.makeText(this, "请选择城市", 0).show();
			return false;
		}
		if (  provinceId == null || "".equals(provinceId)) {
			Toast.makeText(this, "请选择省份", 0).show();
			return false;
		}
		return true;
	}

	/**
	 * init MyPopWindow
	 */
	private void initPopuptWindow(final View anchorView) {
		// Builds a full-screen popup that offers gallery or camera for the slot given by
		// anchorView. The request code depends on that view's id and matches the codes used by the
		// action sheets in onClick.
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		final View popupWindow = layoutInflater.inflate(R.layout.popupwindow,
				null);
		mPopupWindow = new PopupWindow(popupWindow, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		popupWindow.findViewById(R.id.btn_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
		// 图库选择图片
		popupWindow.findViewById(R.id.btn_select_f).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						switch (anchorView.getId()) {

						case R.id.icon01:
							startActivityForResult(intent, 1);
							break;

						case R.id.icon04:
							startActivityForResult(intent, 4);
							break;
						case R.id.icon02:
							startActivityForResult(intent, 2);
							break;
						}

						RenzhengActivity.this.overridePendingTransition(
								R.anim.slide_left_in, R.anim.slide_left_out);
						mPopupWindow.dismiss();

					}
				});
		// 点击照相图标
		popupWindow.findViewById(R.id.btn_camera).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							mPhotoPath = "mnt/sdcard/DCIM/Camera/"
									+ getPhotoFileName();
							mPhotoFile = new File(mPhotoPath);
							switch (anchorView.getId()) {
							case R.id.icon01:
								startActivityForResult(intent, CAMERA_RESULT1);
								break;

							case R.id.icon04:
								startActivityForResult(intent, CAMERA_RESULT4);
								break;
							case R.id.icon02:
								startActivityForResult(intent, CAMERA_RESULT2);
								break;
							}

							// Any exception from starting the camera is dropped before this
							// dismiss, leaving the popup open.
							mPopupWindow.dismiss();
						} catch (Exception e) {

						}
					}
				});
		mPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal, so names read IMG_ then an eight-digit date and six-digit
		// time, plus .jpg. Two shots in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getContentResolver();
		// Cancelled picks or a null intent are ignored, leaving the previous image and string in
		// place. Request codes are checked one after another, and exceptions from any step are
		// printed and dropped.
		if (resultCode == RESULT_OK && data != null) {
			try {
				// A camera head photo comes back as the inline thumbnail, is written to temp.jpg
				// and then goes to the crop step, whose result arrives under code 10.
				if (requestCode == CAMERA_RESULT1) {// 当选择拍照时调用
					File photoFile = getCameraPath(data);
					startPhotoZoom(Uri.fromFile(photoFile), 150, 10);

				}

				if (requestCode == CAMERA_RESULT2) {// 当选择拍照时调用
					// ID and card camera results use the thumbnail bitmap from the "data" extra as
					// is.
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
					getPhotoFromAlbum(bitmap, icon02);
					photoToString(bitmap, 2);
				}

				if (requestCode == CAMERA_RESULT4) {// 当选择拍照时调用
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
					getPhotoFromAlbum(bitmap, icon04);
					photoToString(bitmap, 4);
				}
				if (requestCode == 1) {// 从相册选择
					Uri uri = data.getData();
					startPhotoZoom(uri, 150, 10);
				}
				if (requestCode == 2) {// 从相册选择
					Uri uri = data.getData();
					Bitmap bitmap = getBitMapFromAlbum(uri);
					getPhotoFromAlbum(bitmap, icon02);
					photoToString(bitmap, 2);
				}

				if (requestCode == 4) {// 从相册选择
					Uri uri = data.getData();
					Bitmap bitmap = getBitMapFromAlbum(uri);
					getPhotoFromAlbum(bitmap, icon04);
					photoToString(bitmap, 4);
				}

				// The cropped 150 by 150 head bitmap goes to icon01 and into the head string, flag
				// 1.
				if (requestCode == 10) {// 当拿到裁剪图片时
					if (data != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap photo = extras.getParcelable("data");
							getPhotoFromAlbum(photo, icon01);
							photoToString(photo, 1);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 在手机SD卡上创建照片目录和临时照片文件
	 * 
	 * @return
	 */
	public static File getmCurrentPhotoFile() {
		// Creates the directory and an empty temp.jpg once per process. Later calls return the
		// same File, so each camera head capture overwrites the previous one.
		if (mCurrentPhotoFile == null) {
			// 判断照片目录是否存在
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();// 创建照片的存储目录
			}
			// 如果文件不存在就创建文件
			mCurrentPhotoFile = new File(PHOTO_DIR, "temp.jpg");
			if (!mCurrentPhotoFile.exists()) {
				try {
					mCurrentPhotoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		return mCurrentPhotoFile;
	}

	/**
	 * 拍照后并保存照片
	 * 
	 * @param data
	 * @return
	 */
	private static File getCameraPath(Intent data) {
		// The thumbnail is written as JPEG at quality 100 to the shared temp file, and that same
		// file is returned for the crop intent.
		Bitmap myBitmap = (Bitmap) data.getExtras().get("data");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(getmCurrentPhotoFile());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		myBitmap.compress(CompressFormat.JPEG, 100, fos);
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return getmCurrentPhotoFile();
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri, int size, int requestCode) {
		// Asks the system crop activity for a square (aspect 1:1) of size by size pixels, returned
		// inline as "data". With size 150 the head image is 150 x 150.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);

		// The crop starts only when requestCode is 10, which is also the request code its result
		// comes back under.
		if (requestCode == 10) {
			startActivityForResult(intent, 10);
		}

	}

	/**
	 * 相册选择图片，返回bitmap
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap getBitMapFromAlbum(Uri uri) {
		Bitmap bitmap = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// Looks up the file path for the picked uri in the media store's DATA column and reads the
		// first row.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String imagePath = cursor.getString(column_index);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// A sample size of 10 asks the decoder to shrink each side, so the bitmap stays small
		// before it is shown and Base64-encoded; the decoder may round the factor down to a power
		// of two.
		options.inSampleSize = 10;
		bitmap = BitmapFactory.decodeFile(imagePath, options);

		return bitmap;
	}

	/**
	 * 将图片转换为Base64字符串
	 * 
	 * @param bitmap
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 */
	private void photoToString(Bitmap bitmap, int flag)
			throws IOException, UnsupportedEncodingException {
		// Quality 100 keeps the JPEG as large as the bitmap allows, and the Base64 text is about
		// four thirds of the JPEG's byte count. Base64.DEFAULT also inserts line breaks in the
		// output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		baos.flush();
		baos.close();
		byte[] bt = baos.toByteArray();
		bt = Base64.encode(bt, Base64.DEFAULT);

		// The flag picks the slot: 1 or CAMERA_RESULT1 is head, 2 or CAMERA_RESULT2 is ID, 4 or
		// CAMERA_RESULT4 is card. The card string goes into icon03PhotoByte. Any other value is
		// encoded but stored nowhere.
		if (flag == 1 || flag == CAMERA_RESULT1) {
			icon01PhotoByte = new String(bt);
		}
		if (flag == 2 || flag == CAMERA_RESULT2) {
			icon02PhotoByte = new String(bt);
		}
		if (flag == 4 || flag == CAMERA_RESULT4) {
			icon03PhotoByte = new String(bt);
		}
	}

	/**
	 * 为ImageView赋值相片
	 * 
	 * @param bitmap
	 * @param view
	 */
	private void getPhotoFromAlbum(Bitmap bitmap, ImageView view)
			throws UnsupportedEncodingException, IOException {
		// Despite the declared exceptions, this only sets the bitmap and makes the view visible.
		view.setImageBitmap(bitmap);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Recycles bmExample only if it is set and not already recycled.
		if (bmExample != null && (!bmExample.isRecycled())) {
			bmExample.recycle();
		}
		super.onDestroy();
	}

	private void menuDialog(final String[] array, final int flag) {
		// The flag selects the level: 1 province, 2 city, 3 company, 4 store. All four picker
		// fields are re-enabled first, since any lookup that reached here has finished.
		province.setEnabled(true);
		city.setEnabled(true);
		coporation.setEnabled(true);
		store.setEnabled(true);
		Builder builder = new Builder(this);
		if (flag == 1) {
			builder.setTitle("请选择省份");
		} else if (flag == 2) {
			builder.setTitle("请选择城市");
		} else if (flag == 3) {
			builder.setTitle("请选择公司");
		} else if (flag == 4) {
			builder.setTitle("请选择门店");
		}
		builder.setItems(array, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = array[which];
				// Picking a level resets every level below it to "" and restores its prompt text.
				// For example, choosing a new city clears agencyId and storeId, so the next submit
				// prompts "请选择公司".
				if (flag == 1) {
					province.setText(name);
					provinceId = provinceList.get(which).getId();
					city.setText("请选择城市");
					coporation.setText("请选择公司");
					store.setText("请选择部门");
					cityId = "";
					agencyId = "";
					storeId = "";
				}
				if (flag == 2) {
					city.setText(name);
					cityId = cityList.get(which).getId();
					coporation.setText("请选择公司");
					store.setText("请选择部门");
					agencyId = "";
					storeId = "";
				}
				if (flag == 3) {
					coporation.setText(name);
					agencyId = agencyList.get(which).getId();
					store.setText("请选择部门");
					storeId = "";
				}
				if (flag == 4) {
					store.setText(name);
					storeId = storeList.get(which).getId();
				}

			}
		}).create().show();

	}

	@Override
	public void faild() {
		// Re-enables the four picker fields after a failed request so they can be tapped again.
		super.faild();
		province.setEnabled(true);
		city.setEnabled(true);
		coporation.setEnabled(true);
		store.setEnabled(true);
	}

}
