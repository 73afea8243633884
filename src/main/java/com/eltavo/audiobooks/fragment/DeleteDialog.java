package com.eltavo.audiobooks.fragment;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.view.ConfirmDialog;

class DeleteDialog extends ConfirmDialog {
    final DownloadFragment fragment;

    DeleteDialog(final DownloadFragment aFragment, final Context context, final int theme, final String content) {
        super(context, theme, content);
        fragment = aFragment;
    }

    @Override
    public void onSure() {
        super.onSure();
        for (int i = 0; i < DownloadFragment.doneList.getChildCount(); i++) {
            View view = DownloadFragment.doneList.getChildAt(i);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_delete);
            TextView textView = (TextView) view.findViewById(R.id.title);
            if (checkBox.isChecked()) {
                fragment.deleteBook(textView.getText().toString());
            }
        }
        fragment.selectBar.setVisibility(View.GONE);
        fragment.editButton.setImageResource(R.drawable.continue_btn);
        DownloadFragment.doneAdapter.setEditMode(false);
        fragment.loadDownloadedBooks();
        fragment.editMode = !fragment.editMode;
    }
}
