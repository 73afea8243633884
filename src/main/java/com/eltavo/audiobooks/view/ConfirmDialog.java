/*
 * Dialog that shows a message as its title text and closes when either of two image buttons is
 * tapped. onCreate sets the layout, looks up the views by id and registers this dialog as the
 * click listener for both buttons. onClick routes each tap to onSure or onCancel and then
 * dismisses.
 */
package com.eltavo.audiobooks.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavo.audiobooks.R;

public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener{

    private TextView titleText;
    private ImageView sureButton;
    private ImageView cancelButton;
    private String message;

    /**
     * The message is stored here and copied into the title view only in onCreate, and there is no
     * setter, so it has to be given at construction.
     */
    public ConfirmDialog(Context context, int theme, String message) {
        super(context, theme);
        this.message=message;
    }
    /**
     * 确定 回调接口
     * */
    public void onSure(){
        this.dismiss();
    }
    /**
     * 取消回调接口
     * */
    public void onCancel(){
    }
    /**
     * Each button runs its hook and then dismiss, so a tap on either one closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                this.onSure();
                break;

            case R.id.cancle:
                this.onCancel();

                break;
        }
        this.dismiss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog);
        titleText = (TextView) this.findViewById(R.id.dialogTitle);
        sureButton = (ImageView) this.findViewById(R.id.sure);
        cancelButton = (ImageView) this.findViewById(R.id.cancle);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleText.setText(message);
    }

}
