/*
 * Wraps a dialog without a title whose layout plays the refresh GIF. The GIF is set up once in the
 * constructor, so show and dismiss only toggle the same dialog and can repeat.
 */
package com.eltavo.audiobooks.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ant.liao.GifView;
import com.eltavo.audiobooks.R;

public class LoadingDialog {
	private Dialog dialog;
	private GifView gifView;
	public LoadingDialog(Activity context) {
		dialog = new Dialog(context, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialoghelper2);

		gifView = (GifView) dialog.findViewById(R.id.loading_gif);
		gifView.setGifImage(R.raw.refresh);
		gifView.setVisibility(View.VISIBLE);
		gifView.a();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
