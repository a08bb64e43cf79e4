/*
 * Shows the signed-in staff member's stored profile and lets them resubmit it for verification.
 * The profile covers name, gender, ID number, a province, city, company and store chain, and three
 * images. init loads the user from UserInfoResolver and binds the views. huiXian then fills the
 * fields, starts the province fetch and unlocks editing according to the stored auth status.
 * Tapping a picker sends an HTTP request with this activity as callback; success() receives the
 * typed result and opens menuDialog, whose choice sets the matching id. Images come back through
 * onActivityResult, are shown and Base64-encoded, and the submit button sends everything in a
 * RenzRequest. A 200 reply is saved locally before the activity finishes.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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

public class PersonalInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Camera request codes. The head photo uses 5, the image shown in icon02 uses 6 and the image
	 * shown in icon04 uses 7. onActivityResult and photoToString branch on these alongside the
	 * album codes 1, 2 and 4 and the crop code 10.
	 */
	public static final int CAMERA_RESULT1 = 5;
	public static final int CAMERA_RESULT2 = 6;
	public static final int CAMERA_RESULT4 = 7;
	public static final int REQEST_CODE_ALBUM = 100;
	public static final int REQEST_CODE_CROP = 101;
	public static final int REQEST_CODE_CROP_RESULT = 102;

	private TextView photo1;
	private TextView photo2;
	private RelativeLayout sexRelative;
	private TextView geren;
	private EditText username;
	private TextView sex;
	private EditText idNum;
	private ImageView icon01;
	private ImageView icon02;
	private ImageView icon04;
	private ImageView shengFen;
	private ImageView chengShi;
	private ImageView gongSi;
	private ImageView mengDian;
	private Button button;
	private ImageView touXiangT;
	private ImageView mengDianT;
	private TextView showCard;
	private TextView province;
	private TextView city;
	private TextView showIdCard;
	private ImageView showImage;
	private ImageView imageIdCard;
	private TextView coporation;
	private TextView store;

	/**
	 * Set to the literal "ChangeStatus" as soon as any of the four pickers is tapped. While
	 * non-null, submit forwards it and faild re-enables the pickers.
	 */
	private String ChangeStatus;
	private PopupWindow mPopupWindow;
	private PopupWindow sexMPopupWindow;
	/**
	 * Folder holding the single temp.jpg that camera thumbnails are written to before cropping.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
	/**
	 * Recorded at each camera launch from getPhotoFileName. The result handling reads the image
	 * from the returned intent's "data" extra instead.
	 */
	private File mPhotoFile;
	private String mPhotoPath;
	/**
	 * Gender code sent on submit, either "M" or "F". It stays null when the stored gender is
	 * neither and the user never picks one.
	 */
	private String sex1;
	/**
	 * Base64 JPEG strings sent on submit. They stay null until an image is chosen in this session,
	 * so an untouched image is sent as null. icon03PhotoByte holds the image shown in icon04.
	 */
	private String icon01PhotoByte;
	private String icon02PhotoByte;
	private String icon03PhotoByte;
	/**
	 * Lists from the latest server reply. menuDialog indexes them by the tapped position, so each
	 * list must be the one its name array was built from.
	 */
	private ArrayList<Store> storeList;
	private ArrayList<Agency> agencyList;
	private ArrayList<Province> provinceList;
	private ArrayList<MyCity> cityList;
	/**
	 * Selected ids, where "" means nothing is chosen. Submit needs all four to be non-empty.
	 * Choosing a higher level in menuDialog clears every level below it.
	 */
	private String provinceId;
	private String cityId;
	private String agencyId;
	private String storeId;
	/**
	 * Snapshot of the stored user taken in init. It drives the initial fill and the image preview
	 * URLs.
	 */
	private StaffBean user;
	private RenzRequest renzRequest;
	/**
	 * Created once in huiXian and reused. Each tap only updates their ids before executing them
	 * again.
	 */
	private CityRequest cityRequest;
	private StoreRequest storeRequest;
	private AgencyRequest agencyRequest;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geren);
		// init must run first, because huiXian reads the user and the bound views.
		init();
		huiXian();
		// The result is set up front, so the caller gets RESULT_OK with fromPersonal=true however
		// this screen is closed.
		Intent intent = new Intent();
		intent.putExtra("fromPersonal", true);
		setResult(RESULT_OK, intent);

	}

	/**
	 * 把已存在的个人属性填写到控件上
	 */
	private void huiXian() {
		// Asynchronous. provinceList stays null until success() stores it, so province taps do
		// nothing until then.
		getProvince();
		cityRequest = new CityRequest(this);
		storeRequest = new StoreRequest(this);
		agencyRequest = new AgencyRequest(this);
		geren.setVisibility(View.VISIBLE);
		username.setText(user.getCnName());
		// Name, gender and ID start locked. The auth-status branches below decide what to unlock.
		username.setEnabled(false);
		username.setOnClickListener(this);

		// Only "M" and "F" are mapped. Any other stored value leaves both sex1 and the label
		// untouched.
		if("M".equals(user.getGender())){
			sex1 = "M";
			sex.setText("男");
		}
		if("F".equals(user.getGender())){
			sex1 = "F";
			sex.setText("女");
		}
		idNum.setText(user.getIdentity());
		idNum.setEnabled(false);
		// The listener is attached after the ID text is filled, so only later edits by the user
		// reveal the submit button.
		idNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				button.setVisibility(View.VISIBLE);

			}
		});
		// Hidden until a click or an edit shows it.
		button.setVisibility(View.GONE);
		
		// Null ids become "" so the length checks below and the submit checks work the same way.
		// For example, a null province id gives "", the province label is left as is, and submit
		// answers with the province prompt.
		provinceId = user.getProvinceId()==null?"":user.getProvinceId();
		cityId = user.getCityId()==null?"":user.getCityId();
		agencyId = user.getAgencyId()==null?"":user.getAgencyId();
		storeId = user.getStoreId()==null?"":user.getStoreId();
		// getProvincial() is dereferenced without a check, so the stored user must carry a
		// provincial object. A name is shown only when both the name and its id are non-empty.
		if(user.getProvincial().getProvincialName()!=null && user.getProvincial().getProvincialName().length()>0 && provinceId.length() >0){
			province.setText(user.getProvincial().getProvincialName());
		}
		if( user.getCityName()!=null && user.getCityName().length()>0 && cityId.length()>0){
			city.setText(user.getCityName());
		}
		if(user.getAgencyName()!=null && user.getAgencyName().length()>0 && agencyId.length()>0){
			coporation.setText(user.getAgencyName());
		}
		if(user.getStore()!=null && user.getStore().length()>0 && storeId.length()>0){
			store.setText(user.getStore());
		}
		if(user.getProvinceId()!=null && user.getProvinceId().length()>0){
			provinceId = user.getProvinceId();
		}
		if(user.getCityId()!=null && user.getCityId().length()>0){
			cityId = user.getCityId();
		}
		if(user.getStoreId()!=null && user.getStoreId().length()>0){
			storeId = user.getStoreId();
		}
		if(user.getAgencyId()!=null && user.getAgencyId().length()>0){
			agencyId = user.getAgencyId();
		}
		// Everything is locked by default; the branches below unlock per status.
		photo1.setEnabled(false);
		showCard.setEnabled(false);
		setSpinnerDisable(province);
		setSpinnerDisable(coporation);
		setSpinnerDisable(store);
		setSpinnerDisable(city);

		
		// Each image falls back to the img_head placeholder when its URL is missing or fails to
		// load.
		UniversalImageLoadTool.disPlay(user.getStaffImgUrl(), icon01, R.drawable.img_head);
		UniversalImageLoadTool.disPlay(user.getCredentialsImg(), icon02, R.drawable.img_head);
		UniversalImageLoadTool.disPlay(user.getCardImg(), icon04, R.drawable.img_head);
		
		UniversalImageLoadTool.disPlay(user.getStaffImgUrl(), icon01, R.drawable.img_head);
		UniversalImageLoadTool.disPlay(user.getCredentialsImg(), icon02, R.drawable.img_head);
		UniversalImageLoadTool.disPlay(user.getCardImg(), icon04, R.drawable.img_head);
		
//		认证中,认证成功都不能编辑标记
		if("2".equals(user.getAuthStatus())){
			shengFen.setVisibility(View.VISIBLE);
			setSpinnerEnable(province);
			chengShi.setVisibility(View.VISIBLE);
			setSpinnerEnable(city);
			gongSi.setVisibility(View.VISIBLE);
			setSpinnerEnable(coporation);
			mengDian.setVisibility(View.VISIBLE);
			setSpinnerEnable(store);
			touXiangT.setVisibility(View.VISIBLE);
			photo1.setEnabled(true);
			mengDianT.setVisibility(View.VISIBLE);
			showCard.setEnabled(true);
			showIdCard.setEnabled(true);
			imageIdCard.setVisibility(View.VISIBLE);
			username.setEnabled(true);
			sex.setEnabled(true);
			sexRelative.setEnabled(true);
			idNum.setEnabled(true);
		} else if("1".equals(user.getAuthStatus())||"0".equals(user.getIsResetPassword())){
			
			shengFen.setVisibility(View.VISIBLE);
			setSpinnerEnable(province);
			chengShi.setVisibility(View.VISIBLE);
			setSpinnerEnable(city);
			gongSi.setVisibility(View.VISIBLE);
			setSpinnerEnable(coporation);
			mengDian.setVisibility(View.VISIBLE);
			setSpinnerEnable(store);
			touXiangT.setVisibility(View.VISIBLE);
			photo1.setEnabled(true);
			mengDianT.setVisibility(View.VISIBLE);
			showCard.setEnabled(true);
			if("0".equals(user.getIsResetPassword())){
				showIdCard.setEnabled(true);
				imageIdCard.setVisibility(View.VISIBLE);
			}else {
				showIdCard.setEnabled(false);
				imageIdCard.setVisibility(View.GONE);
			}
			
			if (user.getCnName()!=null&&user.getCnName().length() > 0) {
				username.setEnabled(false);
			} else {
				username.setEnabled(true);
			}
			
			if (user.getGender()!=null&&user.getGender().length() > 0) {
				sex.setEnabled(false);
				sexRelative.setEnabled(false);
			} else {
				sex.setEnabled(true);
				sexRelative.setEnabled(true);
			}
			
			if (user.getIdentity()!=null&&user.getIdentity().length() > 0) {
				idNum.setEnabled(false);
			} else {
				idNum.setEnabled(true);
			}
			
			
		} else {
			shengFen.setVisibility(View.GONE);
			chengShi.setVisibility(View.GONE);
			gongSi.setVisibility(View.GONE);
			mengDian.setVisibility(View.GONE);
			touXiangT.setVisibility(View.GONE);
			mengDianT.setVisibility(View.GONE);
			imageIdCard.setVisibility(View.GONE);
		}
		
			

	}

	// 初始化控件
	private void init() {
		// The user must be loaded before huiXian reads it.
		user = getStaffBean();
		photo1 = (TextView) findViewById(R.id.photo1);
		photo1.setOnClickListener(this);
		showCard = (TextView) findViewById(R.id.showCard);
		showCard.setOnClickListener(this);
		showIdCard = (TextView) findViewById(R.id.showIdCard);
		imageIdCard = (ImageView) findViewById(R.id.imageIdCard);
		showIdCard.setOnClickListener(this);
		// The ID-image picker and the gender row stay disabled until huiXian decides otherwise.
		showIdCard.setEnabled(false);
		sexRelative = (RelativeLayout) findViewById(R.id.relativeLayout3);
		sexRelative.setEnabled(false);
		photo2 = (TextView) findViewById(R.id.photo2);
		geren = (TextView) findViewById(R.id.geren);
		username = (EditText) findViewById(R.id.username);
		city = (TextView) findViewById(R.id.textCity);

		province = (TextView) findViewById(R.id.textProvince);
		province.setOnClickListener(this);
		city.setOnClickListener(this);

		idNum = (EditText) findViewById(R.id.idNum);
		icon01 = (ImageView) findViewById(R.id.icon01);
		icon02 = (ImageView) findViewById(R.id.icon02);
		icon04 = (ImageView) findViewById(R.id.icon04);
		touXiangT = (ImageView) findViewById(R.id.xg1);
		mengDianT = (ImageView) findViewById(R.id.xg3);

		gongSi = (ImageView) findViewById(R.id.xg2);
		mengDian = (ImageView) findViewById(R.id.xg4);
		shengFen = (ImageView) findViewById(R.id.shengFen);
		chengShi = (ImageView) findViewById(R.id.chengShi);
		button = (Button) findViewById(R.id.login);

		coporation = (TextView) findViewById(R.id.textCompany);
		store = (TextView) findViewById(R.id.textShop);
		coporation.setOnClickListener(this);
		store.setOnClickListener(this);

		sex = (TextView) findViewById(R.id.sex);
		sex.setEnabled(false);

	}

	/**
	 * Reads the current user from the local store on every call, so onClick sees the latest saved
	 * state.
	 */
	public StaffBean getStaffBean() {

		return UserInfoResolver.getCurrentUser(this);
	}

	private void getProvince() {
		// The reply reaches success() as a ProvinceBean, with this activity acting as the
		// callback.
		new HttpConnect().execute(new ProvinceRequest(this), this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/*
	 * 这里是门店
	 */
	private String[] switchArraycs(ArrayList<Store> s) {
		String[] ss = new String[s.size()];
		for (int i = 0; i < s.size(); i++) {
			ss[i] = s.get(i).getName();
		}
		return ss;
	}

	/*
	 * 这里是公司
	 */
	private String[] switchArraya(ArrayList<Agency> s) {
		String[] ss = new String[s.size()];
		for (int i = 0; i < s.size(); i++) {
			ss[i] = s.get(i).getName();
		}
		return ss;
	}

	/*
	 * 这里是省份
	 */
	private String[] switchArrayp(ArrayList<Province> s) {
		String[] ss = new String[s.size()];
		for (int i = 0; i < s.size(); i++) {
			ss[i] = s.get(i).getName();
		}
		return ss;
	}

	/*
	 * 这里是城市
	 */
	private String[] switchArrayc(ArrayList<MyCity> s) {
		String[] ss = new String[s.size()];
		for (int i = 0; i < s.size(); i++) {
			ss[i] = s.get(i).getName();
		}
		return ss;
	}

	@Override
	public void onClick(View v) {
		StaffBean staffBean = getStaffBean();

		// Any handled click reveals submit for a user who is authenticated or has status "2".
		if(staffBean.isIsAuth()||"2".equals(staffBean.getAuthStatus())){
			button.setVisibility(View.VISIBLE);
		}
		
		switch (v.getId()) {

		// 返回按钮
		case R.id.icon03:
			finish();

			break;
		// Both choices end in the 150-pixel square crop. The camera uses code 5 and the album uses
		// code 1, and the cropped bitmap fills icon01 and icon01PhotoByte.
		case R.id.photo1:
			// 头像的照片
			MultipleDialogUtil.show(PersonalInfoActivity.this, new String[] {
					"拍照", "从相册选取" }, new ActionSheetDialog.OnItemClick() {

				@Override
				public void onItemClick(int position) {
					switch (position) {
					case 0:
						Intent cameraIntent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						mPhotoPath = "mnt/sdcard/DCIM/Camera/"
								+ getPhotoFileName();
						mPhotoFile = new File(mPhotoPath);
						startActivityForResult(cameraIntent, CAMERA_RESULT1);
						break;
					case 1:
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						startActivityForResult(intent, 1);
						break;
					default:
						break;
					}

				}
			});

			break;

		case R.id.icon01:
			showImageDialog(user.getStaffImgUrl());
			break;

		case R.id.relativeLayout3:
			// 性别选择
			button.setVisibility(View.VISIBLE);
			// The choice updates both the sent code and the label.
			MultipleDialogUtil.show(this, new String[] { "男", "女" },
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
							}

						}
					});

			break;
		case R.id.textProvince:
			// 显示请求省份
			if (provinceList != null && provinceList.size() > 0) {
				ChangeStatus = "ChangeStatus";
				province.setEnabled(false);
				String[] p1 = switchArrayp(provinceList);
				menuDialog(p1, 1);
			}
			break;
		case R.id.textCity:
			// 显示请求城市
			ChangeStatus = "ChangeStatus";
			city.setEnabled(false);
			cityRequest.setProvId(provinceId);
			new HttpConnect().execute(cityRequest, this);
			break;

		case R.id.textCompany:
			ChangeStatus = "ChangeStatus";
			coporation.setEnabled(false);
			// Companies are requested by cityId alone.
			agencyRequest.setCityId(cityId);
			new HttpConnect().execute(agencyRequest, this);

			break;
		case R.id.textShop:
			ChangeStatus = "ChangeStatus";
			store.setEnabled(false);
			// Stores are requested by both company and city.
			storeRequest.setAgencyId(agencyId);
			storeRequest.setCityId(cityId);
			new HttpConnect().execute(storeRequest, this);

			break;
		case R.id.icon04:
			showImageDialog(user.getCardImg());
			break;
		case R.id.icon02:
			showImageDialog(user.getCredentialsImg());
			break;
		case R.id.showCard:
			// Camera (code 7) or album (code 4). Either way the image fills icon04 and
			// icon03PhotoByte without cropping.
			MultipleDialogUtil.show(PersonalInfoActivity.this, new String[] {
					"拍照", "从相册选取" }, new ActionSheetDialog.OnItemClick() {

				@Override
				public void onItemClick(int position) {
					switch (position) {
					case 0:
						Intent cameraIntent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						mPhotoPath = "mnt/sdcard/DCIM/Camera/"
								+ getPhotoFileName();
						mPhotoFile = new File(mPhotoPath);
						startActivityForResult(cameraIntent, CAMERA_RESULT4);
						break;
					case 1:
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						startActivityForResult(intent, 4);
						break;
					default:
						break;
					}

				}
			});
			break;
		case R.id.showIdCard:
			// Camera (code 6) or album (code 2). Either way the image fills icon02 and
			// icon02PhotoByte without cropping.
			MultipleDialogUtil.show(PersonalInfoActivity.this, new String[] {
					"拍照", "从相册选取" }, new ActionSheetDialog.OnItemClick() {

				@Override
				public void onItemClick(int position) {
					switch (position) {
					case 0:
						Intent cameraIntent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						mPhotoPath = "mnt/sdcard/DCIM/Camera/"
								+ getPhotoFileName();
						mPhotoFile = new File(mPhotoPath);
						startActivityForResult(cameraIntent, CAMERA_RESULT2);
						break;
					case 1:
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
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
			// Checked in the order province, city, company, store, so only the first missing level
			// is reported. For example, with a province and city chosen but no company, the
			// company prompt is shown.
			if (provinceId != null && !"".equals(provinceId)) {
				if (cityId != null && !"".equals(cityId)) {
					if (agencyId != null && !"".equals(agencyId)) {
						if (storeId != null && !"".equals(storeId)) {
							renzRequest = new RenzRequest(this);
							if (ChangeStatus != null) {
								renzRequest.setChangeStatus(ChangeStatus);
							}
							renzRequest.setCityId(cityId);
							renzRequest.setProvinceId(provinceId);
							renzRequest.setCompany(agencyId);
							renzRequest.setHeadImg(icon01PhotoByte);
							renzRequest.setIdntityImg(icon02PhotoByte);
							renzRequest.setCardImg(icon03PhotoByte);
							renzRequest.setIdentity(idNum.getText().toString());
							renzRequest.setSex(sex1);
							renzRequest.setStore(storeId);
							renzRequest.setName(username.getText().toString());
							renzRequest.setAgencyId(agencyId);
							renzRequest.setStoreId(storeId);
							new HttpConnect().execute(renzRequest, this);
							// Blocks a double submit. success() dismisses the loading dialog when
							// a reply arrives.
							button.setEnabled(false);
							showLoadingDiloag("提交中...");
						} else {
							Toast.makeText(this, "请选择门店", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(this, "请选择公司", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}

	/**
	 * 把TextView的背景改为灰色并允许选择
	 * 
	 * @param textView
	 */
	private void setSpinnerEnable(TextView textView) {
		// Uses the same drawable as setSpinnerDisable; the two differ only in the enabled flag.
		textView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.disable));
		textView.setEnabled(true);
	}

	/**
	 * 把TextView的背景颜色改为灰色并不让选择
	 * 
	 * @param textView
	 */
	private void setSpinnerDisable(TextView textView) {
		textView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.disable));
		textView.setEnabled(false);
	}

	/**
	 * 出现弹出框
	 * 
	 * @param v1
	 */
	private void initPopuptWindow(final View v1) {
		// 获取LayoutInflater实例
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View popupWindow = mLayoutInflater
				.inflate(R.layout.popupwindow, null);
		// 创建PopupWindow实例，-1表示宽高铺满整个页面
		mPopupWindow = new PopupWindow(popupWindow, -1, -1);
		// 设置动画效果
		this.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
		View btn_cancel = popupWindow.findViewById(R.id.btn_cancel);
		View btn_select_f = popupWindow.findViewById(R.id.btn_select_f);
		View btn_camera = popupWindow.findViewById(R.id.btn_camera);
		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				mPopupWindow.dismiss();
			}
		});
		// 打开相册
		btn_select_f.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");

					// Album codes: photo1 uses 1, showCard uses 4 and showIdCard uses 2. Any other
					// view launches nothing.
					switch (v1.getId()) {
					case R.id.photo1:

						startActivityForResult(intent, 1);
						break;
					case R.id.showCard:

						startActivityForResult(intent, 4);
						break;
					case R.id.showIdCard:
						
						startActivityForResult(intent, 2);
						break;
					default:
						break;

					}

					PersonalInfoActivity.this.overridePendingTransition(
							R.anim.slide_left_in, R.anim.slide_left_out);
					// 销毁弹出框
					mPopupWindow.dismiss();
				}
			
		});
		// 照相
		btn_camera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					mPhotoPath = "mnt/sdcard/DCIM/Camera/"
							+ getPhotoFileName();

					mPhotoFile = new File(mPhotoPath);

					// Camera codes: photo1 uses CAMERA_RESULT1, showCard uses CAMERA_RESULT4 and
					// showIdCard uses CAMERA_RESULT2.
					switch (v1.getId()) {
					case R.id.photo1:

						startActivityForResult(intent, CAMERA_RESULT1);

						break;
					case R.id.showCard:

						startActivityForResult(intent, CAMERA_RESULT4);
						break;
					case R.id.showIdCard:
						startActivityForResult(intent, CAMERA_RESULT2);
						break;
					default:
						break;
					}
					// 销毁弹出框
					mPopupWindow.dismiss();

				} catch (Exception e) {

				}
			}
		});
		// Anchored to v1's window and aligned to the bottom.
		mPopupWindow.showAtLocation(v1, Gravity.BOTTOM, 0, 0);
	}

	// 动态获取系统时间，并把时间做为图片的名字

	private String getPhotoFileName() {
		// The quoted IMG is literal text, so names read IMG_yyyyMMdd_HHmmss.jpg. Two shots in the
		// same second get the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	// 拍照或者从相册获得到的图片资源
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		getContentResolver();
		// Cancelled picks and results with no intent are ignored. Any exception is printed and
		// swallowed, so a failed decode keeps the previous image and string.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				try {
					// 从相册获得到的图片
					if (requestCode == 1) {
						Uri uri = data.getData();

						// An album head photo is not used directly. It goes through a square
						// 150-pixel crop whose result returns with code 10.
						startPhotoZoom(uri, 150, 2);

					} else if (requestCode == 2) {
						// 这里是身份证也是直接从相册获得的图片
						Uri uri = data.getData();

						// Album images for icon02 and icon04 are decoded at half size, shown, then
						// encoded with the flag that routes them to the right field.
						Bitmap bitMapFromAlbum = getBitMapFromAlbum(uri);
						getPhotoFromAlbum(bitMapFromAlbum, icon02);
						photoToString(bitMapFromAlbum, 2);
					} else if (requestCode == 4) {
						// 从相册获得到的图片
						Uri uri = data.getData();

						Bitmap bitMapFromAlbum = getBitMapFromAlbum(uri);
						getPhotoFromAlbum(bitMapFromAlbum, icon04);

						photoToString(bitMapFromAlbum, 4);
					}
					// 裁剪后的头像
					if (requestCode == 10 && data != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap bt = (Bitmap) extras.getParcelable("data");
							getPhotoFromAlbum(bt, icon01);
							photoToString(bt, 1);

						}
					}
					// 相机拍出来的照片资源
					if (requestCode == PersonalInfoActivity.CAMERA_RESULT1) {

						// The camera thumbnail is saved to temp.jpg so that crop can read it by
						// file URI. When the save fails, null is returned and no crop starts.
						File bitMapFromcamera = getCameraPath(data);
						if (bitMapFromcamera != null) {
							startPhotoZoom(Uri.fromFile(bitMapFromcamera), 150, 2);
						}

					}
					if (requestCode == PersonalInfoActivity.CAMERA_RESULT2) {
						// 这里是身份证是要通过相机录制出来的

						Bitmap bm = (Bitmap) data.getParcelableExtra("data");
						getPhotoFromAlbum(bm, icon02);
						photoToString(bm, 2);
					}
					if (requestCode == PersonalInfoActivity.CAMERA_RESULT4) {

						Bitmap bm = (Bitmap) data.getParcelableExtra("data");
						getPhotoFromAlbum(bm, icon04);
						photoToString(bm, 4);
					}

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}

	// 从相册获得图片的代码区
	private Bitmap getBitMapFromAlbum(Uri uri) {
		// Resolves the content URI to a file path through the shared _data column. An empty cursor
		// makes getString throw, which onActivityResult catches.
		String[] proj = { MediaStore.Audio.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);

		Options options = new Options();
		options.inJustDecodeBounds = false; // 解码并返回bitmap对象
		// Halves each side, so a 4000×3000 photo decodes at 2000×1500, a quarter of the pixels.
		options.inSampleSize = 2; // 图片宽高缩小为原来的二分之一
		Bitmap bitmap = BitmapFactory.decodeFile(img_path, options);
		return bitmap;
	}

	/**
	 * Shared by every instance in the process and created once. Each camera capture overwrites the
	 * same temp.jpg.
	 */
	private static File mCurrentPhotoFile;// The photo is stored in this file.

	// 拍照图片的代码区
	public static File getmCurrentPhotoFile() {

		if (mCurrentPhotoFile == null) {
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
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

	private static File getCameraPath(Intent data) {
		// Requires the camera result to carry a "data" bitmap extra.
		Bitmap myBitmap = (Bitmap) data.getExtras().get("data");
		File myCurrentFile = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(getmCurrentPhotoFile());

			// Quality 100 keeps the thumbnail's detail for the crop step.
			myBitmap.compress(CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		myCurrentFile = getmCurrentPhotoFile();
		return myCurrentFile;

	}

	private void startPhotoZoom(Uri uri, int size, int recode) {

		// Sends a 1:1 crop request at size×size pixels with the bitmap returned in extras. recode
		// 2 and 10 both launch it with result code 10; any other value launches nothing.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是裁剪后输出图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		if (recode == 2) {
			startActivityForResult(intent, 10);
		} else if (recode == 10) {
			startActivityForResult(intent, 10);
		}
	}

	private void photoToString(Bitmap bitMapFromAlbum, int flag)
			throws IOException, UnsupportedEncodingException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Produces a JPEG at quality 100, then Base64 DEFAULT text, which breaks lines every 76
		// characters.
		bitMapFromAlbum.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		baos.flush();
		baos.close();
		byte[] homeImgByte = Base64.encode(baos.toByteArray(),
				android.util.Base64.DEFAULT);

		// Flag routing: 1 or 5 fills the head string, 2 or 6 the icon02 string, and 4 or 7 the
		// icon04 string. Other flags are encoded and then dropped.
		if (flag == 1 || flag == PersonalInfoActivity.CAMERA_RESULT1) {
			icon01PhotoByte = new String(homeImgByte);
		}
		if (flag == 2 || flag == PersonalInfoActivity.CAMERA_RESULT2)
			icon02PhotoByte = new String(homeImgByte);

		if (flag == 4 || flag == PersonalInfoActivity.CAMERA_RESULT4) {
			icon03PhotoByte = new String(homeImgByte);
		}

	}

	/**
	 * 在控件上显示图片
	 * 
	 * @param bitmap 要显示的图片
	 * @param imageView 显示的控件
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	private void getPhotoFromAlbum(Bitmap bitmap, ImageView imageView)
			throws UnsupportedEncodingException, IOException {

		// Forces the view visible in case the layout hides it.
		imageView.setImageBitmap(bitmap);
		imageView.setVisibility(View.VISIBLE);

	}

	@Override
	public void success(Object object) {
		// Every reply dismisses the loading dialog first. The types are checked with independent
		// ifs, but each reply matches at most one.
		cancelLoadingDiloag();
		// 请求省份数据
		if (object instanceof ProvinceBean) {
			ProvinceBean pb = (ProvinceBean) object;
			if (pb.getData() != null) {

				// Provinces are only cached here; the dialog opens on the next province tap.
				provinceList = pb.getData();

			}

		}
		if (object instanceof CityBean) {
			CityBean pc = (CityBean) object;

			if (pc.getData() != null) {
				cityList = pc.getData();
				// City, company and store replies open their picker right away, with flags 2, 3
				// and 4.
				String[] c1 = switchArrayc(cityList);
				menuDialog(c1, 2);
			}
		}
		if (object instanceof RenZenBean) {
			RenZenBean rb = (RenZenBean) object;
			// Only code 200 saves and closes. Any other code leaves the screen open.
			if ("200".equals(rb.getRCode())) {
				insertUser(rb.getData());
				finish();
			}

		}

		// 请求公司数据
		if (object instanceof AgencyBean) {
			AgencyBean ab = (AgencyBean) object;
			if (ab.getData() != null) {
				agencyList = ab.getData();
				String[] agencyArray = switchArraya(agencyList);
				menuDialog(agencyArray, 3);
			}
		}
		if (object instanceof StoreBean) {

			StoreBean sb = (StoreBean) object;
			if (sb.getData() != null) {
				storeList = sb.getData();
				String[] cs = switchArraycs(storeList);
				menuDialog(cs, 4);
			}

		}

	}

	/*
	 * 把保存用户信息数据放到数据库里面
	 */
	public void insertUser(RenZenBean.Data rb) {
		// Builds a fresh StaffBean from the reply, but takes the four ids from this screen's
		// selections. Fields set on neither side keep StaffBean's defaults.
		StaffBean sb = new StaffBean();

		sb.setAuthStatus(rb.getAuthStatus());

		sb.setProvincial(rb.getProvincial());
		sb.setStaffImgUrl(rb.getStaffImgUrl());
		sb.setCredentialsImg(rb.getCredentialsImg());
		sb.setCardImg(rb.getCardImg());
		sb.setCnName(rb.getCnName());
		sb.setGender(rb.getGender());
		sb.setMobile(rb.getMobile());
		sb.setIdentity(rb.getIdentity());
		sb.setProvinceId(provinceId);

		sb.setCityId(cityId);
		sb.setStaffNo(rb.getStaffNo());
		sb.setCityName(rb.getCityName());
		sb.setAgencyName(rb.getAgencyName());
		sb.setStore(rb.getStore());
		sb.setAgencyId(agencyId);
		sb.setStoreId(storeId);
		sb.setIsAuth(rb.isIsAuth());

		UserInfoResolver.insert(this, sb);

	}

	@Override
	public void faild() {
		super.faild();
		// Picker labels are re-enabled only once a picker has been tapped; otherwise the
		// status-based locks are left alone.
		if (ChangeStatus != null) {
			province.setEnabled(true);
			city.setEnabled(true);
			coporation.setEnabled(true);
			store.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();

	}

	/**
	 * 
	 * 弹出选择对话框
	 * 
	 * @param array
	 * @param flag
	 */
	private void menuDialog(final String[] array, final int flag) {// array为代表字符串数组，flag代表一个标志
		// Re-enables all four labels that the tap handlers disabled before fetching.
		province.setEnabled(true);
		city.setEnabled(true);
		coporation.setEnabled(true);
		store.setEnabled(true);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// 标志为1时弹出省份选择对话框，2城市，3公司，4门店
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
			public void onClick(DialogInterface dialog, int which) {
				String string = array[which];

				// Picking a level resets every level below it to "" and to its prompt text. For
				// example, choosing the city at position 3 sets cityId to cityList.get(3).getId()
				// and clears the company and store, so submit then asks for a company.
				if (flag == 1) {
					province.setText(string);
					provinceId = provinceList.get(which).getId();
					city.setText("请选择城市");
					coporation.setText("请选择公司");
					store.setText("请选择部门");
					cityId = "";
					agencyId = "";
					storeId = "";

				}
				if (flag == 2) {
					city.setText(string);
					cityId = cityList.get(which).getId();
					coporation.setText("请选择公司");
					store.setText("请选择部门");
					agencyId = "";
					storeId = "";

				}
				if (flag == 3) {
					coporation.setText(string);
					agencyId = agencyList.get(which).getId();
					store.setText("请选择部门");
					storeId = "";

				}
				if (flag == 4) {
					store.setText(string);
					storeId = storeList.get(which).getId();

				}
			}
		});
		builder.create().show();
	}

	/**
	 * 
	 * @param url
	 *            显示图片的url
	 */
	private void showImageDialog(String url) {
		// A null or empty URL shows a toast instead of a dialog. Tapping the enlarged image closes
		// the dialog.
		if (url != null && url.length() > 0) {
			final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
			dialog.setContentView(R.layout.showimage);
			showImage = (ImageView) dialog.findViewById(R.id.showImage);
			showImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			UniversalImageLoadTool.disPlay(url, showImage, R.drawable.img_head);

			dialog.show();
		} else {
			Toast.makeText(this, "没有显示的图片,赶快上传吧", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Bottom popup offering male, female or cancel. Each button writes sex1 and then dismisses the
	 * popup.
	 */
	private void sexInitPopuptWindow(final View v1) {
		// 获取LayoutInflater实例
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View popupWindow = mLayoutInflater.inflate(R.layout.sexmpopupwindow,
				null);
		// 创建PopupWindow实例，-1表示宽高铺满整个页面
		sexMPopupWindow = new PopupWindow(popupWindow, -1, -1);
		// 设置动画效果
		this.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
		View btn_cancel = popupWindow.findViewById(R.id.btn_cancel);
		View btn_men = popupWindow.findViewById(R.id.btn_men);
		View btn_women = popupWindow.findViewById(R.id.btn_women);
		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				sex1 = "M";
				sexMPopupWindow.dismiss();
			}
		});
		// 男
		btn_men.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				sex1 = "M";
				sex.setText("男");
				sexMPopupWindow.dismiss();
			}
		});
		// 女
		btn_women.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				sex1 = "F";
				sex.setText("女");
				sexMPopupWindow.dismiss();

			}
		});
		sexMPopupWindow.showAtLocation(v1, Gravity.BOTTOM, 0, 0);
	}

}
