package com.eltavo.audiobooks.llixtview;

/**
 * Told by LPullListView when the header is pulled down and let go (onRefresh), and when its
 * footer is tapped or scrolled to (onLoadMore).
 */
public interface LoadListener {

	void onRefresh();

	void onLoadMore();
}
