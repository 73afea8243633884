/*
 * Finishes a chapter load on message 0: refreshes the adapter, closes the dialog, shows the
 * chapter count.
 */
package com.eltavo.audiobooks.fragment;

import android.os.Handler;
import android.os.Message;

class ChapterListHandler extends Handler {
    final ChapterListFragment fragment;

    ChapterListHandler(final ChapterListFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            fragment.adapter.updateItems();
            fragment.loadingDialog.dismiss();
            // With 42 chapters the title reads 全本下载（共42章）, the full-book download label with the
            // count.
            fragment.downloadTitle.setText("全本下载（共" + fragment.adapter.getCount() + "章）");
        }
    }
}
