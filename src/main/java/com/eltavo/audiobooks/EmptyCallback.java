/*
 * A TextCallback whose onResult ignores the content, so a request using it triggers nothing when
 * it completes.
 */
package com.eltavo.audiobooks;

import com.eltavo.audiobooks.network.TextCallback;

class EmptyCallback implements TextCallback {
    final MainActivity activity;
    EmptyCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String content) {
    }
}
