/*
 * Downloads one audiobook chapter to external storage on an AsyncTask worker thread, resuming from
 * the byte offset saved in the fileDownloading table by requesting the rest with an HTTP Range
 * header. startDownload builds and registers a task for a queue entry and inserts its table row if
 * none exists. onPreExecute unpacks the params map that startDownload set, and download copies the
 * stream into the .mp3 file. onPostExecute or onCancelled then runs finishDownload, which updates
 * the shared AppState maps and the done table and posts message 3 so the handler starts the next
 * queue entry.
 */
package com.eltavo.audiobooks.download;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.f;
import com.eltavo.audiobooks.bean.ChapterItem;
import com.eltavo.audiobooks.bean.ClassChapterPair;
import com.eltavo.audiobooks.bean.ClassItem;
import com.eltavo.audiobooks.database.DatabaseHelper;
import com.eltavo.audiobooks.network.NetworkUtil;
import com.eltavo.audiobooks.util.AppState;
import com.eltavo.audiobooks.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class DownloadTask extends AsyncTask {
	private boolean running; // downloadThread flag
	private String chapterName; // 章节名称
	private ClassItem classItem;
	private ChapterItem chapterItem;
	private byte[] classItemBytes;
	private byte[] chapterItemBytes;
	private String url;// 直接下载链接
	private HashMap params = null; // 参数
	private boolean finished = false; // 完成标志
	/**
	 * Read in download's loop on the worker thread; volatile so a write from pause or resume made
	 * on another thread is seen there.
	 */
	private volatile boolean paused = false; // 暂停标志
	/**
	 * Bytes written to the file so far, counting resumeBytes from an earlier run; compared with
	 * totalBytes to decide completion.
	 */
	private int downloaded = 0;
	private int totalBytes = 0;// 文件总大小
	/**
	 * The totalBytes value saved by an earlier run, used as a floor because a ranged response
	 * reports only the remaining length.
	 */
	private int storedTotalBytes = 0;// 已存储的总大小
	String bookName;
	private boolean cancelled = false;
	/**
	 * Offset where the transfer restarts: the saved downloadBytes, or 0 when the server answers
	 * 200.
	 */
	int resumeBytes = 0;
	String doneUrl;
	/**
	 * Set when a socket read times out; finishDownload then cancels the other tasks and moves on
	 * to the next queue entry instead of removing this one.
	 */
	private boolean batchMode = false;
	private DatabaseHelper dbHelper;
	private DownloadTask nextTask = null;
	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the task, and
	 * sendMessage runs handleMessage on that thread.
	 */
	Handler handler = new DownloadHandler(this);

	/** 上下文 */
	Context context;

	public DownloadTask(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * 主动进行队列下载
	 */
	void startDownload(int downloadTaskIndex) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// An empty queue does nothing; an index past the end throws inside the try and is only
		// logged.
		if (AppState.downloadQueue.size() > 0) {
			try {
				String downloadUrl = AppState.downloadQueue.get(downloadTaskIndex);// 直接下载链接
				// 从字典表中取出本书记录
				ClassChapterPair classChapterPair = AppState.downloadItems.get(downloadUrl);
				nextTask = new DownloadTask(context);
				ClassItem classItem = classChapterPair.getClassItem();
				ChapterItem chapterItem = classChapterPair.getChapterItem();
				// 确定文件路径
				File file = new File(Environment.getExternalStorageDirectory(), "AudioBooks");
				if (!file.exists()) {
					file.mkdirs();
				}
				bookName = classItem.getInfo3();
				file = new File(file, bookName);
				if (!file.exists()) {
					file.mkdirs();
				}
				// 查询是否已有下载记录
				String selectSql = "select * from fileDownloading WHERE downloadUrl=?";
				String[] selectArgs = { downloadUrl };// 下载链接
				Cursor cursor = db.rawQuery(selectSql, selectArgs);
				// A row is inserted only for a URL not yet in the table, so a restarted entry
				// keeps its saved downloadBytes and totalBytes.
				if (cursor != null && cursor.getCount() == 0) {
					classItemBytes = CommonUtils.serialize(classItem);
					chapterItemBytes = CommonUtils.serialize(chapterItem);
					// 插入记录
					ContentValues values = new ContentValues();
					values.put("bookName", bookName);
					values.put("name", chapterItem.getFileName());
					values.put("downloadUrl", downloadUrl);
					values.put("savePath", file.getPath());
					values.put("downloadBytes", 0);
					values.put("totalBytes", 0);
					values.put("classItem", classItemBytes);
					values.put("chapterItem", chapterItemBytes);
					db.insert("fileDownloading", null, values);
				}
				cursor.close();
				db.close();
				HashMap taskParams = new HashMap();
				taskParams.put("bookName", classItem.getInfo3());
				taskParams.put("chapterItem", chapterItem);
				taskParams.put("path", file.getPath());
				taskParams.put("classItem", classItem);
				nextTask.setParams(taskParams);
				// Registering before execute lets finishDownload on another task find and cancel
				// this one, and seeds its progress at 0.
				AppState.downloadTasks.put(downloadUrl, nextTask);
				AppState.downloadProgress.put(downloadUrl, 0.0F);
				// execute runs onPreExecute on this thread, then doInBackground with the URL on a
				// worker thread.
				nextTask.execute(new String[] { downloadUrl });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 下载进度显示
	 */
	private void updateProgress(int downloaded, String name,String url) {
		try {
			// For example, 51200 of 204800 bytes stores 0.25; with totalBytes 0 the float division
			// gives Infinity or NaN instead of throwing.
			AppState.downloadProgress.put(url, downloaded * 1.0f / totalBytes);
		} finally {
			Message message = Message.obtain();
			message.what = 1;
			// handleMessage is called directly, so the downloading broadcast is sent synchronously
			// on the download thread rather than queued.
			handler.handleMessage(message);
		}
	}

	/**
	 * 读取下载进度
	 */
	private void loadProgress(String detailUrl,String name) {
		SQLiteDatabase myDatabase = dbHelper.getReadableDatabase();
		String selectSql = "SELECT * FROM fileDownloading WHERE downloadUrl=? AND name=?";
		String[] selectArgs = { detailUrl,name };
		Cursor cursor = myDatabase.rawQuery(selectSql, selectArgs);
		// With several matching rows the last one wins; with none, both fields keep their current
		// values, which are 0 for a new task.
		while (cursor.moveToNext()) {
			storedTotalBytes = cursor.getInt(cursor.getColumnIndex("totalBytes"));
			resumeBytes = cursor.getInt(cursor.getColumnIndex("downloadBytes"));
		}
		cursor.close();
		myDatabase.close();
	}

	/**
	 * 更新已存储的总量
	 */
	private void updateTotalBytes(int totalBytes, String name,String url) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String updateSql = "UPDATE fileDownloading SET totalBytes=? WHERE name=? AND downloadUrl=?";
		String[] updateArgs = { String.valueOf(totalBytes), name,url };
		try {
			db.execSQL(updateSql, updateArgs);
		} finally {
			db.close();
		}
	}

	
	/**
	 * 下载完成后操作
	 */
	private void finishDownload(String downloadUrl, String name) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// In batch mode the finishing URL's queue position is found, every other registered task
		// is cancelled and the next position is started; the entry itself stays in downloadQueue.
		if(batchMode){
			int i;
			// Stays 0 when the URL is not in the queue, so the message then starts index 1.
			int toNextIndex = 0;
			int queueSize = AppState.downloadQueue.size();
			for (i = 0; i < queueSize; i++) {
				if (AppState.downloadQueue.get(i).equals(downloadUrl)) {
					toNextIndex = i;
					break;
				}
			}
			// 停止除自己以外的所有任务
			for (Map.Entry<String, DownloadTask> entry : AppState.downloadTasks
					.entrySet()) {
				String detailUrl = entry.getKey();
				DownloadTask task = AppState.downloadTasks.get(detailUrl);
				if (!detailUrl.equals(downloadUrl)) {
					// Passing false keeps those tasks' onCancelled from running finishDownload, so
					// only this task advances the queue.
					task.setCancelled(false);
					task.cancel(true);
				}
			}
			AppState.downloadTasks.clear();
			// 通过消息回调通知主动跳转到下一队列
			if (toNextIndex < (queueSize - 1)) {
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = toNextIndex + 1;
				handler.sendMessage(msg);
			}
			db.close();
			return;
		}
		// Outside batch mode the entry is dropped from all four shared structures only when
		// finished or cancelled.
		if (finished || cancelled) {
				AppState.downloadTasks.remove(downloadUrl);// 从运行队列中删除该下载链接
				AppState.downloadQueue.remove(downloadUrl);// 从列表中删除该下载链接
				AppState.downloadProgress.remove(downloadUrl);// 从进度表中删除该下载链接
				AppState.downloadItems.remove(downloadUrl);// 从队列缓存表中删除该下载链接
				// A cancelled task records nothing; a finished one saves its byte count and marks
				// the chapter done only when downloaded equals a positive totalBytes.
				if (!cancelled) {
					// 持久化
					String updateSql = "UPDATE fileDownloading SET downloadBytes=? WHERE name=? AND downloadUrl=?";
					// chapterName and url are the fields set in onPreExecute and download, not the
					// method arguments.
					String[] updateArgs = {
							"" + downloaded, chapterName,
							url };
					db.execSQL(updateSql, updateArgs);
					Cursor cursor = queryDone(bookName, name);
					if (cursor != null) {// 有检索记录
						if (cursor.getCount() == 0) {// 没有数据
							// 写入完成数据库
							if (downloaded > 0
									&& downloaded == totalBytes) {
								String insertSql = "INSERT INTO done(downloadUrl,bookName,chapterItemName,classItem,chapterItem,isOver) "
										+ "values(?,?,?,?,?,?)";
								Object[] insertArgs = { downloadUrl, bookName,
										name, classItemBytes,
										chapterItemBytes, "1" };
								db.execSQL(insertSql, insertArgs);
							}
						} else if (cursor.getCount() > 0) {// 有数据
							if (downloaded > 0
									&& downloaded == totalBytes) {
								String updateDoneSql = "update done set isOver=? where bookName=? and chapterItemName=?";
								Object[] updateDoneArgs = { "1",
										bookName, name };
								db.execSQL(updateDoneSql, updateDoneArgs);
							}
						}
					}
					cursor.close();
				}
		}
		db.close();
		//通过消息回调通知主动跳转到下一队列
		Message msg = Message.obtain();
		msg.what = 3;
		msg.obj = 0;
		handler.sendMessage(msg);
	}

	/**
	 * Returns an open cursor; finishDownload closes it after checking whether a done row exists
	 * for the book and chapter.
	 */
	private Cursor queryDone(String bookName, String name) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String selectSql = "select * from done where bookName=? and chapterItemName=?";
		String[] keys = { bookName, name };
		return db.rawQuery(selectSql, keys);
	}

	/**
	 * 下载并存储文件
	 */
	protected String download(String... urls) {
		InputStream inputStream = null;
		RandomAccessFile randomAccessFile = null;
		HttpURLConnection httpURLConnection = null;
		try {
			running = true;
			url = urls[0];// 直接下载链接
			String savePath = (String) params.get("path");
			String chapterName = this.chapterName;
			String chapterNameMP3 = chapterName + ".mp3";

			// 获取已下载的字节数,HTTP形式,直接用
			loadProgress(url,chapterName);
			URL downloadURL = new URL(this.url);
			httpURLConnection = (HttpURLConnection) downloadURL
					.openConnection();
			// 打开下载允许交互
			httpURLConnection.setAllowUserInteraction(true);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setConnectTimeout(20000);
			// A read stalled for 5 seconds throws SocketTimeoutException, which switches the task
			// to batch mode.
			httpURLConnection.setReadTimeout(5000);
			httpURLConnection.setRequestProperty("User-Agent", "NetFox");
			// 设置断点续传，从已经下载的地方继续下载
			httpURLConnection.setRequestProperty("Range", "bytes="
					+ resumeBytes + "-");
			inputStream = httpURLConnection.getInputStream();
			// A server that ignores the range answers 200 with the whole file, written from the start.
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				resumeBytes = 0;
			}
			// totalBytes为下载文件的大小
			totalBytes = httpURLConnection.getContentLength();
			if (totalBytes < storedTotalBytes) {// 返回的大小小于已存储的总大小时，使用已存储的总大小
				totalBytes = storedTotalBytes;
			}
			updateTotalBytes(totalBytes, this.chapterName,url);
			File downloadFile = new File(savePath, chapterNameMP3);
			randomAccessFile = new RandomAccessFile(downloadFile, "rw");
			// Seeking to resumeBytes places the ranged bytes after those already on disk; after a
			// 200 reply it rewrites from 0.
			randomAccessFile.seek(resumeBytes);
			byte[] buffer = new byte[204800];
			int len = 0;
			downloaded = resumeBytes;
			while (!finished) {
				// A pause is checked every 500 ms and keeps the connection and file open
				// meanwhile.
				while (paused) {
					Thread.sleep(500);
				}
				len = inputStream.read(buffer);
				if (len == -1) {
					break;
				}
				randomAccessFile.write(buffer, 0, len);
				downloaded += len;
				// 更新进度
				updateProgress(this.downloaded, this.chapterName,url);
				// Completion needs exact equality; when totalBytes is -1 or the stored floor, the
				// loop ends at end of stream instead and finished stays false.
				if (downloaded == totalBytes) {
					finished = true;
					break;
				}
				// Each read of up to 204800 bytes is followed by a 500 ms sleep.
				Thread.sleep(500);
			}
		} catch (SocketTimeoutException e) {
			// A timeout sets batchMode, so handleResult sends no done message and finishDownload
			// restarts the queue from the next entry.
			batchMode = true;
		} catch (Exception e) {
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (randomAccessFile != null)
					randomAccessFile.close();
				if (httpURLConnection != null)
					httpURLConnection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The URL is returned even when the download failed; finished tells the two apart.
		return url;
	}

	/**
	 * 暂停
	 */
	public void pause() {
		// Takes effect before the next read in download's loop.
		paused = true;
	}

	/**
	 * 恢复下载
	 */
	public void resume() {
		paused = false;
	}

	/**
	 * 获取当前进度
	 */
	public int getDownloaded() {
		return downloaded;
	}

	/**
	 * 结果回调
	 */
	protected void handleResult(String result) {
		try {
			Message message = Message.obtain();
			// Network availability is checked after the download; without a network only the
			// netbad broadcast is sent, and the entry stays untouched in the shared maps with no
			// next entry started.
			if (NetworkUtil.isNetworkAvailable(context)) {
				finishDownload(result,chapterItem.getFileName());
				// The done message is skipped in batch mode because the queue has already been
				// restarted, and after a failed or short download, which left no whole file.
				if (!batchMode && finished) {
					doneUrl = result;
					message.what = 0;
					message.obj = result;
					handler.sendMessage(message);
				}
			} else {
				message.what = -1;
				handler.sendMessage(message);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	/**
	 * 初始设置参数
	 */
	public void setParams(HashMap params) {
		this.params = params;
	}
	
	/**
	 * 设置取消
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	

	@Override
	protected Object doInBackground(Object... urls) {
		// Only the first argument is used, as the download URL.
		return download((String) urls[0]);
	}

	@Override
	protected void onCancelled() {
		finished = true;
		// Only tasks flagged by setCancelled(true) clean up and refresh the UI; the tasks that
		// batch mode cancels are flagged false first and skip this.
		if(cancelled){
			finishDownload(chapterItem.getDownloadUrl(),chapterItem.getFileName());
			Intent intent = new Intent();
			intent.setAction("com.audio.download.ui");
			intent.putExtra("tag", "downloading");
			context.sendBroadcast(intent);
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			running = false;
			// Runs before download and needs setParams first, since a null params map throws here
			// and the exception is only logged.
			bookName = (String) params.get("bookName");
			classItem = (ClassItem) params.get("classItem");
			chapterItem = (ChapterItem) params.get("chapterItem");
			chapterName = chapterItem.getFileName();
			// These serialized copies are written to the done table when the chapter completes.
			classItemBytes = CommonUtils.serialize(classItem);
			chapterItemBytes = CommonUtils.serialize(chapterItem);
			/** 百度统计 */
			f.a(context, classItem.getInfo13(),"下载", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((Integer[]) values);
	}

	protected void reportProgress(Integer... values) {
	}
}
