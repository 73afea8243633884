/*
 * Confirms adding chapters to downloads. On acceptance it starts the pending downloads in
 * MainActivity's shared downloadAdapter, or shows a message dialog when countPending reports none.
 */
package com.eltavo.audiobooks;

import android.content.Context;

import com.eltavo.audiobooks.view.ConfirmDialog;
import com.eltavo.audiobooks.view.MessageDialog;

class AddToDownloadDialog extends ConfirmDialog {
    final MainActivity activity;
    AddToDownloadDialog(MainActivity activity, Context context, int theme, String title) {
        super(context, theme, title);
        this.activity = activity;
    }
    @Override
    public void onSure() {
        super.onSure();
        // The dialog replaces the download call, so accepting with nothing pending changes no
        // download state.
        if (MainActivity.downloadAdapter.countPending() == 0) {
            MessageDialog dialog = new MessageDialog(activity, R.style.MyDialog, 
                                    "已添加到下载列表或已下载");
            dialog.show();
        } else {
            MainActivity.downloadAdapter.downloadPending();
        }
    }

}
