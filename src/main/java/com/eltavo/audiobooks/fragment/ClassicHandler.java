/*
 * Finishes a ClassicFragment page load on message 0: closes the dialog, refreshes the grid and
 * stores the total page count that onFooterRefresh compares against.
 */
package com.eltavo.audiobooks.fragment;

import android.os.Handler;
import android.os.Message;

class ClassicHandler extends Handler {
    final ClassicFragment fragment;

    ClassicHandler(final ClassicFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            fragment.loadingDialog.dismiss();
            fragment.adapter.updateItems();
            fragment.pageCount = fragment.adapter.getTotalPages();
            // the bottom view is attached only once
            if (fragment.adEnabled) {
                // ViewGroup.addView throws if the view already has a parent, so clearing adEnabled
                // right after keeps later pages from adding adLayout again.
                fragment.bottomLayout.addView(fragment.adLayout);
                fragment.adEnabled = false;
            }
        }
    }
}
