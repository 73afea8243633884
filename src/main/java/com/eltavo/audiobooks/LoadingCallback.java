/*
 * Turns the ad-config response into a message for LoadingActivity's handler. Success gives what 0
 * with the parsed ad id as obj. Empty content, or any exception while parsing, gives what -1 with
 * no obj.
 */
package com.eltavo.audiobooks;

import android.os.Message;

import com.eltavo.audiobooks.bean.AdsIdParser;
import com.eltavo.audiobooks.network.TextCallback;

class LoadingCallback implements TextCallback {
    final LoadingActivity activity;
    LoadingCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String content) {
        // Message.obtain takes a message from the shared pool rather than allocating a new one.
        Message message = Message.obtain();
        if (content.equals("")) {
            message.what = -1;
        } else {
            AdsIdParser parser;
            try {
                parser = new AdsIdParser();
                parser.parse(content);
                message.what = 0;
                message.obj = parser.getAdsId();
            } catch (Exception e) {
                e.printStackTrace();
                message.what = -1;
            }
        }
        activity.handler.sendMessage(message);
    }
}
