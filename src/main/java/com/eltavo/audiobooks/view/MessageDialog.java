package com.eltavo.audiobooks.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.eltavo.audiobooks.R;

/**
 * A ConfirmDialog with only its sure button: it shows the message until tapped.
 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context, int theme, String message) {
        super(context, theme, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.findViewById(R.id.cancle).setVisibility(View.GONE);
    }
}
