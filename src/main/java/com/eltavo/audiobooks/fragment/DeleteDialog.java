/*
 * Confirmation dialog for deleting downloaded books. On confirm it deletes each book whose
 * selection flag is set, takes the bar, button and adapter out of edit mode, and reloads the
 * downloaded list.
 */
package com.eltavo.audiobooks.fragment;

import android.content.Context;
import android.view.View;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.bean.DownloadedBook;
import com.eltavo.audiobooks.util.CommonUtils;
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
        // Every book of doneAdapter counts, shown or scrolled off, by its CommonUtils.selected entry.
        for (int i = 0; i < DownloadFragment.doneAdapter.getCount(); i++) {
            DownloadedBook book = (DownloadedBook) DownloadFragment.doneAdapter.getItem(i);
            if ((Boolean) CommonUtils.selected.get(i)) {
                // A book is identified for deletion by getInfo3 of its class item.
                fragment.deleteBook(book.getClassItem().getInfo3());
            }
        }
        fragment.selectBar.setVisibility(View.GONE);
        fragment.editButton.setImageResource(R.drawable.continue_btn);
        DownloadFragment.doneAdapter.setEditMode(false);
        // The reload comes after the loop, so indexes still line up with the selection flags while
        // books are read.
        fragment.loadDownloadedBooks();
        // Inverted rather than set to false, so it agrees with the adapter only if edit mode was
        // on when the dialog was confirmed.
        fragment.editMode = !fragment.editMode;
    }
}
