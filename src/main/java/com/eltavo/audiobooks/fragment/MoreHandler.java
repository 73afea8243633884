/*
 * On message 0 refreshes the recommended list and closes MoreFragment's loading dialog; other
 * codes are ignored.
 */
package com.eltavo.audiobooks.fragment;

import android.os.Handler;
import android.os.Message;

class MoreHandler extends Handler {
    final MoreFragment fragment;

    MoreHandler(final MoreFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            fragment.adapter.updateItems();
            fragment.loadingDialog.dismiss();
        }
    }
}
