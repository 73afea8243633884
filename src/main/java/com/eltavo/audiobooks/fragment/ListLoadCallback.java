/*
 * Receives a channel list reply for ChannelFragment. Empty text only closes its loading dialog;
 * other text goes into channelAdapter as page 1, and message 0 goes to its handler.
 */
package com.eltavo.audiobooks.fragment;

import android.os.Message;

import com.eltavo.audiobooks.network.TextCallback;

class ListLoadCallback implements TextCallback {
    final ChannelFragment fragment;

    ListLoadCallback(final ChannelFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onResult(final String result) {
        if (result.equals("")) {
            fragment.loadingDialog.dismiss();
        } else {
            fragment.channelAdapter.setPage(result, 1);
            Message message = Message.obtain();
            message.what = 0;
            fragment.handler.sendMessage(message);
        }
    }
}
