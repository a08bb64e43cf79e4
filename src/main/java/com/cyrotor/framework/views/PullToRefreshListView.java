/*
 * A ListView with a pull-down header and a load-more footer, driven by a small state machine in
 * the state field. onTouchEvent moves between DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH as the
 * finger moves and starts DOWN_REFRESHING on release. onScrollStateChanged and the footer click
 * start UP_REFRESHING through pullUpRefresh. Each state change goes through switchoverHeaderView
 * or switchoverFooterView to update the views, and OnRefreshListener is told when a refresh
 * starts. The caller ends either refresh with onRefreshComplete, which returns the state to DONE;
 * until then no new refresh can start.
 */
package com.cyrotor.framework.views;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrotor.framework.R;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 
 * The list always has exactly one header row (the pull-down header, hidden above the top while
 * idle), so adapter rows start at position 1. A footer row comes after the adapter rows and shows
 * load-more progress, or "no more" once setRefreshMore(false) is called.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 列表状态. DOWN_REFRESHING and UP_REFRESHING last until onRefreshComplete().
	 */
	public enum State {
		/** 空闲 */
		DONE,
		/** 下拉中，未到释放刷新的距离 */
		PULL_TO_REFRESH,
		/** 下拉已超过刷新距离，松开即刷新 */
		RELEASE_TO_REFRESH,
		/** 下拉刷新中 */
		DOWN_REFRESHING,
		/** 上拉加载更多中 */
		UP_REFRESHING
	}

	/**
	 * 刷新回调
	 */
	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onPullDownRefresh();

		/** 上拉加载更多 */
		void onPullUpRefresh();
	}

	/** 实际下拉距离与头部移动距离的比例 */
	private final static int RATIO = 3;

	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Natural height of the header content, measured once in init; it sets both the hidden offset
	 * and the pull distance needed to refresh.
	 */
	private int headContentHeight;

	private View footView;
	private View mPullFooterView;
	private ProgressBar footerProgressBar;
	private TextView footerTipsTextView;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	/** 是否已记录下拉起点 */
	private boolean isRecored;
	/**
	 * Finger Y where the current pull started; every pull distance is measured from here.
	 */
	private int startY;
	/**
	 * Updated by onScroll; 0 means the header row is the first visible row, so the list is at its
	 * top and a pull may start.
	 */
	private int firstItemIndex;
	/** 从释放刷新退回到下拉刷新 */
	private boolean isBack;

	/**
	 * Read and changed by touch, scroll and completion code alike; DOWN_REFRESHING and
	 * UP_REFRESHING block all pulls until onRefreshComplete.
	 */
	private State state = State.DONE;
	/** 是否还有更多数据 */
	private boolean refreshMore = false;
	/** 是否可以下拉刷新 */
	private boolean pullDown = true;

	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// 头部
		headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The header is not laid out yet at this point, so its height has to be measured by hand.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		// A top padding of minus its own height pushes the header fully above the list top while
		// idle.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		// Not selectable, so taps on the header never reach OnItemClickListener.
		addHeaderView(headView, null, false);

		// 底部
		footView = inflater.inflate(R.layout.pull_to_refresh_footer, this, false);
		mPullFooterView = footView.findViewById(R.id.mPullFooterView);
		footerProgressBar = (ProgressBar) footView.findViewById(R.id.footerProgressBar);
		footerTipsTextView = (TextView) footView.findViewById(R.id.footerTipsTextView);
		// Hidden until the caller says whether more data exists.
		mPullFooterView.setVisibility(View.GONE);
		mPullFooterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pullUpRefresh();
			}
		});
		addFooterView(footView, null, false);

		setOnScrollListener(this);

		// Turns the arrow half a turn in 250 ms when the pull passes the refresh distance;
		// fill-after keeps it turned once the animation ends.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		// Turns the arrow back in 200 ms when the finger pushes back under the refresh distance.
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停止时最后一条数据可见则加载更多
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - getFooterViewsCount() - 1) {
			pullUpRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (pullDown) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is only recorded when the list is at its top, so touches in a scrolled
				// list are left to normal scrolling.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release during either refresh leaves the state alone; only the record flags
				// are reset.
				if (state != State.DOWN_REFRESHING && state != State.UP_REFRESHING) {
					if (state == State.PULL_TO_REFRESH) {
						// 未到刷新距离，收回头部
						state = State.DONE;
						switchoverHeaderView();
					} else if (state == State.RELEASE_TO_REFRESH) {
						state = State.DOWN_REFRESHING;
						switchoverHeaderView();
						if (refreshListener != null) {
							// The listener is called after the header already shows the loading
							// row.
							refreshListener.onPullDownRefresh();
						}
					}
				}
				// Cleared so the next gesture records a fresh startY.
				isRecored = false;
				isBack = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();

				// Covers a pull that begins mid-gesture: the list scrolled to its top after
				// ACTION_DOWN, so the start is recorded on the first move at the top.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}

				if (state != State.DOWN_REFRESHING && state != State.UP_REFRESHING && isRecored) {

					if (state == State.RELEASE_TO_REFRESH) {
						// Keeps the list pinned to its top while the header is dragged, so the
						// rows don't scroll with the finger.
						setSelection(0);
						// The distance is divided by RATIO with integer truncation. Example:
						// headContentHeight 60 and a 150 px drag give 50, under 60, so the state
						// falls back to PULL_TO_REFRESH.
						if ((tempY - startY) / RATIO < headContentHeight && (tempY - startY) > 0) {
							// 往上推，回到下拉刷新
							state = State.PULL_TO_REFRESH;
							isBack = true;
							switchoverHeaderView();
						} else if (tempY - startY <= 0) {
							// 推到顶了
							state = State.DONE;
							switchoverHeaderView();
						}
					}

					if (state == State.PULL_TO_REFRESH) {
						setSelection(0);
						// Example: headContentHeight 60 needs a drag of at least 180 px, since 180
						// / 3 = 60.
						if ((tempY - startY) / RATIO >= headContentHeight) {
							// 下拉到可以释放刷新
							state = State.RELEASE_TO_REFRESH;
							switchoverHeaderView();
						} else if (tempY - startY <= 0) {
							state = State.DONE;
							switchoverHeaderView();
						}
					}

					// Checked last, so a state set back to DONE above can start a new pull on a
					// later move.
					if (state == State.DONE) {
						if (tempY - startY > 0) {
							state = State.PULL_TO_REFRESH;
							switchoverHeaderView();
						}
					}

					// 头部跟随手指移动
					if (state == State.PULL_TO_REFRESH || state == State.RELEASE_TO_REFRESH) {
						// The header follows one third of the drag. Example: headContentHeight 60
						// and a 90 px drag give padding 30 - 60 = -30, half the header showing; at
						// 180 px the padding is 0.
						headView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
					}
				}
				break;
			}
		}

		// Always passed on, so normal list scrolling and clicks still run alongside the pull
		// handling.
		return super.onTouchEvent(event);
	}

	/**
	 * 根据当前状态切换头部显示. Also used by callers after setState(State.DOWN_REFRESHING) to
	 * show the refreshing header without a pull.
	 */
	public void switchoverHeaderView() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_release_refresh);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			break;

		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_down_refresh);
			arrowImageView.clearAnimation();
			// The reverse turn only runs after RELEASE_TO_REFRESH; a plain pull keeps the arrow
			// still. The flag is cleared so it runs once.
			if (isBack) {
				// 从释放刷新退回，箭头转回向下
				isBack = false;
				arrowImageView.startAnimation(reverseAnimation);
			}
			break;

		case DOWN_REFRESHING:
			// Padding 0 shows the whole header while refreshing.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.loading);
			break;

		case UP_REFRESHING:
		case DONE:
			// Both states hide the header again; a load-more never shows it.
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_down_refresh);
			break;
		}
	}

	/**
	 * 上拉加载更多: only while idle and load-more is on.
	 */
	private void pullUpRefresh() {
		// Ignores calls without more data or while any refresh runs, so repeated scrolls and
		// footer clicks start one load at a time.
		if (refreshMore && state == State.DONE) {
			state = State.UP_REFRESHING;
			switchoverFooterView();
			if (refreshListener != null) {
				refreshListener.onPullUpRefresh();
			}
		}
	}

	/**
	 * 根据是否有更多数据切换底部显示
	 */
	private void switchoverFooterView() {
		// The footer stays hidden until the first setRefreshMore call or load-more.
		mPullFooterView.setVisibility(View.VISIBLE);
		if (refreshMore) {
			footerProgressBar.setVisibility(View.VISIBLE);
			footerTipsTextView.setText(R.string.loading);
		} else {
			footerProgressBar.setVisibility(View.GONE);
			footerTipsTextView.setText(R.string.NoMore);
		}
	}

	/**
	 * 刷新完成: back to idle, the header is hidden again and stamped with the current time.
	 */
	public void onRefreshComplete() {
		if (state == State.DOWN_REFRESHING) {
			// Only a pull-down refresh stamps the header; a load-more finishing leaves the stamp
			// as it was.
			lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
		}
		// The footer is not touched here; it keeps its look until setRefreshMore is called again.
		state = State.DONE;
		switchoverHeaderView();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 设置是否还有更多数据: true shows the loading footer and allows pull-up, false shows "no more".
	 */
	public void setRefreshMore(boolean refreshMore) {
		this.refreshMore = refreshMore;
		switchoverFooterView();
	}

	/**
	 * 设置是否可以下拉刷新
	 */
	public void setPullDown(boolean pullDown) {
		// With false, onTouchEvent skips all pull handling; load-more still works.
		this.pullDown = pullDown;
	}

	public State getState() {
		return state;
	}

	/**
	 * Sets the state only; call switchoverHeaderView() to show it.
	 */
	public void setState(State state) {
		this.state = state;
	}

	/**
	 * 测量头部高度
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The width is measured against an unspecified parent of size 0.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			// Without a fixed height, an unspecified spec lets the header take the height of its
			// content.
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

}
