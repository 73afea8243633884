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
    private final int count;
    private final String url;
    final DownloadListAdapter panel;

    /**
     * count is the index of url in AppState.list; onClick writes that slot, so it must be below
     * the list size.
     */
    DownloadClickListener(DownloadListAdapter panel, String url, int count) {
        super();
        this.panel = panel;
        this.url = url;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        DownloadTask task;
        // Stop every running download except the one that was clicked
        for (Map.Entry<String, DownloadTask> map : AppState.hashMap
                .entrySet()) {
            String str = map.getKey();
            task = AppState.hashMap.get(str);
            // Every other task is cancelled here; the clicked url's own task, if any, is not.
            if (!str.equals(url)) {
                task.setCancelled(false);
                task.cancel(true);
            }
        }
        // Move the clicked url to the front of the queue
        for (int i = count; i > 0; i--) {
            // Slots 0..count-1 shift right by one onto the clicked slot. Example: [a,b,c,d] with
            // count 2 becomes [a,a,b,d], then [c,a,b,d] below.
            panel.pendingUrl = AppState.list.get(i - 1);
            AppState.list.set(i, panel.pendingUrl);
        }
        AppState.list.set(0, url);
        Intent intent = new Intent();
        intent.setAction("com.audio.download.ui");
        intent.putExtra("tag", "downloading");
        panel.context.sendBroadcast(intent);
        // Afterwards the map holds only the clicked url's task: the one still running, or the one
        // started below.
        DownloadTask running = AppState.hashMap.get(url);
        AppState.hashMap.clear();
        if (running != null && running.getStatus() != AsyncTask.Status.FINISHED) {
            AppState.hashMap.put(url, running);
            ((DownloadListAdapter) panel).setSelectedPosition(-1);
            return;
        }

        // url must already be in AppState.cache, as startDownload puts it; otherwise ccp is null
        // and this throws.
        ClassChapterPair ccp = AppState.cache.get(url);
        panel.currentDownloader = new DownloadTask(panel.context);
        ClassItem classItem = ccp.getClassItem();
        ChapterItem chapterItem = ccp.getChapterItem();
        File file = new File(Environment.getExternalStorageDirectory(),
                "AudioBooks");
        if (!file.exists()) {
            file.mkdirs();
        }
        panel.pendingTitle = classItem.getInfo3();
        File file2 = new File(file, panel.pendingTitle);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        try {
            panel.classItemBytes = CommonUtils.serialize(classItem);
            panel.chapterItemBytes = CommonUtils.serialize(chapterItem);
            ContentValues values = new ContentValues();
            values.put("bookName", panel.pendingTitle);
            values.put("name", chapterItem.getFileName());
            values.put("downloadUrl", url);
            values.put("savePath", file2.getPath());
            values.put("downloadBytes", 0);
            values.put("totalBytes", 0);
            values.put("classItem", panel.classItemBytes);
            values.put("chapterItem", panel.chapterItemBytes);
            // A row at 0 of 0 bytes is inserted only when this url has none, so a resumed
            // download keeps its stored progress.
            Cursor cursor = panel.database.rawQuery(panel.querySql, new String[] { url });
            if (cursor.getCount() == 0) {
                panel.database.insert("fileDownloading", null, values);
            }
            cursor.close();
            panel.currentDownloader = new DownloadTask(panel.context);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("bookName", panel.pendingTitle);
            map.put("chapterItem", chapterItem);
            map.put("path", file2.getPath());
            map.put("classItem", classItem);
            panel.currentDownloader.setParams(map);
            // Registered before execute so a later startDownload sees the slot as busy.
            AppState.hashMap.put(url, panel.currentDownloader);
            AppState.map.put(url, 0f);
            panel.currentDownloader.execute(url);
            // The second broadcast lets the UI refresh with the new task in place.
            panel.context.sendBroadcast(intent);
        } catch (Exception e) {
            // Failures are only logged; the selection is still cleared below.
            e.printStackTrace();
        }
        ((DownloadListAdapter) panel).setSelectedPosition(-1);
    }
}
