/*
 * Confirmation dialog shown when no network is found. Confirming opens the system wireless
 * settings screen, and cancelling sets the shared autoRetry flag to false.
 */
package com.eltavo.audiobooks.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.eltavo.audiobooks.view.ConfirmDialog;

class OpenSettingsDialog extends ConfirmDialog {

	private final Activity activity;
	final NoNetworkTask task;

	OpenSettingsDialog(NoNetworkTask task, Context context, int theme,
			String message, Activity activity) {
		super(context, theme, message);
		this.task = task;
		this.activity = activity;
	}

	@Override
	public void onSure() {
		super.onSure();
		activity.startActivity(new Intent(
				Settings.ACTION_WIRELESS_SETTINGS));
	}

	@Override
	public void onCancel() {
		NetworkLoader.autoRetry = false;
	}
}
