/*
 * Shows a pull-to-refresh list filled page by page from XML requests, with an ad banner as the
 * list footer. onActivityCreated wires up the list and starts page 1. onRefresh reloads page 1,
 * and onLoadMore asks for the next page until lastPage. Each loadPage hands a PageLoadCallback to
 * NetworkLoader, and that callback passes the text to the adapter and messages PageHandler, which
 * updates the list and lastPage.
 */
package com.eltavo.audiobooks.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.llixtview.LPullListView;
import com.eltavo.audiobooks.llixtview.LoadListener;
import com.eltavo.audiobooks.network.NetworkLoader;
import com.eltavo.audiobooks.network.UrlBuilder;
import com.eltavo.audiobooks.util.LoadingDialog;
import com.eltavo.audiobooks.util.ToastHelper;

@SuppressLint("HandlerLeak")
public class PagedListFragment extends AdsFragment implements LoadListener {
	BaseListAdapter adapter; // 结果列表适配器
	UrlBuilder baseRequest; // 基本请求连接地址
	LPullListView listView; // 结果列表主视图
	LoadingDialog loadingDialog; // 加载进度提示框
	AdapterView.OnItemClickListener itemClickListener; // 结果项点击事件监听器
	boolean hideDivider; // 隐藏结果项之间的分隔线
	boolean pagingEnabled; // 开启分页
	boolean usesQueryParam; // 使用查询字符串参数来标示页码
	private UrlBuilder request; // 页码请求
	int page; // 当前页码
	int lastPage; // 总页数
	LinearLayout adContainer; // 广告容器
	boolean initialLoad = false; // 首次加载标示
	// 异步加载完成后，调用该handler的handleMessage处理数据显示
	Handler handler = new PageHandler(this);

	public static PagedListFragment newInstance(UrlBuilder baseRequest,
			BaseListAdapter adapter, AdapterView.OnItemClickListener itemClickListener,
			boolean pagingEnabled, boolean hideDivider, boolean usesQueryParam) {
		PagedListFragment result = new PagedListFragment();
		result.baseRequest = baseRequest;
		result.adapter = adapter;
		result.itemClickListener = itemClickListener;
		result.pagingEnabled = pagingEnabled;
		result.hideDivider = hideDivider;
		result.usesQueryParam = usesQueryParam;

		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pull_to_refresh_listview,
				null);
		listView = (LPullListView) rootView.findViewById(R.id.mylv);
		adContainer = (LinearLayout) inflater.inflate(R.layout.layout_ad, null)
				.findViewById(R.id.ad);
		// The footer is added here, before onActivityCreated calls setAdapter. PageHandler later
		// puts the ad view itself into adContainer.
		listView.addFooterView(adContainer);
		if (this.hideDivider) {
			listView.setDividerHeight(0);
		}

		return rootView;
	}

	public void loadPage(int page) {
		this.page = page;
		// Only the first load shows the dialog. Refresh and load-more rely on the list's own
		// indicators. PageHandler clears the flag when the first page arrives.
		if (initialLoad) {
			loadingDialog.show();
		}

		// 待加载的内容的请求地址
		if (usesQueryParam) {
			// Example: if baseRequest builds "list?id=3", page 2 requests "list?id=3&page=2";
			// otherwise a base of "list" becomes "list-2.xml".
			request = new UrlBuilder(baseRequest.build() + "&page=" + page);
		} else {
			request = new UrlBuilder(baseRequest.build() + "-" + page + ".xml");
		}
		NetworkLoader.load(getActivity(), new Handler(), request,
				new PageLoadCallback(this, page));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super sets adLayout and adEnabled, which PageHandler reads when the first page arrives,
		// so it must run before loadPage(1).
		super.onActivityCreated(savedInstanceState);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// 初始化下拉刷新
		listView.setPullLoadEnable(pagingEnabled);
		listView.setPullRefreshEnable(true);
		listView.setLOnListViewListener(this);

		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		// The dialog must exist before loadPage(1), which shows it while initialLoad is true.
		loadingDialog = new LoadingDialog(getActivity());

		initialLoad = true;
		loadPage(1);
	}

	@Override
	public void onRefresh() {
		loadPage(1);
	}

	@Override
	public void onLoadMore() {
		// page is raised before the check and is not rolled back. With lastPage 3 and page 3, page
		// becomes 4, 4 > 3, so nothing is requested and page stays 4 until a refresh sets it to 1.
		// lastPage is 0 until the first result arrives, so any earlier load-more ends in the else
		// branch.
		page++;
		if (page <= lastPage) {
			loadPage(page);
		}else{
			listView.stopLoadMore();
			ToastHelper.getInstance().showToast(getActivity(), "已加载全部数据！");
		}
	}
}
