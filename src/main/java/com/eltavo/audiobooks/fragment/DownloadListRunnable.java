/*
 * Scans downloaded books and hands the list to the fragment's updateHandler, so adapter updates
 * happen on that handler's thread whatever thread runs this.
 */
package com.eltavo.audiobooks.fragment;

import android.os.Message;

import java.util.List;

class DownloadListRunnable implements Runnable {
    final DownloadFragment fragment;

    DownloadListRunnable(final DownloadFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void run() {
        List books = DownloadFragment.scanBooks();
        // what stays at the 0 that Message.obtain gives, which is the code DownloadHandler acts
        // on.
        Message message = Message.obtain();
        message.obj = books;
        fragment.updateHandler.sendMessage(message);
    }
}
