/*
 * Handles the outcome posted by LoadingCallback. For what 0 it stores the received ad id, or
 * "noids" when that is null. For what -1 it stores "noids". Both cases then start MainActivity.
 * Any other what value is ignored and nothing starts.
 */
package com.eltavo.audiobooks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
    final LoadingActivity activity;
    LoadingHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent main;
        switch (msg.what) {
        case 0:
            activity.loadedData = (String) msg.obj;
            if (activity.loadedData != null)
                activity.idStorage.setAdId(activity.loadedData);
            else
                activity.idStorage.setAdId("noids");
            main = new Intent(activity, MainActivity.class);
            activity.startActivity(main);
            break;
        case -1:
            activity.idStorage.setAdId("noids");
            main = new Intent(activity, MainActivity.class);
            activity.startActivity(main);
            break;
        }
    }

}
