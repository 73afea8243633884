package com.eltavo.audiobooks;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltavo.audiobooks.view.ConfirmDialog;

class DeleteDialog extends ConfirmDialog {
    final MainActivity activity;
    DeleteDialog(MainActivity activity, Context context, int theme, String title) {
        super(context, theme, title);
        this.activity = activity;
    }

    @Override
    public void onSure() {
        super.onSure();
        // Scans only the rows currently attached to doneList. Each checked row is deleted by its
        // title and count text.
        for (int i = 0; i < activity.doneList.getChildCount(); i++) {
            View v = activity.doneList.getChildAt(i);
            CheckBox box = (CheckBox) v.findViewById(R.id.cb_delete);
            if (box.isChecked()) {
                TextView titleView = (TextView) v.findViewById(R.id.title);
                TextView countView = (TextView) v.findViewById(R.id.downNums);
                activity.deleteDownloadedChapter(titleView.getText().toString(), countView.getText().toString());
            }
        }
        activity.doneToggleButton.setImageResource(R.drawable.continue_btn);
        String text = activity.doneTitle.getText().toString();
        // Reloads from storage after the deletions, then leaves edit mode and flips select mode.
        MainActivity.doneAdapter.setItems(MainActivity.loadDoneBooks(text));
        activity.doneSelectBar.setVisibility(View.GONE);
        MainActivity.doneAdapter.setEditMode(false, false);
        activity.doneSelectMode = !activity.doneSelectMode;

        // Notifies receivers of the com.audio.download.ui action, with tag "downloading": "done"
        // needs the finished URL and book, which a deletion has not.
        Intent intent = new Intent();
        intent.setAction("com.audio.download.ui");
        intent.putExtra("tag", "downloading");
        activity.sendBroadcast(intent);
    }

}
