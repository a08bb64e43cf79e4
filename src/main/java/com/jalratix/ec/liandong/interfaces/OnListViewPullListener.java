/*
 * Callback receiving the pull-to-refresh list state that prompts a request.
 */
package com.jalratix.ec.liandong.interfaces;

import com.cyrotor.framework.views.PullToRefreshListView;

public interface OnListViewPullListener {
	public void onRequestListener(PullToRefreshListView.State flag);
}
