/*
 * Receives the recommended-app list for MoreFragment. Empty text only closes the loading dialog;
 * other text goes into the adapter as page 1, and message 0 lets MoreHandler refresh the list.
 */
package com.eltavo.audiobooks.fragment;

import android.os.Message;

import com.eltavo.audiobooks.network.TextCallback;

class UpdateLoadCallback implements TextCallback {
    final MoreFragment fragment;

    UpdateLoadCallback(final MoreFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onResult(final String result) {
        if (result.equals("")) {
            fragment.loadingDialog.dismiss();
        } else {
            fragment.adapter.setPage(result, 1);
            Message message = Message.obtain();
            message.what = 0;
            fragment.handler.sendMessage(message);
        }
    }
}
