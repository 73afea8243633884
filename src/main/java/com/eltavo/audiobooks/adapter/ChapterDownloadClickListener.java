/*
 * Click handler for a chapter's download icon: it keeps the chapter and its state from when the
 * row was bound, and queues the chapter through PlaylistAdapter.startDownload.
 */
package com.eltavo.audiobooks.adapter;

import android.view.View;

import com.eltavo.audiobooks.bean.ChapterItem;

class ChapterDownloadClickListener implements View.OnClickListener {
    private final ChapterItem chapter;
    /**
     * This is the state captured at bind time, not read from the chapter when clicked.
     */
    private final int state;
    final PlaylistAdapter adapter;

    ChapterDownloadClickListener(PlaylistAdapter adapter, ChapterItem item, int state) {
        super();
        this.adapter = adapter;
        this.chapter = item;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        // Only chapters not yet downloaded (state 2) can be queued
        if (chapter != null && state == 2) {
            adapter.startDownload(chapter);
            // State 1 makes the next bind show the in-progress icon, and the refresh triggers that
            // bind.
            chapter.setState(1);
            adapter.notifyDataSetChanged();
        }
    }
}
