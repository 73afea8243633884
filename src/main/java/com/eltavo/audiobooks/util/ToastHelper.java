/*
 * Gives one shared helper for toasts. Each new toast cancels the one before, so quick calls
 * replace the message instead of queueing long ones.
 */
package com.eltavo.audiobooks.util;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

public class ToastHelper {
    private static ToastHelper instance = null;
    private static Toast toast = null;
    
    private ProgressBar progressBar = null;
    
    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }
    
    public void showToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }
    
    
    /**
     * Hides progressBar only when one is set; otherwise it does nothing.
     */
    public void hideProgress(){
        if(progressBar!=null){
            progressBar.setVisibility(View.GONE);
        }
    }
    
}
