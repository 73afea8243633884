/*
 * Base task whose construction hides the shared progress display; its run does nothing.
 */
package com.eltavo.audiobooks.network;

import com.eltavo.audiobooks.util.ToastHelper;

public class ManagedRunnable implements Runnable {

	public ManagedRunnable() {
		super();
		ToastHelper.getInstance().hideProgress();
	}

	public void run() {

	}

}
