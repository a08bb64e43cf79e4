/*
 * Shows a registered customer's details, lets the user pick one of two arrival modes, then posts
 * that choice and returns the result to the caller. onCreate reads screen metrics that the
 * animations use as pivots. initView then binds the views and, when the intent carries a
 * CunstomerRegist, fills the labels and prepares a PostRegistReq with its estate and registration
 * ids. Tapping the selector row flips the open flag and runs playanimation or closeanimation to
 * unfold or fold the option panel. Picking an option sets regType, and commit sends the request
 * through HttpConnect, whose outcome arrives in dataResult or faild.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.bean.CunstomerRegist;
import com.jalratix.ec.liandong.bean.PostEstRegistBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.PostRegistReq;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 到场确认
 * 
 * @ClassName: Regist2FieldActivity
 * 
 */
public class Regist2FieldActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView topTitle;
	private ImageButton back;
	private LinearLayout hiddenview;
	private ImageView field_type;
	private RelativeLayout type_select_lay;
	private LinearLayout v1;
	private LinearLayout v2;
	private TextView item01;
	private TextView item02;
	private Button commit;
	private TextView client_mobile;
	private TextView client_name;
	private TextView staff_name;
	/**
	 * Filled in onCreate from the default display; its density and width feed the animation pivots
	 * below.
	 */
	private DisplayMetrics dm = new DisplayMetrics();
	private int height_cell;
	private int width_half;
	/**
	 * Tracks whether the option panel is unfolded; it is flipped before each animation starts so
	 * closeanimation's end listener can tell whether a reopen happened meanwhile.
	 */
	private boolean open = false;
	private CunstomerRegist cunstomerRegist;
	private PostRegistReq postRegistReq;
	/**
	 * Arrival mode sent to the server: 0 means nothing is picked yet and blocks commit, while
	 * setRegist2FieldType stores 2 for the first option and 1 for the second.
	 */
	private int regType = 0;
	/**
	 * Intent keys shared with the caller: REGISTINFO carries the record in, and POSITION is echoed
	 * back on success.
	 */
	public final static String POSITION = "position";
	public final static String REGISTINFO = "registInfo";
	private TextView text_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist2field);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// One 50dp row in pixels; at density 2.0 this is 100 px, used as v1's bottom pivot when
		// opening.
		height_cell = (int) (50 * dm.density);
		// Horizontal centre of the screen, e.g. 540 on a 1080 px wide display, so both options
		// scale out from the middle.
		width_half = dm.widthPixels / 2;
		initView();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("到场确认");
		back = (ImageButton) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		client_mobile = (TextView) findViewById(R.id.client_mobile);
		client_name = (TextView) findViewById(R.id.client_name);
		staff_name = (TextView) findViewById(R.id.staff_name);
		type_select_lay = (RelativeLayout) findViewById(R.id.type_select_lay);
		type_select_lay.setOnClickListener(this);
		field_type = (ImageView) findViewById(R.id.field_type);
		hiddenview = (LinearLayout) findViewById(R.id.hiddenview);
		v1 = (LinearLayout) findViewById(R.id.v1);
		v1.setOnClickListener(this);
		v2 = (LinearLayout) findViewById(R.id.v2);
		v2.setOnClickListener(this);
		text_type = (TextView) findViewById(R.id.text_type);
		item01 = (TextView) findViewById(R.id.item01);
		item02 = (TextView) findViewById(R.id.item02);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		cunstomerRegist = (CunstomerRegist) getIntent().getSerializableExtra(
				REGISTINFO);
		if (cunstomerRegist != null) {
			initData();
			// The request is only built when a record was passed in; commit later fills in the
			// mode before sending it.
			postRegistReq = new PostRegistReq(this, this);
			postRegistReq.setEstId(cunstomerRegist.getEstId());
			postRegistReq.setRegId(cunstomerRegist.getRegId());
			// 埋点
			EventLogReq.event("my011", this);
		}
	}

	/**
	 * 填充客户及中介信息
	 * 
	 */
	private void initData() {
		StringBuilder sb = new StringBuilder(
				cunstomerRegist.getCustomerMobile());
		// Numbers longer than 10 characters get indices 4 to 7 masked, so 12345678901 becomes
		// 1234****901; shorter ones are shown unchanged.
		if (sb.length() > 10)
			sb.replace(4, 8, "****");
		client_mobile.setText(sb.toString());
		client_name.setText(cunstomerRegist.getCustomerName());
		staff_name.setText(cunstomerRegist.getStaff().getCnName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			setResult(RESULT_CANCELED);
			break;
		case R.id.type_select_lay:
			if (open) {
				/**
				 * 关闭动画
				 */
				open = false;
				closeanimation();
			} else {
				/**
				 * 播放动画
				 */
				open = true;
				playanimation();
			}
			break;
		case R.id.v1:
			setRegist2FieldType(0);
			break;
		case R.id.v2:
			setRegist2FieldType(1);
			break;
		case R.id.commit:
			// Forces a choice, since regType starts at 0 and only setRegist2FieldType changes it.
			if (regType == 0) {
				CommonToast.showToast(Regist2FieldActivity.this, "请选择到场方式");
				return;
			}
			postRegistReq.setRegMode(String.valueOf(regType));
			showLoadingDiloag("确认到场...");
			new HttpConnect().execute(postRegistReq, Regist2FieldActivity.this);
			break;
		}
	}

	@Override
	public void dataResult(Object object) {
		super.dataResult(object);
		cancelLoadingDiloag();
		if (object instanceof PostEstRegistBean) {
			PostEstRegistBean postEstRegistBean = (PostEstRegistBean) object;
			// Only the string code "200" counts as success; any other code shows the server's
			// message and keeps the screen open.
			if ("200".equals(postEstRegistBean.getRCode())) {
				CommonToast.showToast(Regist2FieldActivity.this, "确认成功");
				Intent intent = new Intent();
				// Returns the list position the caller passed in (0 if absent) with RESULT_OK so
				// the caller can update that entry.
				intent.putExtra(POSITION, getIntent()
						.getIntExtra(POSITION, 0));
				setResult(RESULT_OK, intent);
				finish();
			} else {
				CommonToast.showToast(Regist2FieldActivity.this,
						postEstRegistBean.getRMessage());
			}
		}
	}

	@Override
	public void faild() {
		super.faild();
		cancelLoadingDiloag();
		CommonToast.showToast(Regist2FieldActivity.this, "失败请重试");
	}

	/**
	 * 设置到场方式
	 * 
	 * @param type
	 */
	private void setRegist2FieldType(int type) {
		// Both labels are reset first so only the newly chosen one ends up highlighted; any type
		// other than 0 or 1 leaves both plain and regType unchanged.
		item01.setTextColor(getResources().getColor(R.color.less_black));
		item02.setTextColor(getResources().getColor(R.color.less_black));
		switch (type) {
		case 0:
			regType = 2;
			item01.setTextColor(getResources().getColor(R.color.yellow));
			text_type.setText("中介陪同到场");
			break;
		case 1:
			regType = 1;
			item02.setTextColor(getResources().getColor(R.color.yellow));
			text_type.setText("客户单独到场");
			break;
		default:
			break;
		}
	}

	/**
	 * anime to open
	 * 
	 */
	private void playanimation() {
		/**
		 * 使内容可见 设置动画效果 横向以中点为中心扩张 纵向展开
		 */
		hiddenview.setVisibility(View.VISIBLE);

		// 内容展开 使内容可见 需要measure才能有高度
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		hiddenview.measure(w, h);
		// The panel may be GONE with no laid-out height, so it is measured unconstrained here to
		// learn the height it will grow to.
		final int finalHeight = hiddenview.getMeasuredHeight();
		// Drives the panel's layout height from 0 through half to full, one step per frame,
		// pushing the content below down as it opens.
		ValueAnimator vamove = ValueAnimator.ofInt(0, finalHeight / 2,
				finalHeight);
		vamove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int h = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = hiddenview
						.getLayoutParams();
				layoutParams.height = h;
				hiddenview.setLayoutParams(layoutParams);
			}
		});

		// 设置动画基点
		ViewHelper.setPivotX(v1, width_half);
		// v1 pivots on its bottom edge and v2 on its top edge, so the two rows fold open from the
		// line between them while rotationX tilts them in opposite directions.
		ViewHelper.setPivotY(v1, height_cell);
		ViewHelper.setPivotX(v2, width_half);
		ViewHelper.setPivotY(v2, 0);

		// 添加动画执行对象
		AnimatorSet set = new AnimatorSet();
		// All animators share one set so the arrow rotation, height change and row flips start and
		// end together.
		set.playTogether(
				ObjectAnimator.ofFloat(field_type, "rotation", 0f, 180f),
				vamove,
				ObjectAnimator.ofFloat(v1, "scaleX", 0.75f, 0.97f),
				ObjectAnimator.ofFloat(v1, "scaleY", 0f, 1f),
				ObjectAnimator.ofFloat(v1, "rotationX", -90f, -10f),
				ObjectAnimator.ofFloat(v2, "scaleX", 0.75f, 0.97f),
				ObjectAnimator.ofFloat(v2, "scaleY", 0f, 1f),
				ObjectAnimator.ofFloat(v2, "rotationX", 90f, 10f));
		set.setDuration(DURATION).start();
	}

	/**
	 * anime to close
	 * 
	 */
	private void closeanimation() {
		// Uses the current laid-out height rather than measuring, so the fold starts from what is
		// on screen.
		final int finalHeight = hiddenview.getHeight();
		ValueAnimator vamove = ValueAnimator.ofInt(finalHeight,
				finalHeight / 2, 0);
		vamove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int h = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = hiddenview
						.getLayoutParams();
				layoutParams.height = h;
				hiddenview.setLayoutParams(layoutParams);
			}
		});
		vamove.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hides the panel only if open is still false when the fold ends, so a tap during
				// the animation that reopens the panel leaves it visible.
				if (!open)
					hiddenview.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		// 设置动画基点
		ViewHelper.setPivotX(v1, width_half);
		// Unlike opening, v1's bottom pivot comes from its actual height instead of height_cell.
		ViewHelper.setPivotY(v1, v1.getHeight());
		ViewHelper.setPivotX(v2, width_half);
		ViewHelper.setPivotY(v2, 0);

		// 添加动画执行对象
		AnimatorSet set = new AnimatorSet();

		set.playTogether(
				ObjectAnimator.ofFloat(field_type, "rotation", 180f, 0f),
				vamove,
				ObjectAnimator.ofFloat(v1, "scaleX", 0.97f, 0.75f),
				ObjectAnimator.ofFloat(v1, "scaleY", 1f, 0f),
				ObjectAnimator.ofFloat(v1, "rotationX", -10f, -90f),
				ObjectAnimator.ofFloat(v2, "scaleX", 0.97f, 0.75f),
				ObjectAnimator.ofFloat(v2, "scaleY", 1f, 0f),
				ObjectAnimator.ofFloat(v2, "rotationX", 10f, 90f));
		set.setDuration(DURATION).start();
	}

	/**
	 * Length in milliseconds of both the open and the close animation sets.
	 */
	private static final int DURATION = 500;
}
