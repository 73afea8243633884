/*
 * Lists the chapters of one book with a download icon chosen by each chapter's state, and queues
 * chapter downloads. A tap on a state-2 chapter goes through ChapterDownloadListener to
 * startDownload. startDownload records the URL in the shared AppState queue and maps and
 * broadcasts a UI refresh. Only when no DownloadTask is running does it also write a
 * fileDownloading row and start a task itself. countPending collects the state-2 chapters, and
 * downloadPending must follow it to queue them.
 */
package com.eltavo.audiobooks.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.base.BaseListAdapter;
import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.bean.ChapterParser;
import com.eltavo.audiobooks.bean.ClassChapterPair;
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.database.DatabaseHelper;
import com.eltavo.audiobooks.download.DownloadTask;
import com.eltavo.audiobooks.util.AppState;
import com.eltavo.audiobooks.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChapterAdapter extends BaseListAdapter {

	/**
	 * The book whose chapters are shown. Its getInfo3 names the download folder, and it is
	 * serialized into each download row.
	 */
	private ClassItem classItem;
	private String bookName;
	private String insertSql = "INSERT INTO fileDownloading(bookName, name, downloadUrl, savePath, downloadBytes, totalBytes,classItem ,chapterItem) values(?,?,?,?,?,?,?,?)";
	private DownloadTask downloadTask;
	/**
	 * Filled by countPending with the chapters in state 2 and read by downloadPending.
	 */
	private List pendingChapters = new ArrayList();
	private SQLiteDatabase database;
	byte[] classItemBytes;
	byte[] chapterItemBytes;

	public ChapterAdapter(Context mContext, ClassItem item) {
		super(mContext);
		classItem = item;
		// One writable database handle is opened per adapter and kept for the fileDownloading
		// inserts.
		database = new DatabaseHelper(mContext).getWritableDatabase();
		// Starts with an empty list; chapters arrive through setPage.
		clearItems();
	}
	// 调用DownloadTask执行下载
	void startDownload(ChapterItem chapter) {
		// A case-insensitive match against AppState.downloadQueue makes a repeat request for a queued
		// or running URL do nothing.
		String downloadUrl = chapter.getDownloadUrl();
		boolean inDownloadList = false;
		for(String item:AppState.downloadQueue){
			if(downloadUrl.equalsIgnoreCase(item)){
				inDownloadList = true;
				break;
			}
		}
		if (!inDownloadList) {
			ClassChapterPair bookPair =new ClassChapterPair(classItem,chapter);
			// The URL goes into downloadQueue and downloadItems even when no download starts now;
			// the download list then shows it as waiting.
			AppState.downloadQueue.add(downloadUrl);
			AppState.downloadItems.put(downloadUrl,bookPair);
			Intent downloadIntent = new Intent();
			downloadIntent.setAction("com.audio.download.ui");
			downloadIntent.putExtra("tag", "downloading");
			context.sendBroadcast(downloadIntent);//更新界面发送该广播
			
			// If a task is already in downloadTasks, this chapter is only queued: no folder,
			// database row or DownloadTask is made for it here.
			if(AppState.downloadTasks.size() ==0){//只有当正在下载的列表为空的时候，才开始下载
				// Files go under AudioBooks/<book name> on external storage. mkdirs creates any
				// missing parent folders, and existing folders are left as they are.
				File path = new File(Environment.getExternalStorageDirectory(), "AudioBooks");
				if (!path.exists()) {
					path.mkdirs();
				}
				bookName = classItem.getInfo3();
				File downloadPath = new File(path, bookName);
				if (!downloadPath.exists()){
					downloadPath.mkdirs();
				}
				try {
					// If serialization throws, the catch below prints it, no row is written and no
					// task starts, but the URL stays in downloadQueue and downloadItems.
					classItemBytes = CommonUtils.serialize(classItem);
					chapterItemBytes = CommonUtils.serialize(chapter);
					ContentValues downloadingRow = new ContentValues();
					downloadingRow.put("bookName", bookName);
					downloadingRow.put("name", chapter.getFileName());
					downloadingRow.put("downloadUrl", downloadUrl);
					downloadingRow.put("savePath", downloadPath.getPath());
					downloadingRow.put("downloadBytes", 0);//刚开始下载时，下载字节大小为0
					downloadingRow.put("totalBytes", 0);  // 刚开始下载时，总字节大小为0
					downloadingRow.put("classItem", classItemBytes);
					downloadingRow.put("chapterItem", chapterItemBytes);
					database.insert("fileDownloading", null, downloadingRow);
					// 开始下载
					downloadTask = new DownloadTask(context); 
					// The task gets the book name, chapter, folder and book through this map, and
					// the URL through execute.
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("bookName", bookName);
					params.put("chapterItem", chapter);
					params.put("path", downloadPath.getPath());
					params.put("classItem", classItem);
					downloadTask.setParams(params);
					// Registering in downloadTasks and downloadProgress before execute lets
					// DownloadListAdapter show the row as downloading at 0.
					AppState.downloadTasks.put(downloadUrl, downloadTask);
					AppState.downloadProgress.put(downloadUrl, 0f);
					downloadTask.execute(downloadUrl);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ChapterHolder holder = null;
		ChapterItem chapterItem = (ChapterItem) getItem(position);
		String chapterName = chapterItem.getFileName();
		if (convertView == null) {
			holder = new ChapterHolder();
			convertView = inflater.inflate(R.layout.layout_chapter_item, null);
			holder.downloadIcon = (ImageView) convertView.findViewById(R.id.download);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ChapterHolder) convertView.getTag(); 
		}
		holder.title.setText(chapterName);
		// 状态为2时点击开始下载，1 下载中
		int state = chapterItem.getState();
		// State 0 draws load3_selector. The tap handler below only acts for state 2.
		if (state == 0) {
			holder.downloadIcon.setImageResource(R.drawable.load3_selector);
		} else if (state == 1) {
			holder.downloadIcon.setImageResource(R.drawable.load_selector);
		} else if (state == 2) {
			holder.downloadIcon.setImageResource(R.drawable.load2_selector);
		}
		// A new listener is made on every bind, so it carries this row's chapter and the state
		// read just above instead of those of the view's earlier row.
		holder.downloadIcon.setOnClickListener(new ChapterDownloadListener(this,state,chapterItem));
		return convertView;
	}

	@Override
	public List getItems() {
		return items;
	}

	@Override
	public void setPage(String url, int totalPages) {
		super.setPage(url, totalPages);
		 try {
		 parser = new ChapterParser(context);
		 parser.parse(url);
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
	}

	/**
	 * Returns 0 when there are no items. Otherwise it rebuilds pendingChapters and returns its
	 * size: chapter states 0, 2, 1, 2 give 2.
	 */
	public int countPending() {
		int size = 0;
		pendingChapters.clear();
		if (items != null && items.size() > 0) {
			size = items.size();
			for (int i = 0; i < size; i++) {
				ChapterItem item = (ChapterItem) items.get(i);
				if (item.getState() == 2) {
					pendingChapters.add(item);
				}
			}
			size = pendingChapters.size();
		}
		return size;
	}

	/**
	 * Works on the list from the last countPending call; without that call nothing is started.
	 */
	public void downloadPending() {
		// Each chapter goes through startDownload's queue check, so chapters already queued are
		// skipped. A started task enters downloadTasks at once, so the chapters after it in this
		// loop are only queued.
		for (int i = 0, size = pendingChapters.size(); i < size; i++) {
			ChapterItem chapter = (ChapterItem) pendingChapters.get(i);
			startDownload(chapter);
		}
	}

}
