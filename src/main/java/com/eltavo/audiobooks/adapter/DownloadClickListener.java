package com.eltavo.audiobooks.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.bean.ClassChapterPair;
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.download.DownloadTask;
import com.eltavo.audiobooks.util.AppState;
import com.eltavo.audiobooks.util.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class DownloadClickListener implements View.OnClickListener {
    private final int position;
    private final String url;
    final DownloadListAdapter adapter;

    /**
     * position is the index of url in AppState.downloadQueue; onClick writes that slot, so it must
     * be below the list size.
     */
    DownloadClickListener(DownloadListAdapter adapter, String url, int position) {
        super();
        this.adapter = adapter;
        this.url = url;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DownloadTask task;
        // Stop every running download except the one that was clicked
        for (Map.Entry<String, DownloadTask> entry : AppState.downloadTasks
                .entrySet()) {
            String taskUrl = entry.getKey();
            task = AppState.downloadTasks.get(taskUrl);
            // Every other task is cancelled here; the clicked url's own task, if any, is not.
            if (!taskUrl.equals(url)) {
                task.setCancelled(false);
                task.cancel(true);
            }
        }
        // Move the clicked url to the front of the queue
        for (int i = position; i > 0; i--) {
            // Slots 0..position-1 shift right by one onto the clicked slot. Example: [a,b,c,d] with
            // position 2 becomes [a,a,b,d], then [c,a,b,d] below.
            adapter.pendingUrl = AppState.downloadQueue.get(i - 1);
            AppState.downloadQueue.set(i, adapter.pendingUrl);
        }
        AppState.downloadQueue.set(0, url);
        Intent intent = new Intent();
        intent.setAction("com.audio.download.ui");
        intent.putExtra("tag", "downloading");
        adapter.context.sendBroadcast(intent);
        // Afterwards downloadTasks holds only the clicked url's task: the one still running, or the
        // one started below.
        DownloadTask running = AppState.downloadTasks.get(url);
        AppState.downloadTasks.clear();
        if (running != null && running.getStatus() != AsyncTask.Status.FINISHED) {
            AppState.downloadTasks.put(url, running);
            adapter.setSelectedPosition(-1);
            return;
        }

        // url must already be in AppState.downloadItems, as startDownload puts it; otherwise ccp is
        // null and this throws.
        ClassChapterPair ccp = AppState.downloadItems.get(url);
        adapter.currentDownloader = new DownloadTask(adapter.context);
        ClassItem classItem = ccp.getClassItem();
        ChapterItem chapterItem = ccp.getChapterItem();
        File file = new File(Environment.getExternalStorageDirectory(),
                "AudioBooks");
        if (!file.exists()) {
            file.mkdirs();
        }
        adapter.pendingTitle = classItem.getInfo3();
        File bookDir = new File(file, adapter.pendingTitle);
        if (!bookDir.exists()) {
            bookDir.mkdirs();
        }
        try {
            adapter.classItemBytes = CommonUtils.serialize(classItem);
            adapter.chapterItemBytes = CommonUtils.serialize(chapterItem);
            ContentValues values = new ContentValues();
            values.put("bookName", adapter.pendingTitle);
            values.put("name", chapterItem.getFileName());
            values.put("downloadUrl", url);
            values.put("savePath", bookDir.getPath());
            values.put("downloadBytes", 0);
            values.put("totalBytes", 0);
            values.put("classItem", adapter.classItemBytes);
            values.put("chapterItem", adapter.chapterItemBytes);
            // A row at 0 of 0 bytes is inserted only when this url has none, so a resumed
            // download keeps its stored progress.
            Cursor cursor = adapter.database.rawQuery(adapter.querySql, new String[] { url });
            if (cursor.getCount() == 0) {
                adapter.database.insert("fileDownloading", null, values);
            }
            cursor.close();
            adapter.currentDownloader = new DownloadTask(adapter.context);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("bookName", adapter.pendingTitle);
            map.put("chapterItem", chapterItem);
            map.put("path", bookDir.getPath());
            map.put("classItem", classItem);
            adapter.currentDownloader.setParams(map);
            // Registered before execute so a later startDownload sees the slot as busy.
            AppState.downloadTasks.put(url, adapter.currentDownloader);
            AppState.downloadProgress.put(url, 0f);
            adapter.currentDownloader.execute(url);
            // The second broadcast lets the UI refresh with the new task in place.
            adapter.context.sendBroadcast(intent);
        } catch (Exception e) {
            // Failures are only logged; the selection is still cleared below.
            e.printStackTrace();
        }
        adapter.setSelectedPosition(-1);
    }
}
