/*
 * Passes the network text to a ClassicLoadTask posted on the fragment's handler, so the adapter
 * and views are touched on that handler's thread.
 */
package com.eltavo.audiobooks.fragment;

import com.eltavo.audiobooks.network.TextCallback;

class ClassicLoadCallback implements TextCallback {
    final ClassicFragment fragment;

    ClassicLoadCallback(final ClassicFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onResult(final String result) {
        fragment.handler.post(new ClassicLoadTask(this, result));
    }

}
