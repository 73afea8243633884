/*
 * Handles one page reply for ClassicFragment on its handler's thread. Empty text only closes the
 * dialog; other text is stored in the adapter and message 0 lets ClassicHandler finish the load.
 */
package com.eltavo.audiobooks.fragment;

import android.os.Message;

import com.eltavo.audiobooks.network.ManagedRunnable;

class ClassicLoadTask extends ManagedRunnable {
    final ClassicLoadCallback owner;

    private final String result;

    ClassicLoadTask(final ClassicLoadCallback anOwner, final String aResult) {
        owner = anOwner;
        result = aResult;
    }

    @Override
    public void run() {
        super.run();
        if (result.equals("")) {
            owner.fragment.loadingDialog.dismiss();
            owner.fragment.refreshView.setFooterDisabled(true);
        } else {
            // Both branches disable the footer before anything else. The adapter receives the text
            // with the literal page argument 1.
            owner.fragment.refreshView.setFooterDisabled(true);
            owner.fragment.adapter.setPage(result, 1);
            Message message = Message.obtain();
            message.what = 0;
            owner.fragment.handler.sendMessage(message);
        }
    }
}
