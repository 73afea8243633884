/*
 * Handles a failed load on the handler's thread. With no network it offers a dialog for opening
 * the settings; otherwise it sets autoRetry back to true and shows a toast message.
 */
package com.eltavo.audiobooks.network;

import android.app.Activity;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.util.ToastHelper;

class NoNetworkTask extends ManagedRunnable {

	private final Activity activity;

	NoNetworkTask(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		if (NetworkUtil.isNetworkAvailable(activity) == false) {
			// 打开网络
			new OpenSettingsDialog(this, activity, R.style.MyDialog,
					"网络没有连接,是否打开网络?", activity).show();
		} else {
			NetworkLoader.autoRetry = true;
			ToastHelper.getInstance().showToast(activity, "暂无数据");
		}
	}

}
