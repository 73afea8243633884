/*
 * Receives the text fetched for one ClassItem, loads it as page 1 of the shared chapterAdapter,
 * then posts a what-3 message carrying the item to the activity's mainHandler.
 */
package com.eltavo.audiobooks;

import android.os.Message;

import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.network.TextCallback;

class ClassItemCallback implements TextCallback {
	final MainActivity activity;
	private final ClassItem item;

	ClassItemCallback(MainActivity activity, ClassItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onResult(String content) {
		// An empty result is dropped, so neither the page nor the message is sent.
		if (!content.equals("")) {
			MainActivity.chapterAdapter.setPage(content, 1);
			Message msg = new Message();
			msg.what = 3;
			msg.obj = item;
			activity.mainHandler.sendMessage(msg);
		}
	}
}
