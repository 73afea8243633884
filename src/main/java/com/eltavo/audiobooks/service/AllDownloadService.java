/*
 * Rebuilds the shared download queue in AppState from the fileDownloading table, where each row
 * holds a URL and serialized class and chapter items. Each start command runs a DownloadQueueTask.
 * Its background step calls loadDownloadQueue, and its main-thread step starts the download at the
 * head of the queue, filling the classItem, chapterItem, downloadInfo, bookFolder and downloadTask
 * fields here. The AppState queue, items, progress and tasks maps are shared between the two
 * classes.
 */
package com.eltavo.audiobooks.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.IBinder;

import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.bean.ClassChapterPair;
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.database.DatabaseHelper;
import com.eltavo.audiobooks.download.DownloadTask;
import com.eltavo.audiobooks.util.AppState;
import com.eltavo.audiobooks.util.CommonUtils;

public class AllDownloadService extends Service {
	private SQLiteDatabase database;
	private boolean alreadyQueued;
	private int queueSize;
	private byte[] classItemBytes;
	private byte[] chapterItemBytes;
	ClassItem classItem;
	ChapterItem chapterItem;
	ClassChapterPair downloadInfo;
	String bookFolder;
	DownloadTask downloadTask;

	/**
	 * Runs on the DownloadQueueTask worker thread. Before reloading, it clears all four AppState
	 * maps, including any progress entries for tasks that are no longer running.
	 */
	final void loadDownloadQueue() {
		// A start while a download runs keeps the queue and its task, so no file is downloaded
		// twice; a cancelled or finished task left in downloadTasks is cleared below.
		for (DownloadTask task : AppState.downloadTasks.values()) {
			if (!task.isCancelled() && task.getStatus() != AsyncTask.Status.FINISHED) {
				return;
			}
		}
		AppState.downloadQueue.clear();
		AppState.downloadItems.clear();
		AppState.downloadProgress.clear();
		AppState.downloadTasks.clear();
		database = new DatabaseHelper(getApplicationContext())
				.getReadableDatabase();
		Cursor c = database.rawQuery("select * from fileDownloading", null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				alreadyQueued = false;
				String url = c.getString(c.getColumnIndex("downloadUrl"));
				queueSize = AppState.downloadQueue.size();
				for (int i = 0; i < queueSize; i++) {
					if (url.equals(AppState.downloadQueue.get(i))) {
						alreadyQueued = true;
						break;
					}
				}
				// Only the first row for a given URL is deserialized and queued. For example, rows
				// for URLs A, B, A give the queue [A, B], and A keeps the items from its first
				// row.
				if (!alreadyQueued) {
					classItemBytes = c.getBlob(c.getColumnIndex("classItem"));
					chapterItemBytes = c.getBlob(c
							.getColumnIndex("chapterItem"));
					classItem = (ClassItem) CommonUtils
							.deserialize(classItemBytes);
					chapterItem = (ChapterItem) CommonUtils
							.deserialize(chapterItemBytes);
					AppState.downloadItems.put(url, new ClassChapterPair(
							classItem, chapterItem));
					AppState.downloadQueue.add(url);
				}
				c.moveToNext();
			}
		}
		c.close();
		database.close();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent and the empty string argument are not read; each start only reloads the queue
		// and may start one download.
		new DownloadQueueTask(this).execute("");
		return super.onStartCommand(intent, flags, startId);
	}

}
