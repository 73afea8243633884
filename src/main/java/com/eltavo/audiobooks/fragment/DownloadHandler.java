/*
 * Applies a finished scan of downloaded books on message 0. The list in msg.obj fills the static
 * done adapter, the in-progress adapter is refilled from AppState.downloadQueue, and the ad layout
 * is attached once.
 */
package com.eltavo.audiobooks.fragment;

import android.os.Handler;
import android.os.Message;

import com.eltavo.audiobooks.util.AppState;

import java.util.List;

class DownloadHandler extends Handler {
    final DownloadFragment fragment;

    DownloadHandler(final DownloadFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 0) {
            // Raw cast: msg.obj must be the List that DownloadListRunnable sends.
            DownloadFragment.doneAdapter.setItems((List) msg.obj);
            DownloadFragment.downloadingAdapter.setItems(AppState.downloadQueue);
            if (fragment.adEnabled) {
                fragment.bottomBar.addView(fragment.adLayout);
                fragment.adEnabled = false;
            }
        }
    }
}
