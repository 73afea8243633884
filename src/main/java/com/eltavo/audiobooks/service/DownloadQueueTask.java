/*
 * Loads the download queue on a background thread. Back on the main thread, it starts a
 * DownloadTask for the head of the queue, but only when no task is registered. The file goes under
 * AudioBooks/<folder> on external storage, where the folder name is the class item's info3. The
 * task is put into AppState with progress 0 before it executes.
 */
package com.eltavo.audiobooks.service;

import android.os.AsyncTask;
import android.os.Environment;

import com.eltavo.audiobooks.download.DownloadTask;
import com.eltavo.audiobooks.util.AppState;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class DownloadQueueTask extends AsyncTask<String, Void, Void> {
	final AllDownloadService service;
	public DownloadQueueTask(AllDownloadService service) {
		super();
		this.service = service;
	}
	protected Void doInBackground(String... lists) {
		service.loadDownloadQueue();
		return null;
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// When loadDownloadQueue returned early because a task was still active, downloadTasks is
		// not empty, so nothing new starts.
		if (AppState.downloadQueue.size() > 0 && AppState.downloadTasks.size() == 0) {
			String downloadUrl = AppState.downloadQueue.get(0);
			service.downloadTask = new DownloadTask(service.getApplicationContext());
			service.downloadInfo = AppState.downloadItems.get(downloadUrl);
			service.classItem = service.downloadInfo.getClassItem();
			service.chapterItem = service.downloadInfo.getChapterItem();
			File path = new File(Environment.getExternalStorageDirectory(),
					"AudioBooks");
			if (!path.exists()) {
				path.mkdirs();
			}
			service.bookFolder = service.classItem.getInfo3();
			File folderPath = new File(path, service.bookFolder);
			// A folder name such as "../x" would resolve outside AudioBooks. In that case nothing
			// is started and the URL stays at the head of the queue.
			if (!isWithin(path, folderPath)) {
				return;
			}
			if (!folderPath.exists()) {
				folderPath.mkdirs();
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("bookName", service.classItem.getInfo3());
			params.put("chapterItem", service.chapterItem);
			params.put("path", folderPath.getPath());
			params.put("classItem", service.classItem);
			service.downloadTask.setParams(params);
			AppState.downloadTasks.put(downloadUrl, service.downloadTask);
			AppState.downloadProgress.put(downloadUrl, 0f);
			service.downloadTask.execute(downloadUrl);
		}
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved first. The appended
	 * separator stops a sibling such as "AudioBooksX" from counting as inside "AudioBooks". A
	 * failure to canonicalize counts as outside.
	 */
	private static boolean isWithin(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(basePath)
					|| filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
