/*
 * Callbacks that PullToRefreshView invokes when a released pull starts loading or refreshing.
 */
package com.eltavo.audiobooks.view;

public interface RefreshListener {

	/**
	 * 上拉松手、底部开始加载时回调
	 * */
	 void onHeaderRefresh(PullToRefreshView view);
	
	/**
	 * 下拉松手、头部开始刷新时回调
	 * */
	void onFooterRefresh(PullToRefreshView view);
}
