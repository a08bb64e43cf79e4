package com.cyrotor.framework.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrotor.framework.R;
import com.cyrotor.framework.views.PullToRefreshListView.State;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * PullToRefreshListView on a screen: a pull down past the header refreshes, the last row with
 * more data loads more, onRefreshComplete goes back to idle, and without more data nothing loads.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView list;
	private final List<String> calls = new ArrayList<>();

	@Before
	public void setUp() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshListView(screen);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 40; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, rows));
		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				calls.add("down");
			}

			@Override
			public void onPullUpRefresh() {
				calls.add("up");
			}
		});
		screen.setContentView(list);
		// a phone in use is in touch mode (no row is selected)
		list.requestFocusFromTouch();
		frame();
	}

	@Test
	public void pullDownPastTheHeaderRefreshes() {
		TextView tips = (TextView) list.findViewById(R.id.head_tipsTextView);

		pull(20);   // a short pull springs back
		assertEquals(State.DONE, list.getState());
		assertEquals(List.of(), calls);

		pull(400);
		assertEquals(State.DOWN_REFRESHING, list.getState());
		assertEquals(List.of("down"), calls);
		assertEquals("加载中…", tips.getText().toString());
		pull(400);   // no second refresh while one runs
		assertEquals(List.of("down"), calls);

		list.onRefreshComplete();
		assertEquals(State.DONE, list.getState());
		assertEquals("下拉刷新", tips.getText().toString());
	}

	@Test
	public void lastRowLoadsMoreOnlyWhileThereIsMore() {
		list.setRefreshMore(true);
		scrollStops();   // at the top: nothing to load yet
		assertEquals(List.of(), calls);

		list.setSelection(list.getCount() - 2);   // the last row
		frame();
		scrollStops();
		assertEquals(State.UP_REFRESHING, list.getState());
		scrollStops();   // no second load while one runs
		assertEquals(List.of("up"), calls);

		list.onRefreshComplete();
		assertEquals(State.DONE, list.getState());
		list.findViewById(R.id.mPullFooterView).performClick();   // tapping the footer loads too
		assertEquals(List.of("up", "up"), calls);
		list.onRefreshComplete();

		list.setRefreshMore(false);
		scrollStops();
		list.findViewById(R.id.mPullFooterView).performClick();
		assertEquals(List.of("up", "up"), calls);
		assertEquals(State.DONE, list.getState());
		assertEquals("没有更多了", ((TextView) list.findViewById(R.id.footerTipsTextView)).getText().toString());
	}

	/** A finger down near the top, moved down by dy in steps, then lifted. */
	private void pull(int dy) {
		long t = SystemClock.uptimeMillis();
		float y = 40;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, 100, y + dy * step / 10f, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + dy, 0));
		frame();
	}

	private void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	private void scrollStops() {
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
