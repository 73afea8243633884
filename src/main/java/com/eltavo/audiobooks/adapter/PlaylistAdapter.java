/*
 * Shows one book's chapters, highlighting the row whose file name equals the playing title and
 * giving each row a download-state icon. A tap on a not-downloaded icon reaches startDownload
 * through ChapterDownloadClickListener. startDownload adds the url to the shared AppState queue
 * and item map and broadcasts a UI refresh. Only when AppState.downloadTasks is empty does it
 * create the book folder, insert a fileDownloading row and run a DownloadTask. setClassItem must
 * come before any download, since startDownload reads classItem.
 */
package com.eltavo.audiobooks.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.HashMap;

/**
 * Chapter list of the playing book, shown in the player's side list. Rows show download state and
 * highlight the playing chapter, and a tap can queue a download.
 */
public class PlaylistAdapter extends BaseListAdapter {
	/**
	 * Index of the last bound row whose title matched playingTitle; it keeps its old value (0 at
	 * first) when no bound row matches.
	 */
	private int selectedPosition;
	private String playingTitle;
	private String bookName;
	private ClassItem classItem;
	private DownloadTask downloadTask;
	/**
	 * Opened writable in the constructor and used by startDownload to insert fileDownloading rows.
	 */
	private SQLiteDatabase database;
	/**
	 * Serialized class and chapter items of the latest started download, stored as blobs in its
	 * fileDownloading row.
	 */
	byte[] classItemBytes;
	byte[] chapterItemBytes;
	public PlaylistAdapter(Context context) {
		super(context);
		database = new DatabaseHelper(context).getWritableDatabase();
	}

	void startDownload(ChapterItem chapterItem) {
		String downloadUrl = chapterItem.getDownloadUrl();

		// The comparison ignores case, so a queued url differing only in case counts as already
		// queued and nothing happens.
		boolean flag = false;
		for (String url : AppState.downloadQueue) {
			if (downloadUrl.equalsIgnoreCase(url)) {
				flag = true;
				break;
			}
		}

		if (!flag) {
			ClassChapterPair classChapterPair = new ClassChapterPair(classItem,
					chapterItem);
			AppState.downloadQueue.add(downloadUrl);
			// The downloadItems entry lets a later click on the queue row start this chapter.
			AppState.downloadItems.put(downloadUrl, classChapterPair);
			Intent intent = new Intent();
			intent.setAction("com.audio.download.ui");
			intent.putExtra("tag", "downloading");
			context.sendBroadcast(intent);
			// Start right away only when no download is running
			if (AppState.downloadTasks.size() == 0) {
				File file = new File(Environment.getExternalStorageDirectory(),
						"AudioBooks");
				if (!file.exists()) {
					file.mkdirs();
				}
				// classItem must have been set through setClassItem, or this line throws outside
				// the try.
				bookName =  classItem.getInfo3();
				File bookDir = new File(file, bookName);
				if (!bookDir.exists()) {
					bookDir.mkdirs();
				}
				try {
					classItemBytes = CommonUtils.serialize(classItem);
					chapterItemBytes = CommonUtils.serialize(chapterItem);
					ContentValues values = new ContentValues();
					values.put("bookName", bookName);
					values.put("name", chapterItem.getFileName());
					values.put("downloadUrl", downloadUrl);
					values.put("savePath", bookDir.getPath());
					values.put("downloadBytes", 0);
					values.put("totalBytes", 0);
					values.put("classItem", classItemBytes);
					values.put("chapterItem", chapterItemBytes);
					// The new progress row starts at 0 of 0 bytes, with the save path and both
					// serialized items.
					database.insert("fileDownloading", null, values);
					downloadTask = new DownloadTask(context);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("bookName", bookName);
					map.put("chapterItem", chapterItem);
					map.put("path", bookDir.getPath());
					map.put("classItem", classItem);
					downloadTask.setParams(map);
					// Registering before execute means later taps only queue, because
					// downloadTasks is no longer empty.
					AppState.downloadTasks.put(downloadUrl, downloadTask);
					AppState.downloadProgress.put(downloadUrl, 0f);
					downloadTask.execute(downloadUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ChapterViewHolder holder;
		ChapterItem item = (ChapterItem) getItem(position);
		String title = item.getFileName();
		if (convertView == null) {
			holder = new ChapterViewHolder();
			convertView = inflater
					.inflate(R.layout.layout_item, null);
			holder.downloadIcon = (ImageView) convertView
					.findViewById(R.id.download);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.bg);
			convertView.setTag(holder);
		} else {
			holder = (ChapterViewHolder) convertView.getTag();
		}
		// Matching is by file name, and equals on a null playingTitle is false, so then no row is
		// highlighted.
		if (title.equals(playingTitle)) {
			selectedPosition = position;
			holder.background.setBackgroundResource(R.drawable.yetlist_bg);
		} else {
			holder.background.setBackgroundResource(android.R.color.transparent);
		}
		holder.titleView.setText(title);
		int state = item.getState();
		// State 0 shows the downloaded icon, 1 the in-progress icon, and any other value the
		// not-downloaded icon.
		if (state == 0) {
			holder.downloadIcon.setImageResource(R.drawable.xiazaiwancheng);

		} else if (state == 1) {
			holder.downloadIcon.setImageResource(R.drawable.zhengzaixiazai);

		}else {
			holder.downloadIcon.setImageResource(R.drawable.weixiazai);
		}
		// A fresh listener per bind captures the state shown now; only a tap on state 2 acts.
		holder.downloadIcon.setOnClickListener(new ChapterDownloadClickListener(this,
				item, state));
		return convertView;
	}

	public void setClassItem(ClassItem classItem) {
		this.classItem = classItem;
	}

	public void setPlayingTitle(String playingTitle) {
		this.playingTitle = playingTitle;
		// The redraw makes each bound row recheck its title, which moves the highlight and
		// selectedPosition.
		notifyDataSetChanged();
	}

	@Override
	public void setPage(String originData, int pageIndex) {
		super.setPage(originData, pageIndex);
		try {
			// A new ChapterParser replaces the old one for each page; a parse error is only
			// printed.
			parser = new ChapterParser(context);
			parser.parse(originData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getPosition() {
		return selectedPosition;
	}

	public ClassItem getClassItem() {
		return classItem;
	}

	public ChapterItem getSelectedChapter() {
		// Returns the chapter at selectedPosition, which is only as current as the last row bind.
		return (ChapterItem) getItem(selectedPosition);
	}
}
