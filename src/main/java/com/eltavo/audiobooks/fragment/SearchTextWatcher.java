/*
 * Keeps ClassicFragment's search input in step: the clear button shows only while there is text,
 * and input past 10 characters is cut back with a warning toast. onTextChanged stores the new text
 * and afterTextChanged then checks it, relying on TextWatcher calling them in that order.
 */
package com.eltavo.audiobooks.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

class SearchTextWatcher implements TextWatcher {
    /**
     * Text seen in the latest onTextChanged; it is null until the first change.
     */
    private CharSequence lastText;

    private int selectionStart;
    private int selectionEnd;
    final ClassicFragment fragment;

    SearchTextWatcher(final ClassicFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (lastText.length() > 0) {
            fragment.clearButton.setVisibility(View.VISIBLE);
        } else {
            fragment.clearButton.setVisibility(View.GONE);
        }
        selectionStart = fragment.searchInput.getSelectionStart();
        selectionEnd = fragment.searchInput.getSelectionStart();
        // more than 10 characters: drop the one before the cursor
        if (lastText.length() > 10) {
            Toast.makeText(fragment.getActivity(), "您输入的字数已经超过了限制!",
                    Toast.LENGTH_LONG).show();
            // Example: 11 characters with the cursor after the last give delete(10, 11), leaving
            // 10. The setText that follows fires the watcher again at length 10, so no second cut
            // happens.
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            fragment.searchInput.setText(s);
            fragment.searchInput.setSelection(tempSelection);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
        lastText = s;
    }
}
