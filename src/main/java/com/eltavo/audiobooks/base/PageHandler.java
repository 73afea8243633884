/*
 * Finishes a page load when a message with what 0 arrives. It merges the parsed rows into the
 * adapter, records the total page count and dismisses the dialog. It then stops the matching pull
 * indicator, and on the first load only it attaches the ad layout to its footer container.
 */
package com.eltavo.audiobooks.base;

import android.os.Handler;
import android.os.Message;

import com.eltavo.audiobooks.util.ToastHelper;

class PageHandler extends Handler {
	final PagedListFragment owner;

	PageHandler(PagedListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			owner.adapter.updateItems();
			owner.lastPage = this.owner.adapter.getTotalPages();
			owner.loadingDialog.dismiss();
			if (owner.page == 1) {
				this.owner.listView.stopRefresh();
			} else {
				this.owner.listView.stopLoadMore();
			}
			if (this.owner.adapter.getCount() == 0) {
				ToastHelper.getInstance().showToast(this.owner.getActivity(), "没有相关数据!");
			}

			if (owner.initialLoad) {
				// 广告加载; there is no ad layout while ads are off ("noids").
				if (owner.adEnabled) {
					this.owner.adContainer.addView(this.owner.adLayout);
				}
				this.owner.initialLoad = false;
			}
		}
	}
}
