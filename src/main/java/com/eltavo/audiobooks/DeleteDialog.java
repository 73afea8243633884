package com.eltavo.audiobooks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eltavo.audiobooks.bean.BookInfo;
import com.eltavo.audiobooks.util.CommonUtils;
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
        // Scans every chapter of doneAdapter, shown or scrolled off, by its CommonUtils.selected
        // entry. Each checked one is deleted by its book title and chapter name.
        for (int i = 0; i < MainActivity.doneAdapter.getCount(); i++) {
            BookInfo book = (BookInfo) MainActivity.doneAdapter.getItem(i);
            if ((Boolean) CommonUtils.selected.get(i)) {
                activity.deleteDownloadedChapter(book.getTitle(), book.getDownNums());
            }
        }
        activity.doneToggleButton.setImageResource(R.drawable.continue_btn);
        // Reloads from storage after the deletions, then leaves edit mode and flips select mode.
        MainActivity.doneAdapter.setItems(MainActivity.loadDoneBooks(activity.doneTitle.getText().toString()));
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
