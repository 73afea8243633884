/*
 * Receives the text of one page request. An empty result only dismisses the dialog and stops both
 * pull indicators. Otherwise the adapter gets the text and the page number, and the handler is
 * messaged so the list updates on its thread.
 */
package com.eltavo.audiobooks.base;

import android.os.Message;

import com.eltavo.audiobooks.network.TextCallback;

class PageLoadCallback implements TextCallback {
	final PagedListFragment owner;
	/**
	 * The page this request was for, fixed at construction even if owner.page changes later.
	 */
	private final int page;

	PageLoadCallback(PagedListFragment owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void onResult(String result) {
		if (result.equals("")) {
			this.owner.loadingDialog.dismiss();
			owner.listView.stopLoadMore();
			owner.listView.stopRefresh();
		} else {
			this.owner.adapter.setPage(result, this.page);
			Message msg = Message.obtain();
			msg.what = 0;
			this.owner.handler.sendMessage(msg);
		}
	}
}
